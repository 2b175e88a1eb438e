/*
 * Lists the alert switches of one fence's circle members and lets the user flip them through
 * FenceApi. loadMembers puts the send_switch entry first, followed by the receive_switch_list
 * entries. setupMemberList builds the adapter on its first call and only swaps rows after that.
 * Flipping the signed-in user's own switch also starts or stops monitoring of the fence in
 * LocationService. That service is bound through the application context in onCreate and unbound
 * in onDestroy.
 */
package com.evlato.panther.defend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.fence.api.FenceApi;
import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.image.NetImageView;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.MyApplication;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.bean.FenceNoticeSettingBean;
import com.evlato.panther.bean.FenceNoticeSettingListBean;
import com.evlato.panther.databinding.ActivityFenceNoticeSettingBinding;
import com.evlato.panther.service.ILocationService;
import com.evlato.panther.service.LocationService;
import com.evlato.panther.view.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒设置
 */
public class FenceNoticeSettingActivity extends BaseActivity implements View.OnClickListener {

    public ActivityFenceNoticeSettingBinding contentBinding;

    public FenceBean fence;
    public CircleInfoBean circleInfo;
    public StatusView emptyView;
    public MemberAdapter memberAdapter;
    /**
     * Set by serviceConnection once binding completes; it stays null until then.
     */
    public ILocationService locationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentBinding = ActivityFenceNoticeSettingBinding.inflate(getLayoutInflater());
        setContentView(contentBinding.getRoot());

        // These keys must match the ones written by start().
        fence = getIntent().getParcelableExtra("fenceBean");
        circleInfo = getIntent().getParcelableExtra("circleInfoBean");

        bindLocationService();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds through the same application context that bindLocationService used to bind.
        if (serviceConnection != null) {
            MyApplication.getInstance().unbindService(serviceConnection);
        }
    }

    public final void setupViews() {
        contentBinding.includeTitleBar.tvTitle.setText("提醒设置");
        contentBinding.includeTitleBar.ivBack.setOnClickListener(this);

        // The first call passes null, so emptyView shows its error state until loadMembers
        // delivers a list.
        setupMemberList(null);
        loadMembers();
    }

    public final void loadMembers() {
        // Both the fence and the circle extras must be present for this request.
        FenceApi.getFenceNoticeSettings(fence.id, circleInfo.id, new ApiCallbackAdapter<FenceNoticeSettingListBean>() {
            @Override
            public void onNext(FenceNoticeSettingListBean fenceNoticeSettingListBean) {
                super.onNext(fenceNoticeSettingListBean);

                if (fenceNoticeSettingListBean != null) {
                    List<FenceNoticeSettingBean> list = new ArrayList<>();
                    // The send_switch entry always becomes row 0. MemberAdapter's description rows
                    // and the size check in setupMemberList both rely on this order.
                    list.add(fenceNoticeSettingListBean.send_switch);
                    list.addAll(fenceNoticeSettingListBean.receive_switch_list);
                    setupMemberList(list);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    public final void setupMemberList(List<FenceNoticeSettingBean> memberList) {
        // The layout manager, adapter, empty view and click listener are created on the first call
        // only; later calls just replace the rows.
        if (memberAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            contentBinding.recyclerView.setLayoutManager(layoutManager);
            memberAdapter = new MemberAdapter();

            emptyView = StatusView.create(mActivity);
            emptyView.setEmptyText("暂无成员可以设置提醒");

            // The empty view is added as a footer, so it shows beneath row 0, which is present
            // whenever data has loaded.
            memberAdapter.addFooterView(emptyView.getRootView());
            memberAdapter.addChildClickViewIds(R.id.cbStatus);
            memberAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull  BaseQuickAdapter adapter, @NonNull  View view, int position) {
                    int id = view.getId();
                    if (id == R.id.cbStatus) {
                        FenceNoticeSettingBean item = memberAdapter.getItem(position);
                        if (item != null) {
                            // self marks the signed-in user's own switch, which also controls
                            // local fence monitoring.
                            boolean self = item.uid == UserSession.getUid();
                            // The request carries the flipped value: 1 becomes 0 and 0 becomes 1.
                            // The local item is left unchanged until the server accepts.
                            FenceApi.updateNoticeStatus(self, fence.id, circleInfo.id, item.uid, item.status ^ 1, new ApiCallbackAdapter<String>() {
                                @Override
                                public void onNext(String s) {
                                    super.onNext(s);
                                    if (memberAdapter != null) {
                                        if (item != null) {
                                            // Applies the same flip locally and redraws only that
                                            // row.
                                            item.status ^= 1;
                                            memberAdapter.notifyItemChanged(position);
                                        }
                                    }
                                    if (self) {
                                        updateFenceMonitoring(item);
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                }
                            });
                        }
                    }
                }
            });

            if (memberList != null) {
                memberAdapter.setList(memberList);
            }

            contentBinding.recyclerView.setAdapter(memberAdapter);
        } else {
            if (memberList != null) {
                memberAdapter.setList(memberList);
            }
        }

        if (emptyView != null) {
            if (memberList != null) {
                // A size of 1 means only the send_switch row came back, so there is no other
                // member to set and the empty text is shown.
                if (memberList.size() == 1) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hide();
                }
            } else {
                emptyView.showErrorView();
            }
        }
    }

    public static void start(Context context, FenceBean fence, CircleInfoBean circleInfo) {
        Intent intent = new Intent(context, FenceNoticeSettingActivity.class);
        intent.putExtra("fenceBean", fence);
        intent.putExtra("circleInfoBean", circleInfo);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();
        }
    }

    public class MemberAdapter extends BaseQuickAdapter<FenceNoticeSettingBean, BaseViewHolder> {

        public MemberAdapter() {
            super(R.layout.item_fence_notice_setting);
        }

        @Override
        public void convert(BaseViewHolder helper, FenceNoticeSettingBean item) {
            helper.setText(R.id.tvName, item.user_name);

            NetImageView netImageView = helper.getView(R.id.ivAvatar);
            netImageView.loadRoundImage(item.avatar, 18, R.mipmap.ic_default_avatar);

            CheckBox checkBox = helper.getView(R.id.cbStatus);
            // The checkbox's selected state, not its checked state, reflects whether status is 1.
            checkBox.setSelected(item.status == 1);

            // The description texts are made visible only on row 0, and only when that row belongs
            // to the signed-in user. Every other row hides them.
            if (helper.getAdapterPosition() == 0) {
                if (item.uid == UserSession.getUid()) {
                    helper.setVisible(R.id.tvDescriptionTop, true)
                            .setVisible(R.id.tvDescriptionTitle, true);
                }
            } else {
                helper.setGone(R.id.tvDescriptionTop, true)
                        .setGone(R.id.tvDescriptionTitle, true);
            }
        }
    }

    /**
     * Initialized along with the instance, before onCreate runs, so bindLocationService always has
     * a connection to pass.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                locationService = ILocationService.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final void bindLocationService() {
        // Binding is skipped once connected. Until onServiceConnected runs, each call binds again.
        if (locationService == null) {
            Intent intent = new Intent(MyApplication.getInstance(), LocationService.class);
            MyApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public final void updateFenceMonitoring(FenceNoticeSettingBean item) {
        bindLocationService();
        // Binding is asynchronous, so if the service has not connected yet, this call changes no
        // monitoring.
        if (locationService != null) {
            try {
                // Status 1 starts watching the fence, keyed by its id as a string, with its radius
                // and center; any other value stops it.
                if (item.status == 1) {
                    locationService.startFence("" + fence.id, fence.radius, fence.lat, fence.lon);
                } else {
                    locationService.stopFence("" + fence.id);
                }
            } catch (Exception e) {

            }
        }
    }
}
