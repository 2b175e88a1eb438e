/*
 * Lists the members of the circle passed in, lets the user tick other members, and removes the
 * ticked ones after a confirmation dialog. selectedUids mirrors each row's is_check flag and is
 * cleared on every reload and after a removal. A loading flag keeps only one member request
 * running at a time. After a removal the list is pulled again and a CircleRefreshEvent goes out,
 * so other screens can update.
 */
package com.evlato.panther.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.circle.api.CircleApi;
import app.dialog.CommonDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleRefreshEvent;
import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.pullrefresh.PullRefreshLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleMemberBean;
import com.evlato.panther.circle.adapter.CircleDeleteMemberAdapter;
import com.evlato.panther.databinding.ActivityCircleDeleteMemberBinding;
import com.evlato.panther.view.StatusView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleDeleteMemberActivity extends BaseActivity implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    public ActivityCircleDeleteMemberBinding binding;

    public CircleDeleteMemberAdapter adapter;
    public CircleInfoBean circleInfo;
    /**
     * Uids of ticked rows. The child-click handler is the only place in this class that changes
     * both this list and is_check, and it keeps the two in step.
     */
    public List<Long> selectedUids;
    /**
     * Guards against overlapping member requests; see loadMembers.
     */
    public boolean loading;
    public StatusView emptyView;

    public static void start(Activity activity, CircleInfoBean circleInfoBean) {
        Intent intent = new Intent(activity, CircleDeleteMemberActivity.class);
        if (circleInfoBean != null) {
            intent.putExtra("bean", circleInfoBean);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCircleDeleteMemberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.tvTitle.setText(getString(R.string.manage_member));

        selectedUids = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            circleInfo = intent.getParcelableExtra("bean");
        }
        // Without a circle, the adapter and all listeners stay unset, so updateList returns at
        // once and later calls can rely on circleInfo being set.
        if (circleInfo == null) {
            return;
        }
        binding.pullRefresh.setOnRefreshListener(this);
        binding.pullRefresh.autoRefreshAnim();
        binding.pullRefresh.setLoadMoreEnable(false);
        adapter = new CircleDeleteMemberAdapter(mActivity);
        emptyView = StatusView.create(mActivity);
        adapter.setEmptyView(emptyView.getRootView());
        // Both the avatar and the checkbox toggle the row's selection.
        adapter.addChildClickViewIds(R.id.iv_avatar, R.id.cb_check);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_avatar || id == R.id.cb_check) {
                CircleMemberBean bean = adapter.getItem(position);
                // The current user cannot select themselves
                if (bean == null || bean.uid == UserSession.getUid()) {
                    return;
                }
                if (bean.is_check) {
                    bean.is_check = false;
                    // Removes the uid by value; the Long wrapper matches the boxed entries added
                    // below.
                    selectedUids.remove(Long.valueOf(bean.uid));
                } else {
                    bean.is_check = true;
                    selectedUids.add(Long.valueOf(bean.uid));
                }
                // Dims the done button when nothing is ticked. It stays clickable, and onClick
                // then shows a toast.
                if (selectedUids.isEmpty()) {
                    binding.tvDone.setAlpha(0.6f);
                } else {
                    binding.tvDone.setAlpha(1f);
                }
                // Rebinds every row so the changed is_check flag is redrawn.
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        binding.rvList.setLayoutManager(linearLayoutManager);
        binding.rvList.addItemDecoration(RecyclerViewDivider.with(mActivity).size(getResources().getDimensionPixelSize(cn.weli.base.R.dimen.dimen_15_dp)).color(0).build());
        binding.rvList.setAdapter(adapter);
        loadMembers();
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.tvDone.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    /**
     * A null list, as passed on error, keeps the current rows but still refreshes the empty state.
     * With no rows the done button is hidden.
     */
    public final void updateList(List<CircleMemberBean> list) {
        if (adapter == null) {
            return;
        }
        if (list != null) {
            adapter.setList(list);
        }
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
            binding.tvDone.setVisibility(View.GONE);
        } else {
            binding.tvDone.setVisibility(View.VISIBLE);
        }
    }

    public final void loadMembers() {
        // Skips overlapping loads, for example pull-to-refresh during the initial load. The flag
        // is cleared in onCompleted, which onError also runs.
        if (loading) {
            return;
        }
        loading = true;
        // circleInfo is non-null here, because loadMembers and the refresh listener are reached
        // only after the check in onCreate.
        CircleApi.getCircleMembers(circleInfo.id, new ApiCallbackAdapter<List<CircleMemberBean>>() {
            @Override
            public void onNext(List<CircleMemberBean> circleMemberBeans) {
                super.onNext(circleMemberBeans);
                // Reloaded rows start unselected with the done button dimmed.
                selectedUids.clear();
                binding.tvDone.setAlpha(0.6f);
                updateList(circleMemberBeans);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                binding.pullRefresh.finishRefresh();
                loading = false;
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Calls onCompleted itself to stop the refresh spinner and reset the loading flag.
                showToast(e.getMessage());
                updateList(null);
                onCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_done) {
            if (selectedUids == null || selectedUids.isEmpty()) {
                showToast("请先选择要删除的成员");
                return;
            }
            CommonDialog commonDialog = new CommonDialog(mActivity, new ActionCallback() {
                @Override
                public void onConfirm(@Nullable Object param) {
                    // The ids are sent in List.toString form, for example "[12, 34]" for two
                    // ticked members.
                    CircleApi.removeMembers(circleInfo.id, selectedUids.toString(),
                            new ApiCallbackAdapter<String>() {
                                @Override
                                public void onCompleted() {
                                    showToast("删除成功");
                                    selectedUids.clear();
                                    // Triggers onRefresh, and loadMembers then replaces the rows
                                    // and dims the done button again.
                                    binding.pullRefresh.autoRefresh();
                                    EventBus.getDefault().post(new CircleRefreshEvent(circleInfo, false, true));
                                }

                                @Override
                                public void onError(ApiException e) {
                                    showToast(e.getMessage());
                                }
                            });
                }
            });
            commonDialog.setTitleText("温馨提示");
            commonDialog.setMessage("确定要删除该家族成员吗？");
            commonDialog.setMessageCentered(true);
            // The dialog closes on either button, so the removal request keeps running after it is
            // gone.
            commonDialog.setDismissOnClick(true);
            commonDialog.show();
        }
    }
}
