/*
 * Settings screen that links to agreements, the about page, privacy settings and an update check,
 * and handles account deletion and logout behind confirmation dialogs. Logout calls the server
 * first; only on success does it clear local state through clearLoginData, open the login screen
 * and finish. clearLoginData wipes the session and routing data, posts circle-refresh and login
 * events so that open screens can reset, stops location updates, and binds to LocationService just
 * long enough to stop and release it.
 */
package com.evlato.panther.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import app.dialog.CommonDialog;
import app.dialog.ConfirmDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleRefreshEvent;
import app.event.LoginEvent;
import app.location.LocationHelper;
import app.login.api.UserApi;
import app.login.api.UserInfoApi;
import app.net.ApiUrls.H5Urls;
import app.routing.Routing;
import app.session.UserSession;
import app.update.UpdateChecker;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.MyApplication;
import com.evlato.panther.R;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.databinding.ActivitySettingBinding;
import com.evlato.panther.login.LoginActivity;
import com.evlato.panther.service.ILocationService;
import com.evlato.panther.service.LocationService;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingBinding binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.tvTitle.setText("");

        String versionName = "1.1.0";
        binding.tvVersion.setText(getString(R.string.current_version, versionName));

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.csAgreement.setOnClickListener(this);
        binding.csPrivacy.setOnClickListener(this);
        binding.csAbout.setOnClickListener(this);
        binding.csUpdate.setOnClickListener(this);
        binding.csPrivacySetting.setOnClickListener(this);
        binding.csDeleteAccount.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 回退
                finish();
                break;
            case R.id.cs_delete_account:
                // 注销账号
                ConfirmDialog deleteDialog = new ConfirmDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        // Confirm sends the deletion request at once. Success only shows a toast,
                        // and the user stays signed in on this screen.
                        UserInfoApi.deleteUserData(1, new ApiCallbackAdapter<String>() {
                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                showToast("");
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                showToast(e.getMessage());
                            }
                        });
                    }
                });
                deleteDialog.setData("", "15天后自动注销\n注销时将退出所有家族", "", "", R.mipmap.ic_hint_warning);
                deleteDialog.show();
                break;
            case R.id.cs_agreement:
                // 用户协议
                WebViewActivity.start(mActivity, H5Urls.agreementUrl, getString(R.string.user_agreement));
                break;
            case R.id.cs_privacy:
                // 隐私协议
                WebViewActivity.start(mActivity, H5Urls.privacyUrl, getString(R.string.privacy_policy));
                break;
            case R.id.cs_about:
                // 关于我们
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.cs_update:
                // 检查更新
                checkUpdate();
                break;
            case R.id.cs_privacy_setting:
                // 隐私设置
                startActivity(new Intent(mActivity, PrivacySettingActivity.class));
                break;
            case R.id.tv_logout:
                // 退出登录
                CommonDialog commonDialog = new CommonDialog(mActivity, new ActionCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        UserApi.logout(new ApiCallbackAdapter<String>() {

                            @Override
                            public void onNext(String s) {
                                // Local data is cleared only after the server accepts the logout;
                                // on error the user stays signed in and sees the message.
                                clearLoginData();

                                showToast("");
                                // Opens login and then finishes this screen; other activities in
                                // the back stack are not cleared by this intent.
                                startActivity(new Intent(mActivity, LoginActivity.class));
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                });
                commonDialog.setTitleText("");
                commonDialog.setMessage("确定退出登录吗？");
                commonDialog.setMessageCentered(true);
                commonDialog.setCancelText("");
                commonDialog.setConfirmText("");
                commonDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Each tap builds a fresh checker, so no check state is kept between taps.
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.checkUpdate(mActivity, false);
    }

    /**
     * 清除登录相关信息
     */
    public static void clearLoginData() {
        // 清除用户信息
        UserSession.clearUserInfo();
        // Static and using only the application context, so it can run without this activity. The
        // session is cleared before the events are posted, so any subscriber that reads
        // UserSession sees it empty.
        Routing.clear(MyApplication.getInstance());
        // 发送家族刷新的事件
        EventBus.getDefault().post(new CircleRefreshEvent(null, true, false));
        // 发送退出登录的消息
        EventBus.getDefault().post(new LoginEvent(1));
        // Stops the in-process location helper before the service is released.
        LocationHelper.getInstance(MyApplication.getInstance()).stop();
        // 释放LocationService
        Intent stopIntent = new Intent(MyApplication.getInstance(), LocationService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, only so it can be told
        // to stop. The connection unbinds itself after stopLocating and release.
        MyApplication.getInstance().bindService(stopIntent, new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // Any failure here is only printed. The unbind sits inside the try, after both
                    // remote calls.
                    ILocationService locationService = ILocationService.Stub.asInterface(service);
                    locationService.stopLocating();
                    locationService.release();
                    MyApplication.getInstance().unbindService(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }
}
