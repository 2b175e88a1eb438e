/*
 * Shows the signed-in user's profile page (avatar, nickname, masked phone and the family circle's
 * VIP state) and sends taps to settings, circle screens, web pages and edit dialogs. The circle
 * bean arrives in the fragment arguments under "bean", and later CircleRefreshEvent posts replace
 * it. UserInfoUpdatedEvent posts make the header re-read the profile from UserSession. Avatar
 * uploads, nickname edits and pull-to-refresh all store the server's reply in UserSession and then
 * post UserInfoUpdatedEvent, so this fragment's own subscriber redraws the header. EventBus
 * registration starts in onCreateView and ends in onDestroyView, and initView must have run before
 * the page-visibility callbacks use the handler.
 */
package com.evlato.panther.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.EditDialog;
import app.dialog.ImageDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleRefreshEvent;
import app.event.UserInfoUpdatedEvent;
import app.login.api.UserInfoApi;
import app.net.ApiUrls.H5Urls;
import app.picker.PickerController;
import app.session.UserSession;

import cn.weli.base.fragment.BaseFragment;
import cn.weli.common.DensityUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.SystemUtil;
import cn.weli.common.UtilsManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.pullrefresh.PullRefreshLayout;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.time.TimeUtils;

import com.evlato.panther.R;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.UserInfoBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.circle.CircleFunctionActivity;
import com.evlato.panther.circle.CircleManageActivity;
import com.evlato.panther.databinding.FragmentMineBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Inflated in onCreateView, and every UI method reads views through it, so none of them may
     * run before onCreateView.
     */
    public FragmentMineBinding binding;
    // 家族详细信息
    public CircleInfoBean circleInfo;
    /**
     * Created lazily on the first avatar tap and reused after that; onActivityResult forwards
     * results to it only once it exists.
     */
    public PickerController pickerController;

    /**
     * Created in initView; it delays the page-start statistics call, and onPageInVisible drops any
     * post still pending.
     */
    public Handler handler;

    /**
     * Stores the circle under the key "bean", which onCreateView reads back, so the two keys must
     * change together. A null circle leads to the no-family state in the VIP area and the circle
     * entries.
     */
    public static MineFragment newInstance(CircleInfoBean circleInfo) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        // 通过bundle传对象
        args.putParcelable("bean", circleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(getLayoutInflater());
        Bundle bundle = getArguments();
        // Without arguments circleInfo stays null, which updateVipStatus and the click handlers
        // treat as having no circle.
        if (bundle != null) {
            circleInfo = bundle.getParcelable("bean");
        }
        // Registered here and unregistered in onDestroyView; EventBus throws if the same
        // subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView touches binding views, so it must run only once the view exists.
        initView();
    }

    /**
     * 初始化view
     */
    public final void initView() {
        handler = new Handler();
        // The cast requires the pull-refresh view's direct parent to be a ConstraintLayout, or it
        // throws ClassCastException. The new top margin is the status bar height plus 55dp in
        // pixels: for example, 24px plus 55dp at density 2 gives 24 + 110 = 134px.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.pullRefresh
                .getLayoutParams();
        // 设置topMargin
        params.topMargin = SystemUtil.getStatusBarHeight(mContext) + DensityUtil.dip2px(mContext, 55);
        binding.pullRefresh.setOnRefreshListener(this);
        // The refresh animation starts as the page opens. Only pull-to-refresh stays enabled, and
        // load-more is switched off.
        binding.pullRefresh.autoRefreshAnim();
        binding.pullRefresh.setLoadMoreEnable(false);
        binding.pullRefresh.setPullRefreshEnable(true);

        // Fills the header and VIP area from cached session data and the argument bean before any
        // network reply arrives.
        updateUserInfo();
        updateVipStatus();

        binding.ivEditNick.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);
        binding.csVip.setOnClickListener(this);
        binding.tvFunction.setOnClickListener(this);
        binding.tvHome.setOnClickListener(this);
        binding.tvOptimize.setOnClickListener(this);
        binding.tvHelp.setOnClickListener(this);
        binding.tvContact.setOnClickListener(this);
        binding.tvSetting.setOnClickListener(this);
    }

    /**
     * VIP信息刷新
     */
    public final void updateVipStatus() {
        // A missing circle or an empty status gets the same look as the default branch: plain
        // title, no crown and no end time.
        if (circleInfo == null || TextUtils.isEmpty(circleInfo.vip_status)) {
            binding.ivVipCrown.setVisibility(View.GONE);
            binding.ivHomeTitle.setImageResource(R.mipmap.img_home_title_plain);
            binding.tvButton.setText("");
            binding.tvEndTime.setVisibility(View.GONE);
            return;
        }
        // Matches the exact strings TRIAL and VIP, so any other value, including different letter
        // case, falls to default.
        switch (circleInfo.vip_status) {
            case "TRIAL":
                // 试用期
                binding.ivVipCrown.setVisibility(View.GONE);
                binding.ivHomeTitle.setImageResource(R.mipmap.img_home_title_plain);
                binding.tvButton.setText("");
                // The expiry is in milliseconds, and zero or a negative value hides the end-time
                // row. This trial branch passes a different format pattern than the VIP branch.
                if (circleInfo.vip_expire_time > 0) {
                    binding.tvEndTime.setVisibility(View.VISIBLE);
                    binding.tvEndTime.setText(TimeUtils.millis2String(circleInfo.vip_expire_time, "") + "");
                } else {
                    binding.tvEndTime.setVisibility(View.GONE);
                }
                break;
            case "VIP":
                // 活跃期
                binding.ivVipCrown.setVisibility(View.VISIBLE);
                binding.ivHomeTitle.setImageResource(R.mipmap.img_home_title_gold);
                binding.tvButton.setText("");
                if (circleInfo.vip_expire_time > 0) {
                    binding.tvEndTime.setVisibility(View.VISIBLE);
                    // Active VIP expiry is shown with the year.month.day pattern.
                    binding.tvEndTime.setText(TimeUtils.millis2String(circleInfo.vip_expire_time, "yyyy.MM.dd") + "");
                } else {
                    binding.tvEndTime.setVisibility(View.GONE);
                }
                break;
            default:
                // 非试用/活跃期
                binding.ivVipCrown.setVisibility(View.GONE);
                binding.ivHomeTitle.setImageResource(R.mipmap.img_home_title_plain);
                binding.tvButton.setText("");
                binding.tvEndTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads avatar, nickname and phone only from UserSession, so it shows whatever was last stored
     * there. An empty phone hides its row; otherwise the number is shown masked by
     * hidePhoneMiddleNumber.
     */
    public final void updateUserInfo() {
        binding.ivAvatar.loadRoundImage(UserSession.getAvatar(), 25, R.drawable.ic_avatar_default);
        binding.tvName.setText(UserSession.getNickName());
        String phone = UserSession.getPhone();
        if (TextUtils.isEmpty(phone)) {
            binding.tvPhone.setVisibility(View.GONE);
        } else {
            binding.tvPhone.setVisibility(View.VISIBLE);
            binding.tvPhone.setText(UtilsManager.hidePhoneMiddleNumber(phone));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back through the fragment and are forwarded here. Before the first
        // avatar tap there is no controller, and results are dropped.
        if (pickerController != null) {
            pickerController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                // 设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.iv_avatar:
                // The controller and its callback are built once; after that, every tap only
                // reopens the picker.
                if (pickerController == null) {
                    pickerController = new PickerController(getActivity());
                    pickerController.setListener(new PickerController.PickerCallback() {
                        @Override
                        public void onSelected(String filePath) {
                            // An empty path means nothing usable was chosen, so no upload is sent.
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            // Only the file path is supplied here. On success the returned user
                            // replaces the session copy, and the posted event makes updateUserInfo
                            // redraw the avatar.
                            UserInfoApi.updateUserInfo("", filePath, new ApiCallbackAdapter<UserInfoBean>() {
                                @Override
                                public void onNext(UserInfoBean bean) {
                                    UserSession.setUserInfoBean(bean);
                                    EventBus.getDefault().post(new UserInfoUpdatedEvent());
                                }

                                @Override
                                public void onError(ApiException e) {
                                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                        showToast(e.getMessage());
                                    } else {
                                        showToast("");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCropped(String filePath) {

                        }
                    });
                }

                pickerController.openPicker();
                break;
            case R.id.iv_edit_nick:
                // 修改昵称
                EditDialog dialog = new EditDialog(mContext);
                dialog.setTitleText("");
                dialog.setInputText(UserSession.getNickName());
                dialog.setInputBold(true);
                dialog.setConfirmText("");
                // The dialog stays open after confirm so that a rejected nickname can be
                // corrected; it closes only on a successful save or on cancel.
                dialog.setDismissOnClick(false);
                dialog.setListener(new ActionCallback() {
                    @Override
                    public void onConfirm(@Nullable Object object) {
                        // A confirm result that is not a String is ignored without feedback.
                        if (!(object instanceof String)) {
                            return;
                        }
                        String nickName = (String) object;
                        // String length counts UTF-16 units, so a 12-character name is refused
                        // before any request, and characters outside the basic plane count as two.
                        if (TextUtils.isEmpty(nickName)) {
                            showToast("昵称不能为空");
                        } else if (nickName.length() > 11) {
                            showToast("昵称最多11个字");
                        } else {
                            UserInfoApi.updateUserInfo(nickName, "", new ApiCallbackAdapter<UserInfoBean>() {
                                @Override
                                public void onNext(UserInfoBean userInfoBean) {
                                    UserSession.setUserInfoBean(userInfoBean);
                                    EventBus.getDefault().post(new UserInfoUpdatedEvent());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                        showToast(e.getMessage());
                                    } else {
                                        showToast("");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.cs_vip:
                // 开通VIP
                StatisticsAgent.click(mContext, -101L, 3, "", buildStatisticsParams());
                VipPaymentActivity.start(mContext, circleInfo);
                break;
            case R.id.tv_function:
                // 家族功能
                if (circleInfo != null && circleInfo.id > 0) {
                    CircleFunctionActivity.start(mContext, circleInfo);
                } else {
                    ImageDialog imageDialog = new ImageDialog(mContext, new ActionCallback() {
                        @Override
                        public void onConfirm(@Nullable Object object) {
                            CircleCreateActivity.start(mContext);
                        }

                        @Override
                        public void onCancel() {
                            // 加入家族
                            new InviteCodeDialog(mContext).show();
                        }
                    });
                    imageDialog.setImage(R.mipmap.pic_family_empty, "");
                    imageDialog.setHeaderText("至少加入一个家族才可使用该功能");
                    imageDialog.setCancelText("");
                    imageDialog.setConfirmText("");
                    imageDialog.show();
                }
                break;
            case R.id.tv_help:
                // 帮助
                WebViewActivity.start(mContext, H5Urls.helpUrl, "");
                break;
            case R.id.tv_contact:
                // 联系我们
                WebViewActivity.start(mContext, H5Urls.contactUrl, "");
                break;
            case R.id.tv_home:
                // 家族管理
                if (circleInfo != null && circleInfo.id > 0) {
                    CircleManageActivity.start(mContext, circleInfo);
                } else {
                    ImageDialog imageDialog = new ImageDialog(mContext, new ActionCallback() {
                        @Override
                        public void onConfirm(@Nullable Object object) {
                            CircleCreateActivity.start(mContext);
                        }

                        @Override
                        public void onCancel() {
                            // 加入家族
                            new InviteCodeDialog(mContext).show();
                        }
                    });
                    imageDialog.setImage(R.mipmap.pic_family_empty, "");
                    imageDialog.setHeaderText("至少加入一个家族才可使用该功能");
                    imageDialog.setCancelText("");
                    imageDialog.setConfirmText("");
                    imageDialog.show();
                }
                break;
            case R.id.tv_optimize:
                // 耗电优化
                WebViewActivity.start(mContext, H5Urls.settingGuideUrl, "");
                break;
            default:
                break;
        }

    }

    /**
     * Delivered on the main thread, so views can be updated directly; events posted by this
     * fragment itself also arrive here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdatedEvent event) {
        if (event == null) {
            return;
        }
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        if (event == null) {
            return;
        }
        // The event's circle replaces the stored one outright; a null circle resets the VIP area
        // to its plain state through the first check in updateVipStatus.
        this.circleInfo = event.circleInfo;
        updateVipStatus();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The page start is logged 300 ms after the page becomes visible. If the page hides first,
        // onPageInVisible removes the pending post, so the start is never logged after its end.
        handler.postDelayed(() ->
                StatisticsAgent.pageStart(this, -1, 3, "", buildStatisticsParams()), 300);
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        StatisticsAgent.pageEnd(this, -1L, 3, "", buildStatisticsParams());
    }

    /**
     * Gives a JSON string such as {"family_status":1,"vip_status":"VIP"} when a circle exists, or
     * family_status 0 when it does not. The value is read fresh on each call, so start and end can
     * differ if the circle changed in between.
     */
    public final String buildStatisticsParams() {
        return JSONObjectBuilder.build()
                .add("family_status", circleInfo != null ? 1 : 0)
                .add("vip_status", circleInfo != null ? circleInfo.vip_status : "")
                .create()
                .toString();
    }

    @Override
    public void onRefresh() {
        // Fetches the profile again. Success stores it and posts the update event so that
        // updateUserInfo redraws; circleInfo is not refreshed here.
        UserInfoApi.getUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                UserSession.setUserInfoBean(userInfoBean);
                EventBus.getDefault().post(new UserInfoUpdatedEvent());
            }

            @Override
            public void onCompleted() {
                // Stops the spinner on normal completion. onError stops it as well, so it ends on
                // either path.
                binding.pullRefresh.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                } else {
                    showToast(R.string.request_failed);
                }
                binding.pullRefresh.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

}
