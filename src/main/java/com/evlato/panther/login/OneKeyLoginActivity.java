/*
 * Acts as a waiting screen until a sticky OneKeyLoginEvent arrives, then shows the one-key login
 * page or hands off to LoginActivity. onCreate sets a 3-second fallback before registering on the
 * bus, and the event cancels that fallback. For code 1022 it shows the page, with this activity as
 * the action, result and auth listener. A token result with code 1000 is exchanged through
 * UserApi.loginByToken, and success routes the same way LoginActivity does. Every failure path
 * leaves through navigateToLogin.
 */
package com.evlato.panther.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import onekey.sdk.listener.OneKeyActionListener;
import onekey.sdk.listener.OneKeyAuthListener;
import onekey.sdk.listener.OneKeyResultListener;
import app.event.LoginEvent;
import app.event.OneKeyLoginEvent;
import app.login.OneKeyLoginHelper;
import app.login.api.UserApi;
import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.LogUtils;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;

import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginActivity extends BaseActivity implements OneKeyActionListener, OneKeyResultListener, OneKeyAuthListener {
    /**
     * Holds only the fallback callback. onDestroy sets it to null, and onEvent uses that null to
     * ignore events that arrive after destruction.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        OneKeyLoginHelper.reportLoginResult();
        // Fallback: if no OneKeyLoginEvent arrives within 3000 ms, the code login screen opens.
        handler.postDelayed(() -> navigateToLoginDefault(), 3 * 1000);
        // Because the subscription is sticky, an event posted before this call is still delivered
        // when registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OneKeyLoginEvent event) {
        // Removing the sticky event keeps a later instance of this screen from handling the same
        // result again.
        EventBus.getDefault().removeStickyEvent(OneKeyLoginEvent.class);
        if (handler == null) {
            return;
        }
        // Cancels the 3-second fallback so it cannot also navigate after this event is handled.
        handler.removeCallbacksAndMessages(null);
        if (1022 == event.getCode()) {
            OneKeyLoginHelper.showOneKeyLogin(this, false, this, this, this);
        } else {
            navigateToLoginDefault();
        }
    }

    public final void navigateToLoginDefault() {
        navigateToLogin("");
    }


    /**
     * With empty content this screen's own extras are forwarded; otherwise only the "login_first"
     * message is sent. Any exception while copying is printed, and navigation still goes ahead.
     */
    public final void navigateToLogin(String content) {
        Intent intent = new Intent(this, LoginActivity.class);
        try {
            if (TextUtils.isEmpty(content)) {
                intent.putExtras(getIntent().getExtras());
            } else {
                intent.putExtra("login_first", content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        // Finishing keeps this short-lived screen off the back stack.
        finish();
    }

    @Override
    public void onInitResult(int code, String result) {
        // Any init code other than 1000 falls back to code login.
        if (code == 1000) {
            StatisticsAgent.pageStart(this, -1, 3);
            StatisticsAgent.view(this, -101L, 3);
            StatisticsAgent.view(this, -102L, 3);
        } else {
            navigateToLoginDefault();
        }
    }

    @Override
    public void onTokenResult(int code, String result) {
        if (code == 1000) {//统一回调code为1000表示成功
            LogUtils.d(OneKeyLoginHelper.TAG, "code:" + code);
            // A missing key, malformed JSON or empty value all leave the token empty, and that
            // leads to code login with a message.
            String token = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("token")) {
                    token = jsonObject.optString("token");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(token)) {
                OneKeyLoginHelper.onPageLeave(null);
                navigateToLogin("登录失败，请用验证码登录");
                return;
            }
            // The one-key token is sent with login_type 3.
            UserApi.loginByToken(JSONObjectBuilder.build()
                    .add("login_type", 3)
                    .add("access_token", token)
                    .add("openid", "YOUR_ONE_KEY_APP_ID")
                    .create().toString(), new ApiCallbackAdapter<UserInfo>() {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            UserSession.setUserInfo(userInfo);
                            EventBus.getDefault().post(new LoginEvent(0));
                            OneKeyLoginHelper.onPageLeave(mActivity);
                            if (userInfo != null && userInfo.user_info != null && !userInfo.user_info.in_circle) {
                                CircleCreateActivity.start(mActivity, true, null);
                            } else {
                                startActivity(new Intent(mActivity, MainActivity.class));
                            }
                            finish();
                        }

                        @Override
                        public void onError(ApiException e) {
                            OneKeyLoginHelper.onPageLeave(null);
                            navigateToLogin("登录失败，请用验证码登录");
                        }
                    });
        } else if (code == 1011) {
            OneKeyLoginHelper.onPageLeave(mActivity);
            finish();
        } else {//其他情况认为登录失败，跳转至登录页
            OneKeyLoginHelper.onPageLeave(null);
            navigateToLoginDefault();
        }
    }

    @Override
    public void onActionResult(int code, int operator, String result) {
        // Code -1 records the click and switches to code login; code 3 only records its click.
        if (code == -1) {
            StatisticsAgent.click(mActivity, -102L, 3);
            navigateToLoginDefault();
        } else if (code == 3) {
            StatisticsAgent.click(mActivity, -101L, 3);
        }
    }
}
