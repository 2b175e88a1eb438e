/*
 * Hosts the app's three-tab home screen and keeps the selected family circle in step across the
 * header, the tab fragments, a persisted circle list and a bound location service. onCreate builds
 * the tabs, shows the requested tab, loads circles, starts and binds the location service, and
 * registers for EventBus events and a logout broadcast; onDestroy undoes the registrations and the
 * binding. currentCircle is the shared state: loadCircles, the circle menu and fetchCircleDetail
 * change it, mostly by posting CircleRefreshEvent, whose handler stores it globally and redraws
 * the header. Each fetched circle list goes through uploadCircles, which either configures or
 * stops location gathering on the service. On every resume the unread flag and the location and
 * notification permissions are checked again, with throttled dialogs.
 */
package com.evlato.panther.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.Keep;
import com.push.sdk.PushClient;

import com.evlato.panther.service.ILocationService;
import app.circle.api.CircleApi;
import app.dialog.CommonDialog;
import app.dialog.ImageDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleClearedEvent;
import app.event.CircleRefreshEvent;
import app.event.CircleUpdateEvent;
import app.event.InviteEvent;
import app.event.LocationRefreshEvent;
import app.event.LoginEvent;
import app.event.PushEvent;
import app.event.RefreshEvent;
import app.login.api.UserInfoApi;
import app.message.api.MessageApi;
import app.settings.SettingsNavigator;
import app.routing.DeepLinkHandler;
import app.routing.PushClickHandler;
import app.session.AppState;
import app.session.CurrentCircle;
import app.session.UserSession;
import app.update.UpdateChecker;
import app.ui.bottomtab.BottomTabHolder;

import cn.weli.base.activity.BaseActivity;
import cn.weli.base.fragment.BaseFragment;
import cn.weli.common.ActivityManagerUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.LogUtils;
import cn.weli.common.PermissionUtil;
import cn.weli.common.SystemUtil;
import cn.weli.common.image.NetImageView;
import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.igexin.sdk.PushManager;
import com.evlato.panther.MyApplication;
import com.evlato.panther.R;
import com.evlato.panther.bean.BaseListResultBean;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleListBean;
import com.evlato.panther.bean.InviteRecordBean;
import com.evlato.panther.bean.MessageBean;
import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.circle.CircleInviteActivity;
import com.evlato.panther.databinding.ActivityMainBinding;
import com.evlato.panther.databinding.ItemLocationGroupMemberFooterBinding;
import com.evlato.panther.defend.DefendFragment;
import com.evlato.panther.location.LocationFragment;
import com.evlato.panther.login.LoginActivity;
import com.evlato.panther.message.MessageCenterActivity;
import com.evlato.panther.mine.MineFragment;
import com.evlato.panther.mine.SettingActivity;
import com.evlato.panther.mine.VipPaymentActivity;
import com.evlato.panther.push.GetuiPushService;
import com.evlato.panther.push.PushIntentService;
import com.evlato.panther.service.LocationService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Keep
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public ActivityMainBinding binding;
    public CircleListAdapter circleAdapter;
    public CircleInfoBean currentCircle;
    /**
     * Holds exactly three holders, indexed 0 to 2 like the tab positions used by switchTab,
     * showFragment and updateHeader; initTabs fills them, and it must run before any call that
     * reaches updateTabs.
     */
    public BottomTabHolder[] tabs = new BottomTabHolder[3];
    /**
     * Last circle list from the server; null until the first loadCircles success, and the source
     * for the selection menu, the persisted list and uploadCircles.
     */
    public List<CircleInfoBean> circleList;
    /**
     * Null until onServiceConnected runs, so every call on it first checks for null.
     */
    public ILocationService locationService;
    public CommonDialog logoutDialog;
    public BaseFragment locationFragment;
    public BaseFragment defendFragment;
    public BaseFragment mineFragment;
    /**
     * In-memory time of the last location-service or location-permission dialog; both dialogs
     * share it, so showing one suppresses the other for five minutes. It starts at 0 for each new
     * activity instance.
     */
    public long lastDialogTime;
    public ImageDialog permissionDialog;
    public ImageDialog locationDialog;
    public ImageDialog notificationDialog;
    /**
     * -1 means no tab is shown yet; switchTab compares against it, and updateHeader picks the
     * top-left icon from it.
     */
    public int currentTab = -1;
    /**
     * Set only from fetchUnreadMessages and read only while tab 2 is shown.
     */
    public boolean hasRedPoint;
    /**
     * On connect the service is told to start tracking, with the circles if they came first. Failures are only logged.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                locationService = ILocationService.Stub.asInterface(iBinder);
                locationService.setTracking(true);
                if (circleList != null) {
                    uploadCircles(circleList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Because fitsSystemWindows returns false, the header's top margin is set to the status
        // bar height so the top bar starts below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topLayout.getLayoutParams();
        layoutParams.topMargin = SystemUtil.getStatusBarHeight(this);
        // Tabs are built before switchTab, because switchTab calls updateTabs, which dereferences
        // every entry of tabs.
        initTabs();
        Intent intent = getIntent();
        // With no intent the position is -1, which equals the initial currentTab, so switchTab
        // returns without showing any fragment; otherwise a missing extra falls back to tab 0.
        int position = (intent != null) ? intent.getIntExtra("position", 0) : -1;
        switchTab(position);
        binding.topLeftIcon.setOnClickListener(this);
        binding.topRightIcon.setOnClickListener(this);
        binding.circleLayout.setOnClickListener(this);
        refreshUserInfo();
        loadCircles(true, null);
        initPush();
        fetchInviteRecord();
        checkForUpdate();
        startLocationService();
        IntentFilter intentFilter = new IntentFilter();
        // Registered last in onCreate and unregistered in onDestroy. Sticky PushEvent and
        // InviteEvent are delivered at the moment of registration. Only senders holding the app's
        // signature permission reach it.
        intentFilter.addAction("status_logout_" + getApplicationInfo().packageName);
        registerReceiver(logoutReceiver, intentFilter, getApplicationInfo().packageName + ".permission.LOGOUT", null);
        EventBus.getDefault().register(this);
    }

    /**
     * Selects only the holder whose index matches; an index outside 0 to 2 leaves all three
     * unselected.
     */
    public final void updateTabs(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * When the field is null but the manager still holds a fragment under the tag, such as one
     * restored after the activity was recreated, that copy is removed instead of hidden, so
     * showFragment can add a fresh instance without leaving a duplicate.
     */
    public final void hideFragment(Fragment fragment, FragmentTransaction ft, String tag) {
        if (fragment == null) {
            Fragment instance = getSupportFragmentManager().findFragmentByTag(tag);
            if (instance != null) {
                ft.remove(instance);
            }
        } else {
            ft.hide(fragment);
        }
    }

    public final void hideFragments(FragmentTransaction ft) {
        hideFragment(locationFragment, ft, FragmentTags.locationTag);
        hideFragment(defendFragment, ft, FragmentTags.defendTag);
        hideFragment(mineFragment, ft, FragmentTags.mineTag);
    }

    /**
     * Each tab's fragment is created once, with the circle current at that moment, and is later
     * only shown or hidden. A tagged leftover is removed in the same transaction before the new
     * one is added. A position outside 0 to 2 matches no case, so all fragments stay hidden.
     * updateHeader runs here and reads currentTab, which is why switchTab sets currentTab before
     * calling this method.
     */
    public final void showFragment(FragmentTransaction ft, int position) {
        postLocationRefresh();
        updateHeader();
        switch (position) {
            case 0: {
                if (locationFragment == null) {
                    locationFragment = LocationFragment.newInstance(currentCircle);
                    Fragment instance = getSupportFragmentManager().findFragmentByTag(FragmentTags.locationTag);
                    if (instance != null) {
                        ft.remove(instance);
                    }
                    ft.add(binding.frameContainer.getId(), locationFragment, FragmentTags.locationTag);
                } else {
                    ft.show(locationFragment);
                }
                break;
            }
            case 1: {
                if (defendFragment == null) {
                    defendFragment = DefendFragment.newInstance(currentCircle);
                    Fragment instance = getSupportFragmentManager().findFragmentByTag(FragmentTags.defendTag);
                    if (instance != null) {
                        ft.remove(instance);
                    }
                    ft.add(binding.frameContainer.getId(), defendFragment, FragmentTags.defendTag);
                } else {
                    ft.show(defendFragment);
                }
                break;
            }
            case 2:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance(currentCircle);
                    Fragment instance = getSupportFragmentManager().findFragmentByTag(FragmentTags.mineTag);
                    if (instance != null) {
                        ft.remove(instance);
                    }
                    ft.add(binding.frameContainer.getId(), mineFragment, FragmentTags.mineTag);
                } else {
                    ft.show(mineFragment);
                }
                break;
        }
    }

    /**
     * The refresh event is posted only while a circle is selected; with no circle, nothing is
     * sent.
     */
    public final void postLocationRefresh() {
        if (currentCircle != null) {
            EventBus.getDefault().post(new LocationRefreshEvent());
        }
    }

    /**
     * 监测位置服务和权限设置
     */
    public final void checkPermissions() {
        // At most one dialog per call, checked in order: the system location switch, then the
        // location permission, then notification permission. A later check runs only when the
        // earlier ones pass.
        if (!PermissionUtil.checkLocationService(mActivity)) {
            long current = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms, five minutes since the last location dialog of either
            // kind.
            if (current - lastDialogTime < 5 * 60 * 1000) {
                return;
            }
            // Each dialog is built once on first need and then reused; the isShowing check below
            // keeps a second show() off a dialog already on screen.
            if (locationDialog == null) {
                locationDialog = new ImageDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        PermissionUtil.jumpLocationSetting(mActivity);
                    }

                });
                locationDialog.setImage(R.mipmap.pic_location_service, "");
                locationDialog.setImageTint(R.color.color_333333);
                locationDialog.setHeaderText("需要打开系统定位开关");
                locationDialog.setFirstText("用于提供精准的定位及轨迹服务");
                locationDialog.setFirstCenter(true);
                locationDialog.setCancelVisible(false);
                locationDialog.setConfirmText("去打开");
                locationDialog.setCanceledOnTouchOutside(false);
            }
            if (locationDialog.isShowing()) {
                return;
            }
            // The throttle time is recorded only when a dialog is actually shown, not when the
            // check merely fails.
            lastDialogTime = System.currentTimeMillis();
            locationDialog.show();
        } else if (!PermissionUtil.checkLocationPermission(mActivity)) {
            long current = System.currentTimeMillis();
            if (current - lastDialogTime < 5 * 60 * 1000) {
                return;
            }
            if (permissionDialog == null) {
                permissionDialog = new ImageDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        PermissionUtil.gotoPermissionSetting(mActivity);
                    }

                });
                permissionDialog.setImage(R.mipmap.pic_location_permission, "");
                permissionDialog.setImageTint(R.color.color_333333);
                permissionDialog.setHeaderText("请将定位权限设置为\"始终允许\"才可以体验完整服务");
                permissionDialog.setCancelVisible(false);
                permissionDialog.setConfirmText("去打开");
                permissionDialog.setCanceledOnTouchOutside(false);
            }
            if (permissionDialog.isShowing()) {
                return;
            }
            lastDialogTime = System.currentTimeMillis();
            permissionDialog.show();
        } else if (!PermissionUtil.checkNotificationPermission(mActivity)) {
            // 通知权限
            long last = AppState.getLastNotificationCheckTime();
            long current = System.currentTimeMillis();
            // 弹框减少频次
            if (current - last < 12 * 3600 * 1000) {
                return;
            }
            if (notificationDialog == null) {
                notificationDialog = new ImageDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        PermissionUtil.jumpNotificationSetting(mActivity);
                    }

                });
                notificationDialog.setImage(R.mipmap.pic_allow_notify, "");
                notificationDialog.setImageTint(R.color.color_333333);
                notificationDialog.setHeaderText("请先打开通知权限，才能收到家人出入地点的提醒");
                notificationDialog.setCancelVisible(false);
                notificationDialog.setConfirmText("去打开");
                notificationDialog.setCanceledOnTouchOutside(false);
            }
            if (notificationDialog.isShowing()) {
                return;
            }
            AppState.setLastNotificationCheckTime();
            notificationDialog.show();
        }
    }

    /**
     * 用于vip权益申请页面打点
     */
    public String buildStatisticsExtra() {
        // family_status is 1 when a circle is selected and 0 otherwise; vip_status falls back to
        // an empty string when there is no circle.
        int familyStatus = 0;
        if (currentCircle != null) {
            familyStatus = 1;
        }
        return JSONObjectBuilder.build()
                .add("family_status", familyStatus)
                .add("vip_status", currentCircle != null ? currentCircle.vip_status : "")
                .create().toString();
    }

    @Override
    public void onClick(View view) {
        // The top-left icon's action depends on the visible tab. Tabs 0 and 1 open the VIP payment
        // page and record a click whose third argument is the tab number plus one. Tab 2 opens the
        // message center. With currentTab at -1, no case matches and nothing happens.
        switch (view.getId()) {
            case R.id.iv_top_left: {
                switch (currentTab) {
                    case 0:
                        VipPaymentActivity.start(mActivity, currentCircle);
                        StatisticsAgent.click(mActivity, -101L, 1, "", buildStatisticsExtra());
                        break;
                    case 1:
                        VipPaymentActivity.start(mActivity, currentCircle);
                        StatisticsAgent.click(mActivity, -101L, 2, "", buildStatisticsExtra());
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, MessageCenterActivity.class));
                        break;
                }
                break;
            }

            // Without a circle the right icon joins one by invite code; with a circle it opens the
            // invite page for that circle's id.
            case R.id.iv_top_right: {
                if (currentCircle == null) {
                    new InviteCodeDialog(mActivity).show();
                } else {
                    CircleInviteActivity.start(mActivity, currentCircle.id);
                }
                break;
            }

            case R.id.ll_circle: {
                // The title area creates a first circle when none is selected and otherwise opens
                // or closes the circle menu.
                if (currentCircle == null) {
                    CircleCreateActivity.start(mActivity);
                } else {
                    toggleCircleMenu();
                }
                break;
            }
        }
    }

    /**
     * A visible menu is simply hidden. Otherwise the list, adapter, footer and click handlers are
     * built once on first use, and the menu is not shown here: loadCircles receives the adapter as
     * a flag and makes the menu visible only after the list request returns, whether it succeeds
     * with circles or fails.
     */
    public final void toggleCircleMenu() {
        if (binding.selectCircleLayout.getVisibility() == View.VISIBLE) {
            binding.selectCircleLayout.setVisibility(View.GONE);
        } else {
            if (circleAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                binding.circleRecyclerView.setLayoutManager(layoutManager);
                circleAdapter = new CircleListAdapter();
                ItemLocationGroupMemberFooterBinding footerBinding = ItemLocationGroupMemberFooterBinding.inflate(getLayoutInflater());
                footerBinding.tvCreateGroup.setOnClickListener(view -> {
                    binding.selectCircleLayout.setVisibility(View.GONE);
                    CircleCreateActivity.start(mActivity);
                });
                footerBinding.tvJoinGroup.setOnClickListener(view -> {
                    binding.selectCircleLayout.setVisibility(View.GONE);
                    new InviteCodeDialog(mActivity).show();
                });
                circleAdapter.addFooterView(footerBinding.getRoot());
                binding.circleRecyclerView.setAdapter(circleAdapter);
                binding.selectCircleLayout.setOnClickListener(view -> binding.selectCircleLayout.setVisibility(View.GONE));
                // A different id switches the selection and redraws the rows, so the check mark
                // moves; the posted CircleRefreshEvent then sets the same circle again through
                // onEvent and redraws the header. Tapping the already selected circle only closes
                // the menu.
                circleAdapter.setOnItemClickListener((adapter, view, position) -> {
                    CircleInfoBean circle = circleAdapter.getData().get(position);
                    if (currentCircle == null || (currentCircle.id != circle.id)) {
                        currentCircle = circle;
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new CircleRefreshEvent(currentCircle, true, false));
                    }
                    binding.selectCircleLayout.setVisibility(View.GONE);
                });
            }
            loadCircles(false, circleAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on every resume, so returning from a settings page opened by a
        // permission dialog re-evaluates the state right away.
        fetchUnreadMessages();
        checkPermissions();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra means tab 0; asking for the tab already shown is a no-op inside
            // switchTab.
            switchTab(intent.getIntExtra("position", 0));
        }
    }

    /**
     * The title and right icon depend only on whether a circle is selected. The left icon, trial
     * text and red dot depend on currentTab as well. Tab 0 shows the trial time left only for a
     * TRIAL circle with a positive expiry and a non-empty span text. The red dot appears only on
     * tab 2. For currentTab -1, the left side is left unchanged.
     */
    public final void updateHeader() {
        if (currentCircle == null) {
            binding.titleText.setText(R.string.no_family_title);
            binding.arrowIcon.setVisibility(View.GONE);
            binding.topRightIcon.setImageResource(R.mipmap.ic_family_join);
        } else {
            binding.titleText.setText(currentCircle.name);
            binding.arrowIcon.setVisibility(View.VISIBLE);
            binding.topRightIcon.setImageResource(R.mipmap.ic_add_member);
        }
        switch (currentTab) {
            case 0:
                if (currentCircle != null && currentCircle.isVip()) {
                    binding.topLeftIcon.setImageResource(R.mipmap.icon_vip_open);
                    binding.trailEndTimeText.setVisibility(View.GONE);
                    binding.redPointIcon.setVisibility(View.GONE);
                } else if (currentCircle != null && TextUtils.equals(currentCircle.vip_status, "TRIAL")) {
                    binding.topLeftIcon.setImageResource(R.mipmap.icon_buy_vip);
                    if (currentCircle.vip_expire_time > 0) {
                        // The span runs from now to the expiry time; when getFitTimeSpan returns
                        // an empty string, the label is hidden instead of showing empty text.
                        String fitTimeSpan = TimeUtils.getFitTimeSpan(System.currentTimeMillis(), currentCircle.vip_expire_time, 2);
                        if (TextUtils.isEmpty(fitTimeSpan)) {
                            binding.trailEndTimeText.setVisibility(View.GONE);
                        } else {
                            binding.trailEndTimeText.setVisibility(View.VISIBLE);
                            binding.trailEndTimeText.setText(getString(R.string.txt_trial_left, fitTimeSpan));
                        }
                    } else {
                        binding.trailEndTimeText.setVisibility(View.GONE);
                    }
                    binding.redPointIcon.setVisibility(View.GONE);
                } else {
                    binding.topLeftIcon.setImageResource(R.mipmap.icon_buy_vip);
                    binding.trailEndTimeText.setVisibility(View.GONE);
                    binding.redPointIcon.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (currentCircle != null && currentCircle.isVip()) {
                    binding.topLeftIcon.setImageResource(R.mipmap.icon_vip_open);
                } else {
                    binding.topLeftIcon.setImageResource(R.mipmap.icon_buy_vip);
                }
                binding.trailEndTimeText.setVisibility(View.GONE);
                binding.redPointIcon.setVisibility(View.GONE);
                break;
            case 2:
                binding.topLeftIcon.setImageResource(R.mipmap.icon_message);
                binding.trailEndTimeText.setVisibility(View.GONE);
                binding.redPointIcon.setVisibility(hasRedPoint ? View.VISIBLE : View.GONE);
                break;
        }
    }

    public final void fetchInviteRecord() {
        // 检测邀请记录
        CircleApi.getInviteRecords(new ApiCallbackAdapter<InviteRecordBean>() {
            @Override
            public void onNext(InviteRecordBean record) {
                // A null record means there is no pending invitation, so no dialog appears.
                if (record == null) {
                    return;
                }
                ImageDialog dialog = new ImageDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object data) {
                        // Accepting joins through the record's circle_id and uid. On success,
                        // CircleClearedEvent makes onEvent clear the selection and reload circles,
                        // so the joined circle can be picked up. Declining does nothing.
                        CircleApi.inviteUser(record.circle_id, record.uid, new ApiCallbackAdapter<String>() {
                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(String content) {
                                showToast("加入成功");
                                EventBus.getDefault().post(new CircleClearedEvent());
                            }
                        });
                    }
                });
                dialog.setImage(R.mipmap.pic_invite_record, "915:345");
                dialog.setHeaderText(record.nick_name);
                dialog.setFirstText("邀请你加入");
                dialog.setFirstCenter(true);
                dialog.setSecondText("\"" + record.circle_name + "\"");
                dialog.setSecondCenter(true);
                dialog.setSecondColor(R.color.color_5b8ff9);
                dialog.setSecondBold(true);
                dialog.setCancelText("不接受");
                dialog.setConfirmText("接受邀请");
                dialog.setBottomText(getString(R.string.request_notice));
                dialog.show();
            }

        });
    }

    /**
     * 检测是否需要红点
     */
    public final void fetchUnreadMessages() {
        // Without a login there is no request, so hasRedPoint keeps its previous value.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        MessageApi.fetchMessages(1, 1, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> bean) {
                if (bean == null) {
                    return;
                }
                // Only the red_point flag of the response is read; the returned messages
                // themselves are not used.
                hasRedPoint = bean.red_point;
                updateHeader();
            }

        });
    }

    public final void initTabs() {
        tabs[0] = new BottomTabHolder(binding.tab1Binding, 0);
        tabs[1] = new BottomTabHolder(binding.tab2Binding, 1);
        tabs[2] = new BottomTabHolder(binding.tab3Binding, 2);
        for (BottomTabHolder tab : tabs) {
            // Tab clicks go through switchTab, so clicking the tab already shown does nothing.
            tab.setOnTabClickListener(this::switchTab);
        }
    }

    public void initPush() {
        UserInfo bean = UserSession.loadUserInfo();
        // Push is initialised only when the stored user has a non-empty gt_alias;
        // onEvent(LoginEvent) calls this again once a login is made.
        if (bean == null || bean.user_info == null || TextUtils.isEmpty(bean.user_info.gt_alias)) {
            return;
        }
        PushManager.getInstance().initialize(mActivity, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(mActivity, PushIntentService.class);
    }

    public final void checkForUpdate() {
        UpdateChecker checker = new UpdateChecker();
        checker.checkUpdate(mActivity, true);
    }

    public final void refreshUserInfo() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        UserInfoApi.refreshUserInfo();
    }

    /**
     * Called at start-up with prompt true, from the circle menu with its adapter, and after login
     * or a cleared circle with neither. The adapter argument only signals that the menu is
     * opening; data always goes to the circleAdapter field. Any exception inside onNext is caught
     * and only printed.
     */
    public final void loadCircles(boolean prompt, CircleListAdapter adapter) {
        CircleApi.getCircleList(new ApiCallbackAdapter<List<CircleInfoBean>>() {
            @Override
            public void onNext(List<CircleInfoBean> content) {
                try {
                    // The raw result goes to uploadCircles before the null check, so a null or
                    // empty list stops gathering on a connected service.
                    uploadCircles(content);
                    if (content == null) {
                        content = new ArrayList<>();
                    }
                    // The no-circle prompt needs both location checks to pass, so it never
                    // competes with the permission dialogs from checkPermissions. Confirm creates
                    // a circle, cancel opens the invite-code dialog.
                    if (prompt && content.isEmpty() && PermissionUtil.checkLocationService(mActivity) && PermissionUtil.checkLocationPermission(mActivity)) {
                        ImageDialog dialog = new ImageDialog(mActivity, new ActionCallback() {
                            @Override
                            public void onConfirm(@Nullable Object data) {
                                CircleCreateActivity.start(mActivity);
                            }

                            @Override
                            public void onCancel() {
                                new InviteCodeDialog(mActivity).show();
                            }

                        });
                        dialog.setImage(R.mipmap.pic_family_none, "915:510");
                        dialog.setHeaderText("未加入家族将无法查看定位");
                        dialog.setFirstText("请先创建或加入家族后体验服务");
                        dialog.setFirstCenter(true);
                        dialog.setCancelText("加入家族");
                        dialog.setConfirmText("创建家族");
                        dialog.show();
                    }
                    CircleListBean bean = new CircleListBean();
                    circleList = content;
                    if (circleAdapter != null) {
                        circleAdapter.setNewData(circleList);
                    }
                    // 保存所有圈子
                    bean.content.addAll(circleList);
                    AppState.saveMineCircleList(bean);
                    // 切换默认圈子
                    if (circleList.size() > 0) {
                        if (adapter != null) {
                            circleAdapter.setNewData(circleList);
                            binding.selectCircleLayout.setVisibility(View.VISIBLE);
                        }
                        // 首次切换场景下才需要重载入圈子
                        if (currentCircle == null) {
                            currentCircle = circleList.get(0);
                            EventBus.getDefault().post(new CircleRefreshEvent(currentCircle, true, false));
                        }
                    } else {
                        // An empty list clears the selection and hides the menu, and the event
                        // carries a null circle so listeners fall back to the no-circle state.
                        currentCircle = null;
                        binding.selectCircleLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new CircleRefreshEvent(currentCircle, true, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On failure, gathering is stopped as for an empty list; an opening menu still
                // shows the previously loaded circleList.
                uploadCircles(null);
                if (adapter != null) {
                    circleAdapter.setNewData(circleList);
                    binding.selectCircleLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * The detail replaces the matching entry of circleList by id, or is appended when absent, and
     * the whole list is saved again. members is set to null before the bean is stored. On a null
     * result or an error, the passed-in circle is re-posted so listeners still receive a refresh.
     */
    public final void fetchCircleDetail(CircleInfoBean circle) {
        CircleApi.getCircleInfo(circle.id, new ApiCallbackAdapter<CircleInfoBean>() {
            @Override
            public void onNext(CircleInfoBean bean) {
                if (bean == null) {
                    EventBus.getDefault().post(new CircleRefreshEvent(circle));
                    return;
                }
                bean.members = null;
                currentCircle = bean;
                EventBus.getDefault().post(new CircleRefreshEvent(currentCircle));
                CircleListBean listBean = new CircleListBean();
                if (circleList == null) {
                    circleList = new ArrayList<>();
                }
                int index = -1;
                for (int i = 0; i < circleList.size(); i++) {
                    if (circleList.get(i).id == bean.id) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    circleList.add(bean);
                } else {
                    circleList.set(index, bean);
                }
                listBean.content.addAll(circleList);
                AppState.saveMineCircleList(listBean);
            }

            @Override
            public void onError(ApiException e) {
                EventBus.getDefault().post(new CircleRefreshEvent(circle));
            }
        });
    }

    /**
     * 启动定位服务
     */
    public final void startLocationService() {
        // Nothing is started or bound when the activity is no longer alive.
        if (!SystemUtil.isLiving(this)) {
            return;
        }
        Intent intent = new Intent(mActivity, LocationService.class);
        if (!SystemUtil.isServiceWork(mActivity, LocationService.class.getName())) {
            LogUtils.d("LocationService", "start service");
            // From Android 8 (API 26) a service started this way must go through
            // startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            LogUtils.d("LocationService", "service already start");
        }
        // Binding happens whether or not the service was already running, so the connection is
        // made again for each new activity.
        bindLocationService();
    }

    public final void bindLocationService() {
        // Binding through the application context matches the unbindService call in onDestroy,
        // which must use the same context.
        Intent intent = new Intent(MyApplication.getInstance(), LocationService.class);
        MyApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // 有会员或试用圈子时向定位服务设置上报参数，没有圈子时停止采集
    public final void uploadCircles(List<CircleInfoBean> circleList) {
        // The list parameter hides the circleList field. The stream has no scheduler, so it runs
        // on the calling thread and onComplete finishes before this method returns.
        if (circleList != null && circleList.size() > 0) {
            Observable.fromIterable(circleList)
                    .filter(new Predicate<CircleInfoBean>() {
                        @Override
                        public boolean test(CircleInfoBean bean) throws Exception {
                            // Only circles whose vip_status is VIP, VIP_EX or TRIAL are counted.
                            // For example, [TRIAL, another status] gives count 1, so the ids are
                            // sent.
                            return TextUtils.equals(bean.vip_status, "VIP") || TextUtils.equals(bean.vip_status, "VIP_EX") || TextUtils.equals(bean.vip_status, "TRIAL");
                        }
                    })
                    .subscribe(new Observer<CircleInfoBean>() {
                        public int count = 0;

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CircleInfoBean circle) {
                            if (circle != null) {
                                count++;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Skipped while the service is not yet connected; onServiceConnected
                            // sends them then.
                            if (count > 0 && locationService != null) {
                                try {
                                    locationService.setAmapInfo(UserSession.getAmapSid(), UserSession.getAmapTid(), UserSession.getAmapTraceId());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
        } else {
            // Null or empty input stops gathering, but only if the service is already connected.
            if (locationService != null) {
                try {
                    locationService.stopGathering();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * currentTab is updated before showFragment because showFragment calls updateHeader, which
     * reads it. commitAllowingStateLoss lets the switch go through even after the state has been
     * saved, as can happen when onNewIntent calls this; the change may then be lost on restore.
     */
    public void switchTab(int position) {
        if (currentTab == position) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        currentTab = position;
        updateTabs(position);
        showFragment(ft, position);
        ft.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        // Type 0 refreshes the user, push setup and circles, then binds the push alias to the user
        // id. Type 1 only unbinds the alias. Other types are ignored.
        switch (event.type) {
            case 0:
                refreshUserInfo();
                initPush();
                loadCircles(false, null);
                PushClient.getInstance(this).bindAlias(String.valueOf(UserSession.getUid()));
                break;
            case 1:
                PushClient.getInstance(this).unbindAlias();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event == null) {
            return;
        }
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleUpdateEvent event) {
        if (event != null && event.circleInfo != null) {
            fetchCircleDetail(event.circleInfo);
        }
    }

    /**
     * The circle menu, loadCircles and fetchCircleDetail post this event from the main thread.
     * With MAIN mode, EventBus delivers it here directly during post. A null circleInfo is
     * accepted and is published to CurrentCircle as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        if (event == null) {
            return;
        }
        currentCircle = event.circleInfo;
        CurrentCircle.setCurrentCircle(currentCircle);
        updateHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleClearedEvent event) {
        if (event == null) {
            return;
        }
        // Clearing first means loadCircles sees no selection and picks the first circle of the new
        // list, or announces none when the list is empty.
        currentCircle = null;
        updateHeader();
        loadCircles(false, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        if (event == null) {
            return;
        }
        String url = event.url;
        Bundle bundle = event.extras;
        // A non-empty url wins over the extras bundle, and the event is removed afterwards so a
        // later registration does not handle it again.
        if (!TextUtils.isEmpty(url)) {
            DeepLinkHandler.openLink(this, url);
        } else if (bundle != null) {
            PushClickHandler.onPushClicked(this, bundle);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(InviteEvent event) {
        if (event == null) {
            return;
        }
        // The sticky event is removed before the dialog is built, so it is handled only once. If
        // no circle is selected, confirming does nothing.
        EventBus.getDefault().removeStickyEvent(event);
        ImageDialog dialog = new ImageDialog(mActivity, new ActionCallback() {
            @Override
            public void onConfirm(@Nullable Object data) {
                // 找不到圈子
                if (currentCircle == null) {
                    return;
                }
                CircleInviteActivity.start(mActivity, currentCircle.id);
            }
        });
        dialog.setImage(R.mipmap.pic_family_invite, "915:345");
        dialog.setHeaderText("快来邀请你的家人加入吧～");
        dialog.setCancelVisible(false);
        dialog.setConfirmText("立即邀请");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to every fragment the manager holds, hidden ones included, after the
        // activity's own handling.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced entirely by SettingsNavigator.handleBack.
        SettingsNavigator.handleBack(this);
    }

    @Override
    public void onDestroy() {
        // Event subscriptions and the receiver are dropped before the service is unbound, so no
        // handler runs against a destroyed activity.
        EventBus.getDefault().unregister(this);
        ApiManage.getInstance().cancelAll();
        unregisterReceiver(logoutReceiver);
        // unbindService throws IllegalArgumentException when the connection is not bound, which is
        // why the call is wrapped and only printed.
        try {
            if (serviceConnection != null) {
                MyApplication.getInstance().unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again here; the filter was built with this same string.
            if (!TextUtils.equals("status_logout_" + getApplicationInfo().packageName, intent.getAction())) {
                return;
            }
            // A logout dialog already on screen absorbs repeated broadcasts, so only one is shown.
            if (logoutDialog != null && logoutDialog.isShowing()) {
                return;
            }
            // 找到最上面的页面
            Activity activity = ActivityManagerUtil.getInstance().getLastActivity();
            if (!SystemUtil.isLiving(activity)) {
                return;
            }
            // The dialog is attached to the topmost living activity, which need not be this one.
            // It cannot be cancelled and has no cancel button, so confirming, which clears the
            // login data and opens the login page, is the only way out.
            logoutDialog = new CommonDialog(activity, new ActionCallback() {
                @Override
                public void onConfirm(@Nullable Object data) {
                    SettingActivity.clearLoginData();
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }

            });
            logoutDialog.setTitleText("账号被其他设备登录");
            logoutDialog.setMessage("同一账号同时只能在一台设备登录");
            logoutDialog.setMessageCentered(true);
            logoutDialog.setShowCancel(false);
            logoutDialog.setConfirmText("知道了");
            logoutDialog.setCancelable(false);
            logoutDialog.show();
        }
    };

    /**
     * Interface fields are implicitly public static final. Each tag is the simple class name of
     * its fragment, used both when adding and when looking up leftovers.
     */
    public interface FragmentTags {
        String locationTag = LocationFragment.class.getSimpleName();
        String defendTag = DefendFragment.class.getSimpleName();
        String mineTag = MineFragment.class.getSimpleName();
    }

    /**
     * An inner class so convert can read currentCircle; calling notifyDataSetChanged after a
     * switch re-runs convert and moves the check mark.
     */
    public class CircleListAdapter extends BaseQuickAdapter<CircleInfoBean, BaseViewHolder> {
        public CircleListAdapter() {
            super(R.layout.item_location_select_group);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, CircleInfoBean item) {
            NetImageView coverView = baseViewHolder.getView(R.id.logo);
            ImageView checkView = baseViewHolder.getView(R.id.check);
            TextView nameView = baseViewHolder.getView(R.id.name);
            TextView inviteCodeView = baseViewHolder.getView(R.id.invite_code);
            coverView.loadRoundImage(item.cover, 18, R.mipmap.ic_circle_cover_default);
            nameView.setText(item.name);
            inviteCodeView.setText("邀请码：" + item.invite_code);
            // The check mark is shown only on the row whose id matches the current circle; with no
            // selection, no row is checked.
            if (currentCircle != null && currentCircle.id == item.id) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }
    }

}
