/*
 * Shows the alert notices recorded for one fence in a circle, under a header holding the fence's
 * name and address, and lets the user edit or delete that fence. The fence and circle arrive as
 * intent extras. setupViews builds the title bar and the list, then loadNotices pages FenceApi
 * results into NoticeAdapter. The page field is shared by pull-to-refresh, load-more and the retry
 * on the empty view. Editing goes through AddFenceActivity with request code 257 and comes back in
 * onActivityResult, which copies the new location into fence and sends it to the server with
 * saveFence. Scrolling the list fades in the title background.
 */
package com.evlato.panther.defend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fence.api.FenceApi;
import app.dialog.ActionSheetDialog;
import app.dialog.ImageDialog;
import app.dialog.callback.ActionCallback;
import app.event.FenceChangedEvent;
import app.session.AppState;
import app.session.UserSession;
import com.nineoldandroids.view.ViewHelper;

import cn.weli.base.IEmptyErrorView;
import cn.weli.base.activity.BaseActivity;
import cn.weli.common.DensityUtil;
import cn.weli.common.PermissionUtil;
import cn.weli.common.SystemUtil;
import cn.weli.common.image.NetImageView;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.pullrefresh.PullRefreshLayout;
import cn.weli.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.bean.FenceNoticeBean;
import com.evlato.panther.bean.FenceNoticeListBean;
import com.evlato.panther.databinding.ActivityFenceNoticeListBinding;
import com.evlato.panther.databinding.LayoutFenceNoticeListHeaderBinding;
import com.evlato.panther.view.StatusView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 警报列表
 */
public class FenceNoticeListActivity extends BaseActivity implements View.OnClickListener, PullRefreshLayout.OnRefreshListener,
        PullRefreshLayout.OnLoadMoreListener {

    /**
     * Both bindings are inflated in onCreate. headerBinding is never set as content;
     * setupNoticeList adds its root to noticeAdapter as the list header, so it scrolls with the
     * rows.
     */
    public ActivityFenceNoticeListBinding contentBinding;
    public LayoutFenceNoticeListHeaderBinding headerBinding;

    public FenceBean fence;
    public CircleInfoBean circleInfo;
    /**
     * 1-based page number read by loadNotices. onRefresh and the empty-view retry reset it to 1,
     * onLoadMore increments it, and a failed later page steps it back by one.
     */
    public int page = 1;
    public NoticeAdapter noticeAdapter;
    public StatusView emptyView;

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentBinding = ActivityFenceNoticeListBinding.inflate(getLayoutInflater());
        headerBinding = LayoutFenceNoticeListHeaderBinding.inflate(getLayoutInflater());
        setContentView(contentBinding.getRoot());

        // These keys must match the ones written by start(). If either extra is missing,
        // loadNotices returns before making any request, and the header keeps its layout defaults.
        circleInfo = getIntent().getParcelableExtra("circleInfoBean");
        fence = getIntent().getParcelableExtra("fenceBean");

        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the fence untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 257 is the request code passed to AddFenceActivity.startForResult from the edit item
            // of the ivMore sheet.
            case 257: {
                FenceBean newFenceBean = data.getParcelableExtra("data");
                if (newFenceBean != null) {
                    if (fence != null) {
                        // Only the location fields are copied, so id, address_type, icon and
                        // status of the current fence are kept and sent along by saveFence.
                        fence.address_name = newFenceBean.address_name;
                        fence.address_remark_name = newFenceBean.address_remark_name;
                        fence.lon = newFenceBean.lon;
                        fence.lat = newFenceBean.lat;
                        fence.radius = newFenceBean.radius;

                        if (headerBinding != null) {
                            headerBinding.tvPoiName.setText(fence.address_remark_name);
                            headerBinding.tvPoiAddress.setText(fence.address_name);
                        }

                        // The header already shows the new names before this update request
                        // answers.
                        saveFence(fence);
                    }
                }
                break;
            }
        }
    }

    /**
     * ivBack closes the screen, ivMore builds the edit/delete sheet, and the title opens the
     * per-member notice settings for this fence.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();
        } else if (id == R.id.iv_more) {
            ActionSheetDialog dialog = new ActionSheetDialog(mActivity, new ActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position follows the order of menuItems below: 0 is edit and 1 is delete.
                    if (fence == null) {
                        return;
                    }
                    if (position == 0) {
                        // 修改地点
                        AddFenceActivity.startForResult(mActivity, fence, circleInfo, 257);
                    } else if (position == 1) {
                        // 删除地点
                        FenceApi.deleteFence(fence.id, circleInfo.id, new ApiCallbackAdapter<String>() {
                            @Override
                            public void onNext(String result) {
                                super.onNext(result);
                                showToast("删除成功");
                                // Tells other subscribers that the set of fences changed, before
                                // this screen closes.
                                EventBus.getDefault().post(new FenceChangedEvent());
                                closeActivity();
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                            }
                        });
                    }
                }
            });

            List<ActionSheetDialog.MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new ActionSheetDialog.MenuItem("修改地点"));
            menuItems.add(new ActionSheetDialog.MenuItem("删除地点"));
            dialog.setItems(menuItems);

        } else if (id == R.id.tv_title) {
            // Opens the per-member switch screen for the same fence and circle.
            FenceNoticeSettingActivity.start(mActivity, fence, circleInfo);
        }
    }

    public final void setupViews() {
        // The title bar is made tall enough for the status bar plus a 46dp bar, and its top
        // padding pushes the content below the status bar. For example, a 72px status bar at
        // density 3 gives 72 + 138 = 210px.
        int statusBarHeight = SystemUtil.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) contentBinding.csTitle.getLayoutParams();
        titleParams.height = statusBarHeight + DensityUtil.dip2px(this, 46);
        contentBinding.csTitle.setLayoutParams(titleParams);
        contentBinding.csTitle.setPadding(0, statusBarHeight, 0, 0);
        contentBinding.includeTitleBar.tvAction.setVisibility(View.GONE);
        contentBinding.includeTitleBar.tvTitle.setVisibility(View.VISIBLE);
        contentBinding.includeTitleBar.tvTitle.setText("提醒设置");
        // The title starts white over the header image. The scroll listener turns it colorAccent
        // once the list scrolls past the title height.
        contentBinding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.white));
        contentBinding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.white));
        contentBinding.includeTitleBar.ivBack.setOnClickListener(this);
        contentBinding.includeTitleBar.tvTitle.setOnClickListener(this);

        headerBinding.ivMore.setOnClickListener(this);

        if (fence != null) {
            headerBinding.tvPoiName.setText(fence.address_remark_name);
            headerBinding.tvPoiAddress.setText(fence.address_name);

            // The prompt appears only when a fence is present, notification permission is missing
            // and the shown flag is still false.
            if (!PermissionUtil.checkNotificationPermission(this)
                    && !AppState.isNotificationDialogShown()) {
                ImageDialog imageDialog = new ImageDialog(this, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object result) {
                        super.onConfirm(result);
                        PermissionUtil.jumpNotificationSetting(FenceNoticeListActivity.this);
                        // The flag is set only on confirm. Once the user has been sent to the
                        // settings screen, the prompt stays suppressed on later visits.
                        AppState.setNotificationDialogShown(true);
                    }
                });

                imageDialog.setImage(R.mipmap.pic_allow_notify, "");
                imageDialog.setImageTint(R.color.colorAccent);
                imageDialog.setHeaderText("请先打开通知权限，才能收到家人出入地点的提醒");
                // With the cancel button hidden and outside taps ignored, confirm is the only
                // button the dialog offers.
                imageDialog.setCancelVisible(false);
                imageDialog.setConfirmText("去打开");
                imageDialog.setCanceledOnTouchOutside(false);
                imageDialog.show();
            }
        }

        // The list is built empty first, so the header and the empty view exist before the first
        // page arrives.
        setupNoticeList(null);
        loadNotices();
    }

    public final void setupNoticeList(List<FenceNoticeBean> noticeBeanList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerview.setLayoutManager(layoutManager);
        noticeAdapter = new NoticeAdapter();

        emptyView = StatusView.create(mActivity);
        emptyView.setOnClickListener(new IEmptyErrorView.OnEmptyClickListener() {
            @Override
            public void onClickRefresh() {
                // A retry from the empty view always starts over at page 1.
                page = 1;
                loadNotices();
            }
        });

        noticeAdapter.setEmptyView(emptyView.getRootView());

        // Keeps the header visible while the empty view is shown, so the fence name and menu stay
        // on screen when there are no notices.
        noticeAdapter.setHeaderWithEmptyEnable(true);

        noticeAdapter.addHeaderView(headerBinding.getRoot());

        if (noticeBeanList != null) {
            noticeAdapter.setList(noticeBeanList);
        }

        contentBinding.pullRefresh.setOnRefreshListener(this);
        contentBinding.pullRefresh.setOnLoadMoreListener(this);
        contentBinding.pullRefresh.autoRefreshAnim();
        // Load-more starts enabled. An empty page turns it off, and only onRefresh turns it back
        // on.
        contentBinding.pullRefresh.setLoadMoreEnable(true);

        contentBinding.recyclerview.setAdapter(noticeAdapter);

        int statusBarHeight = SystemUtil.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) contentBinding.llTitle.getLayoutParams();
        // llTitle is the strip that fades in. It is the status bar height plus 55dp, and its
        // measured height becomes the fade distance in the scroll listener.
        titleParams.height = statusBarHeight + DensityUtil.dip2px(this, 55);
        contentBinding.llTitle.setLayoutParams(titleParams);
        contentBinding.csTitle.setPadding(0, statusBarHeight, 0, 0);

        contentBinding.recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The height is 0 until the first layout pass, and the alpha division below needs
                // a positive value.
                int headerHeight = contentBinding.llTitle.getHeight();
                if (headerHeight <= 0) {
                    // 未绘制
                    return;
                }

                // Pixels scrolled from the top of the list, counting the header.
                int scrollDistance = recyclerView.computeVerticalScrollOffset();
                if (scrollDistance <= headerHeight) {
                    // headerLayout的透明度
                    float alpha = Math.abs(scrollDistance) * (1.0f) / headerHeight;
                    ViewHelper.setAlpha(contentBinding.llTitle, alpha);
                    contentBinding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.white));
                    contentBinding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.white));
                } else if (scrollDistance > 0) {
                    ViewHelper.setAlpha(contentBinding.llTitle, 1.0f);
                    contentBinding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.colorAccent));
                    contentBinding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    ViewHelper.setAlpha(contentBinding.llTitle, 0);
                    contentBinding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.white));
                    contentBinding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Writes the two extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, FenceBean fence, CircleInfoBean circleInfo) {
        Intent intent = new Intent(context, FenceNoticeListActivity.class);
        intent.putExtra("circleInfoBean", circleInfo);
        intent.putExtra("fenceBean", fence);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless both the circle and the fence are known.
     */
    public final void saveFence(FenceBean fenceBean) {
        if (circleInfo == null) {
            return;
        }

        if (fenceBean == null) {
            return;
        }

        // Sends every fence field together with the signed-in user's uid. Neither callback reacts
        // to the reply.
        FenceApi.updateFence(UserSession.getUid(), fenceBean.id,
                fenceBean.address_name, fenceBean.address_remark_name,
                fenceBean.radius, fenceBean.address_type, circleInfo.id,
                fenceBean.icon, fenceBean.lat, fenceBean.lon, fenceBean.status,
                new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Requires both fence and circleInfo and requests the current page. A null or empty page is
     * treated as the end of the list: load-more stays off until onRefresh turns it back on, and an
     * empty page 1 clears the rows.
     */
    public final void loadNotices() {
        if (circleInfo == null) {
            return;
        }

        if (fence == null) {
            return;
        }

        FenceApi.listFenceNotices(page, fence.id, circleInfo.id, new ApiCallbackAdapter<FenceNoticeListBean>() {
            @Override
            public void onNext(FenceNoticeListBean fenceNoticeListBean) {
                super.onNext(fenceNoticeListBean);

                if (fenceNoticeListBean == null
                        || fenceNoticeListBean.content == null
                        || fenceNoticeListBean.content.size() <= 0) {
                    // An empty page 1 means no notices are left, so the old rows go.
                    if (page == 1 && noticeAdapter != null) {
                        noticeAdapter.setList(null);
                    }
                    if (contentBinding != null) {
                        contentBinding.pullRefresh.finishLoadMore();
                        contentBinding.pullRefresh.setLoadMoreEnable(false);
                    }

                    return;
                }

                // Page 1 replaces all rows, and later pages are appended to the rows already held.
                if (page == 1) {
                    if (noticeAdapter != null) {
                        noticeAdapter.setList(fenceNoticeListBean.content);
                    } else {
                        // Reached only if no adapter exists yet; setupViews normally builds one
                        // before the first load.
                        setupNoticeList(fenceNoticeListBean.content);
                    }
                } else {
                    if (noticeAdapter != null) {
                        noticeAdapter.addData(fenceNoticeListBean.content);
                    }
                }
            }

            // Stops the refresh indicator, shows the server message and re-evaluates the empty
            // state. A failed later page is asked for again by the next load-more.
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (page > 1) {
                    // For example, a failed page 3 goes back to 2, so the next onLoadMore asks for
                    // 3 again.
                    page--;
                }

                if (contentBinding != null) {
                    contentBinding.pullRefresh.finishRefresh();
                }

                showToast(e.getMessage());

                refreshEmptyView();
            }

            @Override
            public void onCompleted() {
                // This callback serves both refresh and load-more, so both indicators are stopped
                // here. The empty view is then synced with the rows now held.
                super.onCompleted();

                if (contentBinding != null) {
                    contentBinding.pullRefresh.finishRefresh();
                    contentBinding.pullRefresh.finishLoadMore();
                }

                refreshEmptyView();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page is read again inside the loadNotices callback to choose between replacing and
        // appending rows.
        page++;
        loadNotices();
    }

    @Override
    public void onRefresh() {
        if (contentBinding != null) {
            // Re-enables load-more, which an empty page had turned off.
            contentBinding.pullRefresh.setLoadMoreEnable(true);
        }
        page = 1;
        loadNotices();
    }

    /**
     * Does nothing until both the adapter and the empty view exist. Otherwise toggles the empty
     * view from noticeAdapter.getData().
     */
    public final void refreshEmptyView() {
        if (noticeAdapter == null) {
            return;
        }

        if (emptyView == null) {
            return;
        }

        // The check uses the adapter's rows, not the last page, so a short later page never brings
        // back the empty view.
        if (noticeAdapter.getData().isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.hide();
        }
    }

    /**
     * Binds each notice row with the sender's name, the content text, create_time formatted as
     * month.day hour:minute, and a rounded avatar that falls back to the default image.
     */
    public class NoticeAdapter extends BaseQuickAdapter<FenceNoticeBean, BaseViewHolder> {

        public NoticeAdapter() {
            super(R.layout.item_fence_notice);
        }

        @Override
        public void convert(BaseViewHolder helper, FenceNoticeBean item) {
            helper.setText(R.id.tvName, item.user_name)
                    .setText(R.id.tvContent, item.content)
                    .setText(R.id.tvTime, TimeUtils.millis2String(item.create_time, "MM.dd HH:mm"));

            NetImageView netImageView = helper.getView(R.id.ivAvatar);
            netImageView.loadRoundImage(item.avatar, 12, R.mipmap.ic_default_avatar);
        }
    }
}
