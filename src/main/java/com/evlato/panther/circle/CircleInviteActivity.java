/*
 * Runs the invite screen for one family circle. It reads a circle id from the launching intent,
 * fetches that circle through CircleApi, and fills the title, invite code, member-limit notice and
 * a four-column member grid from the result. The fetched circleInfo is shared by every click path,
 * and copy, share and phone invite return early while it is null, so they do nothing until a load
 * succeeds. A CircleRefreshEvent reloads the data on the main thread; the subscription lasts from
 * initView until onDestroy. Phone invites are checked locally and held behind a VIP prompt for
 * circles that are neither VIP nor trial before they are sent to the server.
 */
package com.evlato.panther.circle;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.session.AppState;
import app.session.UserSession;
import app.circle.member.CircleMemberDeleteAction;
import app.dialog.CommonDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.VipInterceptDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleRefreshEvent;
import app.circle.api.CircleApi;
import app.message.api.MessageApi;
import app.routing.DeepLinkHandler;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.UtilsManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;

import com.evlato.panther.R;
import com.evlato.panther.bean.BaseListResultBean;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.bean.MessageBean;
import com.evlato.panther.circle.adapter.CircleMemberAdapter;
import com.evlato.panther.databinding.ActivityCircleInviteBinding;
import com.evlato.panther.message.MessageCenterActivity;
import com.evlato.panther.mine.VipPaymentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleInviteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate and used only to delay the page-start statistics call in onResume by 300
     * ms.
     */
    public Handler handler;

    public ActivityCircleInviteBinding binding;
    public CircleMemberAdapter memberAdapter;

    /**
     * Set from the "id" extra, or 0 when the extra is absent, then overwritten with the id the
     * server returns, so later reloads use the server's value.
     */
    public long circleId;
    /**
     * Null until the first successful load, and set back to null when the server returns no
     * circle; buildStatusJson and the click handlers all read it.
     */
    public CircleInfoBean circleInfo;

    /**
     * Puts the circle id under the "id" extra, which is the key initView reads back.
     */
    public static void start(Activity activity, long circleId) {
        Intent intent = new Intent(activity, CircleInviteActivity.class);
        intent.putExtra("id", circleId);
        activity.startActivity(intent);
    }

    /**
     * Builds the status JSON sent with page and click statistics. family_status is 1 once a circle
     * is loaded and 0 otherwise, and vip_status is the circle's status or an empty string; a
     * loaded trial circle gives family_status 1 and vip_status "TRIAL".
     */
    public String buildStatusJson() {
        return JSONObjectBuilder.build()
                .add("family_status", this.circleInfo != null ? 1 : 0)
                .add("vip_status", this.circleInfo != null ? this.circleInfo.vip_status : "")
                .create().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCircleInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        handler = new Handler();
        // initView must run first: it sets circleId from the intent and creates memberAdapter, and
        // the load callback uses both.
        initView();
        loadCircleInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        if (event == null) return;
        loadCircleInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.pageEnd(mActivity, -3, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the red point reflects messages read on other screens after
        // returning here.
        loadRedPoint();
        // buildStatusJson runs when the delayed task fires, so a circle load that finishes within
        // the 300 ms is already reflected in the status.
        handler.postDelayed(() -> StatisticsAgent.pageStart(mActivity, -3, 1,"", buildStatusJson()), 300);
    }

    /**
     * 家族信息
     */
    public final void loadCircleInfo() {
        // On success the title, invite code, VIP button, limit notice and member grid are all
        // redrawn from the returned circle; a failure only shows a toast.
        CircleApi.getCircleInfo(circleId, new ApiCallbackAdapter<CircleInfoBean>() {
            @Override
            public void onNext(CircleInfoBean circle) {
                circleInfo = circle;
                // A null result changes only the title; the other views keep whatever the previous
                // load put in them.
                if (circleInfo == null) {
                    binding.includeTitleBar.tvTitle.setText(getString(R.string.circle_censorship));
                    return;
                }
                InitInfoBean initInfo = AppState.getInitInfo();
                circleId = circleInfo.id;
                binding.includeTitleBar.tvTitle.setText(circleInfo.name);
                binding.tvInviteCode.setText(circleInfo.invite_code);
                // The limit comes from the init info when it exists. Without it, VIP and other
                // statuses fall back to 20 and TRIAL falls back to 2, so a trial circle with no
                // init info shows 2 as its maximum in both the notice and the member count.
                int memberNumMax = 20;
                switch (circleInfo.vip_status) {
                    case "VIP":
                        binding.ivVipBuy.setVisibility(View.GONE);
                        memberNumMax = initInfo != null ? initInfo.member_num_max : 20;
                        binding.tvMemberNotice.setText(getString(R.string.circle_invite_des_vip, memberNumMax));
                        break;
                    case "TRIAL":
                        binding.ivVipBuy.setVisibility(View.VISIBLE);
                        memberNumMax = initInfo == null ? 2 : initInfo.trial_member_num_max;
                        binding.tvMemberNotice.setText(getString(R.string.circle_invite_des_trial, memberNumMax));
                        break;
                    // Any status other than "VIP" or "TRIAL" lands here and keeps the buy button
                    // visible.
                    default:
                        binding.ivVipBuy.setVisibility(View.VISIBLE);
                        memberNumMax = initInfo == null ? 20 : initInfo.member_num_max;
                        binding.tvMemberNotice.setText(getString(R.string.circle_invite_des_fail, memberNumMax));
                        break;
                }
                // The count pairs the list size with the limit chosen above. A null or empty list
                // shows only the none-member text and leaves the adapter's previous items in
                // place.
                if (circleInfo.members != null && !circleInfo.members.isEmpty()) {
                    binding.tvMemberCount.setText(getString(R.string.circle_member_count, circleInfo.members.size(), memberNumMax));
                    if (circleInfo.current_member != null) {
                        memberAdapter.setRole(circleInfo.current_member.role);
                    }
                    memberAdapter.setList(circleInfo.members);
                } else {
                    binding.tvMemberCount.setText(R.string.circle_none_member);
                }
            }

            @Override
            public void onError(ApiException ex) {
                // Shows the server's message when there is one, and the generic network-error
                // string otherwise.
                if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
                    showToast(ex.getMessage());
                } else {
                    showToast(R.string.net_error);
                }
            }
        });
    }

    /**
     * 获取服务器红点
     */
    public final void loadRedPoint() {
        // Logged-out users get no request, so the red point keeps its current visibility.
        if (!UserSession.isLoggedIn()) return;
        // Requests the first page with a single item; only the red_point flag of the result is
        // used, and null data hides the dot.
        MessageApi.fetchMessages(1, 1, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> data) {
                if (data != null && data.red_point) {
                    binding.ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    binding.ivRedPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void initView() {
        circleId = getIntent().getLongExtra("id", 0);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        binding.rvList.setLayoutManager(gridLayoutManager);

        memberAdapter = new CircleMemberAdapter();
        binding.rvList.setAdapter(memberAdapter);

        // 删除控制
        memberAdapter.addChildClickViewIds(R.id.iv_close);
        // The close icon on a member opens a warning-styled confirmation; CircleMemberDeleteAction
        // receives this activity and the tapped position and does the deletion.
        memberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_close) {
                CommonDialog commonDialog = new CommonDialog(mActivity, new CircleMemberDeleteAction(this, position));
                commonDialog.setTitleText("温馨提示");
                commonDialog.setMessage("确定要删除该家族成员吗？");
                commonDialog.setShowCancel(true);
                commonDialog.setWarnStyle(true);
                commonDialog.show();
            }
        });

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.ivMessage.setOnClickListener(this);
        binding.tvPhoneInvite.setOnClickListener(this);
        binding.tvCodeCopy.setOnClickListener(this);
        binding.tvWechatInvite.setOnClickListener(this);
        binding.tvInputCode.setOnClickListener(this);

        binding.ivVipBuy.setOnClickListener(this);

        // Registration comes after the binding and adapter exist, so a refresh event cannot reach
        // loadCircleInfo before they are ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message:
                startActivity(new Intent(mActivity, MessageCenterActivity.class));
                break;
            case R.id.iv_vip_buy:
                // The click is logged, and the payment screen opened, even if the circle has not
                // loaded yet.
                StatisticsAgent.click(mActivity, -301L, 1, "", buildStatusJson());
                VipPaymentActivity.start(mActivity, circleInfo);
                break;
            case R.id.tv_code_copy:
                // Nothing is copied before the circle loads or when no clipboard service is
                // available.
                if (circleInfo == null) return;
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null) return;
                ClipData clip = ClipData.newPlainText("", circleInfo.invite_code);
                cm.setPrimaryClip(clip);
                showToast("复制成功");
                break;
            case R.id.tv_wechat_invite:
                // Logged before the null check, so a tap is counted even when nothing is shared.
                StatisticsAgent.click(mActivity, -303L, 1, "",buildStatusJson());
                if (circleInfo == null) return;
                // An empty share_url gives an empty url parameter. Otherwise Uri.encode escapes
                // the URL so that its own "?" and "&" stay inside the deep link's single url
                // parameter.
                String url = TextUtils.isEmpty(circleInfo.share_url) ? "" : Uri.encode(circleInfo.share_url);
                DeepLinkHandler.openLink(mActivity, "panther://share/wechat?url=" + url);
                break;
            case R.id.tv_phone_invite:
                StatisticsAgent.click(mActivity, -302L, 1, "" ,buildStatusJson());
                UtilsManager.hideKeyboard(binding.etPhone);
                // Trims the input, then strips all spaces and every "+86". For example, " +86 138
                // 0000 0000" becomes "+86 138 0000 0000", then "+8613800000000", then
                // "13800000000".
                String phoneNumber = binding.etPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(R.string.toast_enter_member_phone);
                    return;
                }
                if (!UtilsManager.isPhoneNumberValid(phoneNumber)) {
                    showToast(getString(R.string.phone_validated));
                    return;
                }
                if (circleInfo == null) return;
                // Circles that are neither VIP nor trial get the VIP prompt instead of a request;
                // confirming the prompt opens the payment screen.
                if (!circleInfo.isVip() && !circleInfo.isTrial()) {
                    new VipInterceptDialog(mActivity, new ActionCallback() {
                        @Override
                        public void onConfirm(@Nullable Object data) {
                            super.onConfirm(data);
                            VipPaymentActivity.start(mActivity, circleInfo);
                        }
                    }).show();
                    return;
                }
                CircleApi.inviteByPhone(circleInfo.id, phoneNumber, new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String data) {
                        showToast("邀请成功");
                        // The field is cleared only on success, so after a failed invite the
                        // number stays for another try.
                        binding.etPhone.setText("");
                    }

                    @Override
                    public void onError(ApiException ex) {
                        // An error with no message shows the generic failure toast, even when its
                        // code is 302, because the code is checked only in the other branch.
                        if (ex == null || TextUtils.isEmpty(ex.getMessage())) {
                            showToast("邀请失败");
                        } else {
                            // 302: the invited number is not registered yet
                            if (ex.getCode() == 302) {
                                // Confirming builds the same share deep link as the share button,
                                // encoded the same way.
                                CommonDialog commonDialog = new CommonDialog(mActivity, new ActionCallback() {
                                    @Override
                                    public void onConfirm(@Nullable Object data) {
                                        String url = TextUtils.isEmpty(circleInfo.share_url) ? "" : Uri.encode(circleInfo.share_url);
                                        DeepLinkHandler.openLink(mActivity, "panther://share/wechat?url=" + url);
                                    }
                                });
                                commonDialog.setTitleText("对方暂未注册");
                                commonDialog.setMessage("通过微信邀请TA吧");
                                commonDialog.setShowCancel(true);
                                commonDialog.setConfirmText("微信邀请");
                                commonDialog.show();
                                binding.etPhone.setText("");
                            } else {
                                showToast(ex.getMessage());
                            }
                        }
                    }
                });
                break;
            case R.id.tv_input_code:
                StatisticsAgent.click(mActivity, -304L, 1, "",buildStatusJson());
                InviteCodeDialog dialog = new InviteCodeDialog(mActivity);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
