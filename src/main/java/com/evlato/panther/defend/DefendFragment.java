/*
 * Shows the current circle's fences as a pull-to-refresh list and sends taps on them into the
 * editing, notice-list, deletion and notice-toggle flows. Circle info arrives through the "bean"
 * argument from newInstance and can later be replaced by a CircleRefreshEvent. loadFenceList
 * fetches the fences for that circle, places each group's child fences right after the group, and
 * hands the flat list to updateAdapter. The adapter is built on the first updateAdapter call in
 * initView and dropped in onDestroyView, while EventBus registration spans onViewCreated to
 * onDestroyView. Every row action first passes checkAccess, which stops users who have no circle
 * or whose status is neither VIP nor TRIAL.
 */
package com.evlato.panther.defend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.fence.api.FenceApi;
import app.dialog.ImageDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.VipInterceptDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleRefreshEvent;
import app.event.FenceChangedEvent;
import app.session.UserSession;

import cn.weli.base.fragment.BaseFragment;
import cn.weli.common.DensityUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.SystemUtil;
import cn.weli.common.image.NetImageView;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.databinding.FragmentDefendBinding;
import com.evlato.panther.databinding.ItemFenceListHeaderBinding;
import com.evlato.panther.mine.VipPaymentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefendFragment extends BaseFragment {

    public FragmentDefendBinding binding;

    public ItemFenceListHeaderBinding headerBinding;

    public FenceAdapter adapter;

    /**
     * Null means no circle is known: checkAccess blocks every row action, the statistics JSON
     * reports family_status 0, and loadFenceList asks for circle id -1.
     */
    public CircleInfoBean circleInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDefendBinding.inflate(inflater, container, false);
        // Inflated without a parent because updateAdapter attaches it later through
        // adapter.addHeaderView.
        headerBinding = ItemFenceListHeaderBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so each view lifetime registers exactly
        // once; EventBus would throw if a recreated view registered the same subscriber again.
        EventBus.getDefault().unregister(this);
        // The adapter belongs to this view's list, so a new view builds its own.
        adapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        if (event == null) {
            return;
        }
        // The circle is replaced on every event, but the list is reloaded only when forceRefresh
        // is set; otherwise the new circle takes effect on the next load or tap.
        circleInfo = event.circleInfo;
        if (event.forceRefresh) {
            loadFenceList();
        }
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        StatisticsAgent.pageEnd(this, -1, 2);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        StatisticsAgent.pageStart(this, -1, 2, "", buildStatisticsJson());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Registering after initView means circleInfo is read from the arguments and the first
        // load is already started before any event can replace the circle.
        EventBus.getDefault().register(this);
    }

    /**
     * 校验是否能够使用
     */
    public final boolean checkAccess() {
        // A true result means the caller must stop because a dialog was shown; false means go on.
        // A false result also guarantees that circleInfo is non-null, which the click handlers
        // rely on when they read circleInfo.id.
        if (circleInfo == null) {
            // With no circle, confirming this dialog opens circle creation, and cancelling it
            // opens the invite-code dialog, whose own confirm callback does nothing here.
            ImageDialog imageDialog = new ImageDialog(mContext, new ActionCallback() {
                @Override
                public void onConfirm(@Nullable Object object) {
                    super.onConfirm(object);
                    CircleCreateActivity.start(mContext);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    new InviteCodeDialog(mContext, new ActionCallback() {
                        @Override
                        public void onConfirm(@Nullable Object object) {

                        }
                    }).show();
                }
            });
            imageDialog.setFirstText("\u81f3\u5c11\u52a0\u5165\u4e00\u4e2a\u5bb6\u65cf\u624d\u53ef\u4f7f\u7528\u8be5\u529f\u80fd");
            imageDialog.setImage(R.mipmap.bg_join_circle, "915:345");
            imageDialog.setCancelText("\u52a0\u5165\u5bb6\u65cf");
            imageDialog.setConfirmText("\u521b\u5efa\u5bb6\u65cf");
            imageDialog.show();
            return true;
        }

        // Only the exact strings "VIP" and "TRIAL" pass. Any other value, null included, shows the
        // VIP dialog, whose confirm opens the payment screen for this circle.
        if (TextUtils.equals(circleInfo.vip_status, "VIP")
                || TextUtils.equals(circleInfo.vip_status, "TRIAL")) {
            return false;
        } else {
            new VipInterceptDialog(mContext, new ActionCallback() {
                @Override
                public void onConfirm(@Nullable Object object) {
                    super.onConfirm(object);
                    VipPaymentActivity.start(mContext, circleInfo);
                }
            }).show();
            return true;
        }
    }

    public final String getVipStatus() {
        if (circleInfo != null) {
            return circleInfo.vip_status;
        } else {
            // Returning an empty string instead of null keeps vip_status present in the statistics
            // JSON when there is no circle.
            return "";
        }
    }

    public final String buildStatisticsJson() {
        // Example: with no circle this yields family_status 0 and vip_status "". With a VIP circle
        // it yields family_status 1 and vip_status "VIP".
        return JSONObjectBuilder.build()
                .add("family_status", circleInfo != null ? 1 : 0)
                .add("vip_status", getVipStatus())
                .create().toString();
    }

    public final void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the key that newInstance writes. Missing arguments leave circleInfo unchanged.
            circleInfo = bundle.getParcelable("bean");
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.pullRefresh.getLayoutParams();
        // Pushes the refresh layout below the status bar plus a 55dp band, converted to pixels for
        // the current screen.
        layoutParams.topMargin = SystemUtil.getStatusBarHeight(mContext) + DensityUtil.dip2px(mContext, 55);
        binding.pullRefresh.setOnRefreshListener(() -> {
            //获取最新的fence列表
            loadFenceList();
        });
        // Passing null builds the adapter, header and listeners at once, so the header shows
        // before the first response arrives.
        updateAdapter(null);
        loadFenceList();
    }

    public final void loadFenceList() {
        // With no circle the request uses -1 as the circle id.
        FenceApi.listFences(circleInfo != null ? circleInfo.id : -1L, new ApiCallbackAdapter<List<FenceBean>>() {
            @Override
            public void onNext(List<FenceBean> fenceBeans) {
                super.onNext(fenceBeans);
                // A null or empty response leaves the current list in place instead of clearing
                // it.
                if (fenceBeans != null && fenceBeans.size() > 0) {
                    // Flattens one level: each fence is followed by its fence_list children, so [A
                    // with children B and C, D] becomes [A, B, C, D]. Children's own fence_list
                    // entries are not expanded, and group entries stay in the list, where convert
                    // hides their buttons.
                    Observable.fromIterable(fenceBeans).flatMap(new Function<FenceBean, ObservableSource<FenceBean>>() {
                        @Override
                        public ObservableSource<FenceBean> apply(FenceBean fenceBean) throws Exception {
                            if (fenceBean.fence_list != null) {
                                List<FenceBean> tempFenceBeanList = new ArrayList<>();
                                tempFenceBeanList.add(fenceBean);
                                tempFenceBeanList.addAll(fenceBean.fence_list);
                                return Observable.fromIterable(tempFenceBeanList);
                            } else {
                                return Observable.just(fenceBean);
                            }
                        }
                    }).subscribe(new Observer<FenceBean>() {
                        // No scheduler is applied and fromIterable and just emit synchronously, so
                        // onComplete runs inside this onNext and passes the whole flattened list
                        // to updateAdapter in one call.
                        public List<FenceBean> fences = new ArrayList<>();

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FenceBean fenceBean) {
                            if (fenceBean != null) {
                                fences.add(fenceBean);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            //合并
                            updateAdapter(fences);

                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Success and error both end the pull-to-refresh animation, and each checks
                // binding for null before touching the view.
                if (binding != null) {
                    binding.pullRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
                if (binding != null) {
                    binding.pullRefresh.finishRefresh();
                }
            }
        });
    }

    public static DefendFragment newInstance(CircleInfoBean circleInfoBean) {
        DefendFragment fragment = new DefendFragment();
        Bundle bundle = new Bundle();
        // Stored under "bean", the same key initView reads back.
        bundle.putParcelable("bean", circleInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any fence change triggers a full reload from the server rather than a local edit of the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FenceChangedEvent event) {
        if (event == null) {
            return;
        }
        //获取最新的fence列表
        loadFenceList();
    }

    public final void updateAdapter(List<FenceBean> fenceBeanList) {
        // The adapter and its listeners are created once for each view. Later calls only replace
        // the data, and only when the list is not null.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.rvFence.setLayoutManager(linearLayoutManager);
            adapter = new FenceAdapter();
            adapter.addHeaderView(headerBinding.getRoot());
            adapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_notice_status);
            // Rows accepted by hasFenceTip log a click statistic and open AddFenceActivity. Every
            // other row opens FenceNoticeListActivity. Both receive the tapped bean and the
            // current circle.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (checkAccess()) {
                        return;
                    }
                    if (hasFenceTip(position)) {
                        StatisticsAgent.click(mContext, -102L, 2, "",
                                buildStatisticsJson());
                        AddFenceActivity.start(mContext, DefendFragment.this.adapter.getItem(position), circleInfo);
                    } else {
                        FenceNoticeListActivity.start(mContext, DefendFragment.this.adapter.getItem(position), circleInfo);
                    }
                }
            });
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (checkAccess()) {
                        return;
                    }
                    // circleInfo is non-null here because checkAccess returned false, so the
                    // circleInfo.id reads below cannot fail on a missing circle.
                    FenceBean fenceBean = DefendFragment.this.adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.iv_delete:
                            // The row is removed by object only after the server confirms. The
                            // list is not reloaded, so any other changes on the server appear only
                            // on the next load.
                            FenceApi.deleteFence(fenceBean.id, circleInfo.id, new ApiCallbackAdapter<String>() {
                                @Override
                                public void onNext(String result) {
                                    super.onNext(result);
                                    if (DefendFragment.this.adapter != null) {
                                        DefendFragment.this.adapter.remove(fenceBean);
                                    }
                                }

                                @Override
                                public void onError(ApiException ex) {
                                    super.onError(ex);
                                }
                            });
                            break;
                        case R.id.iv_notice_status:
                            // 0-关闭提醒 1-开启提醒
                            FenceApi.updateFenceStatus(UserSession.getUid(), fenceBean.id, circleInfo.id,
                                    fenceBean.status ^ 1, new ApiCallbackAdapter<String>() {
                                        @Override
                                        public void onNext(String result) {
                                            super.onNext(result);
                                            // The request carried the flipped value while the
                                            // local bean kept the old one, and the bean flips only
                                            // on success. Example: status 0 sends 1; on success
                                            // the bean becomes 1, the first toast shows, and
                                            // rebinding switches the icon to the open state.
                                            if ((fenceBean.status ^= 1) == 1) {
                                                showToast("\u5bb6\u65cf\u51fa\u5165\u5730\u70b9\u63d0\u9192\u5df2\u5f00\u542f");
                                            } else {
                                                showToast("\u5bb6\u65cf\u51fa\u5165\u5730\u70b9\u63d0\u9192\u5df2\u5173\u95ed");
                                            }
                                            if (DefendFragment.this.adapter != null) {
                                                // The row is shifted by one. This matches the -1
                                                // that FenceAdapter.convert takes from the adapter
                                                // position when it computes listIndex.
                                                DefendFragment.this.adapter.notifyItemChanged(position + 1);
                                            }
                                        }

                                        @Override
                                        public void onError(ApiException ex) {
                                            super.onError(ex);
                                        }
                                    });
                            break;
                    }
                }
            });
            if (fenceBeanList != null) {
                // On the first build, data is set before the adapter is attached to the
                // RecyclerView.
                adapter.setList(fenceBeanList);
            }
            binding.rvFence.setAdapter(adapter);
        } else {
            if (fenceBeanList != null) {
                // Later non-null lists replace the data and attach the same adapter again, which
                // makes the RecyclerView rebind every row.
                adapter.setList(fenceBeanList);
                binding.rvFence.setAdapter(adapter);
            }
        }
    }

    /**
     * 头部位置或有提示的围栏项返回true
     */
    public final boolean hasFenceTip(int position) {
        // Position 0 always counts as having a tip, so the first row opens AddFenceActivity
        // whatever its fence_tip holds.
        if (position == 0) {
            return true;
        }
        FenceBean fenceBean = adapter.getItem(position);
        // A null item or an empty fence_tip returns false, which sends the tap to
        // FenceNoticeListActivity.
        return (fenceBean != null && !TextUtils.isEmpty(fenceBean.fence_tip));
    }

    public class FenceAdapter extends BaseQuickAdapter<FenceBean, BaseViewHolder> {

        public FenceAdapter() {
            super(R.layout.item_fence_list);
        }

        @Override
        public void convert(BaseViewHolder helper, FenceBean item) {
            // Any non-empty fence_tip wins. Example: an empty tip with address_remark_name set
            // shows the remark name instead.
            String stateDescription = TextUtils.isEmpty(item.fence_tip) ? item.address_remark_name
                    : item.fence_tip;
            helper.setText(R.id.tv_state, stateDescription);
            // Colour and visibility are set on every bind because row holders are recycled.
            // Without this reset, a row first bound with circle_id > 0 would keep its red text
            // when it shows another fence.
            helper.setTextColorRes(R.id.tv_state, R.color.color_333333);
            helper.setImageResource(R.id.iv_notice_status,
                    item.status == 1 ? R.mipmap.icon_notice_open : R.mipmap.icon_notice_close);
            NetImageView iconView = helper.getView(R.id.iv_icon);
            iconView.loadRoundImage(item.icon, -1);
            // Subtracting 1 removes the header's slot, so listIndex 0 is the first fence. In that
            // row the divider and both buttons are hidden.
            int listIndex = helper.getAdapterPosition() - 1;
            // 第一个位置
            if (listIndex == 0) {
                helper.setGone(R.id.driver_line, true);
                helper.setGone(R.id.iv_delete, true);
                helper.setGone(R.id.iv_notice_status, true);
            } else {
                if (item.fence_list != null && item.fence_list.size() > 0) {
                    // 有分组且不是第一个，不显示删除按钮
                    helper.setVisible(R.id.driver_line, true);
                    helper.setGone(R.id.iv_delete, true);
                    helper.setGone(R.id.iv_notice_status, true);
                } else {
                    // Rows with circle_id > 0 get red text and the notice toggle but no delete
                    // button. Other rows get only the delete button. These two cases are the only
                    // rows where iv_notice_status or iv_delete is visible to tap.
                    if (item.circle_id > 0) {
                        // 家庭出入地点不可删除
                        helper.setVisible(R.id.driver_line, true);
                        helper.setVisible(R.id.iv_notice_status, true);
                        helper.setTextColorRes(R.id.tv_state, R.color.color_E20E5B);
                        helper.setGone(R.id.iv_delete, true);
                    } else {
                        helper.setVisible(R.id.driver_line, true);
                        helper.setVisible(R.id.iv_delete, true);
                        helper.setGone(R.id.iv_notice_status, true);
                    }
                }
            }
        }
    }
}
