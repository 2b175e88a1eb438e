/*
 * Runs two login paths, phone number plus SMS code and WeChat authorization, and both require the
 * agreement checkbox. initViews builds the agreement links and wires the text watchers and the
 * checkbox to updateButtonState. That method only changes how the login button looks, so onClick
 * checks every input again. A successful code request starts SmsCountDownTimer, which locks the
 * code button. Every successful login stores the user in UserSession, posts LoginEvent(0) and
 * opens circle creation or the main screen depending on in_circle. The WeChat result comes back as
 * a ThirdPartyLoginEvent, so the bus registration made in onCreate must stay until onDestroy.
 */
package com.evlato.panther.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import app.net.ApiUrls;
import app.credentials.AppCredentials;
import app.event.LoginEvent;
import app.event.ThirdPartyLoginEvent;
import app.login.OneKeyLoginHelper;
import app.login.api.UserApi;
import app.session.AppState;
import app.session.UserSession;
import app.map.ThrottleUtils;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.ActivityManagerUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.UtilsManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.span.SpannableStringUtils;
import cn.weli.common.statistics.StatisticsAgent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlato.panther.R;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.databinding.ActivityLoginBinding;
import com.evlato.panther.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated in onCreate; every other method reads views through it and assumes onCreate has
     * already run.
     */
    public ActivityLoginBinding binding;
    /**
     * Both watchers are kept as fields so that onDestroy can remove the same instances it added.
     */
    public TextWatcher phoneWatcher;
    public TextWatcher codeWatcher;
    /**
     * Created on the first successful code request and reused after that; onDestroy cancels it and
     * clears it.
     */
    public SmsCountDownTimer countDownTimer;
    /**
     * Copied from the ThirdPartyLoginEvent so that the response callback can pass them to
     * BindPhoneActivity.
     */
    public String accessToken;
    public String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        EventBus.getDefault().register(this);
    }

    public final void initViews() {
        Intent intent = getIntent();
        // OneKeyLoginActivity forwards either its own extras or a "login_first" failure message,
        // and this shows that value as a toast.
        if (intent != null && intent.getExtras() != null) {
            showToast(intent.getExtras().getString("login_first"));
        }
        // Builds the agreement sentence with two clickable titles, one for the user agreement and
        // one for the privacy policy; each opens its H5 page in WebViewActivity.
        SpannableStringUtils.Builder ssb = new SpannableStringUtils.Builder()
                .append("我已阅读并同意")
                .setForegroundColor(getResources().getColor(R.color.textColorPrimary))
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(mActivity, ApiUrls.H5Urls.agreementUrl, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link style with the brand color and removes the
                        // underline.
                        ds.setColor(getResources().getColor(R.color.color_4b50ff));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和").setForegroundColor(getResources().getColor(R.color.textColorPrimary))
                .append("《隐私权政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(mActivity, ApiUrls.H5Urls.privacyUrl, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_4b50ff));
                        ds.setUnderlineText(false);
                    }
                });
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.agreementText.setText(ssb.create());
        // Each watcher passes its own new text together with the other field's current trimmed
        // text, so the button state always reflects both fields.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState(s, binding.identifyCodeInput.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState(binding.phoneInput.getText().toString().trim(), s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.phoneInput.addTextChangedListener(phoneWatcher);
        binding.identifyCodeInput.addTextChangedListener(codeWatcher);
        binding.identifyCodeText.setOnClickListener(this);
        binding.loginText.setOnClickListener(this);
        binding.wechatLoginText.setOnClickListener(this);
        UtilsManager.showKeyBord(binding.phoneInput);
        // Toggling the checkbox re-evaluates the button using whatever the two fields currently
        // hold.
        binding.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                updateButtonState(binding.phoneInput.getText().toString().trim(),
                        binding.identifyCodeInput.getText().toString().trim()));
        // The listener is registered first, so restoring a checked state right away hides the
        // notice icon and updates the button.
        binding.agreeCheckBox.setChecked(AppState.isLoginAgreementChecked());
        StatisticsAgent.view(mActivity, -201L, 99);
    }

    @Override
    public void onClick(View v) {
        // Each branch runs all of its checks before making any network call; the first check that
        // fails shows a toast and returns.
        switch (v.getId()) {
            case R.id.tv_identify_code://获取验证码
                UtilsManager.hideKeyboard(binding.phoneInput);
                // Spaces and a "+86" prefix are removed before validation, so "+86 138 1234 5678"
                // becomes "13812345678".
                String phoneNumber = binding.phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(R.string.mobile_tip);
                    return;
                }
                if (!UtilsManager.isPhoneNumberValid(phoneNumber)) {
                    showToast(R.string.phone_number_wrong);
                    return;
                }
                // The button is locked and shows a pending label while the request runs; both
                // callbacks unlock it.
                binding.identifyCodeText.setClickable(false);
                binding.identifyCodeText.setText(R.string.search_start);
                UserApi.requestSmsCode(phoneNumber, new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String data) {
                        showToast(R.string.submit_success);
                        binding.identifyCodeText.setClickable(true);
                        startCountDown();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // On failure no countdown will run to reset the label, so it is restored
                        // here.
                        binding.identifyCodeText.setText(getString(R.string.get_sms_identify_code));
                        binding.identifyCodeText.setClickable(true);
                    }
                });
                break;
            case R.id.tv_login://手机号验证码登录
                StatisticsAgent.click(mActivity, -201L, 99);
                UtilsManager.hideKeyboard(binding.phoneInput);
                // Uses the same normalization as the code request, so the number that is checked
                // is the one that is sent.
                String phone = binding.phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.mobile_tip);
                    return;
                }
                if (!UtilsManager.isPhoneNumberValid(phone)) {
                    showToast(getString(R.string.phone_number_wrong));
                    return;
                }
                String code = binding.identifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.identify_code_tip);
                    return;
                }
                // The agreement is checked only after phone and code pass, and is persisted just
                // below. That persisted state is what initViews restores on the next launch.
                if (!binding.agreeCheckBox.isChecked()) {
                    showToast(R.string.agreement_tip2);
                    return;
                }
                AppState.setLoginAgreementChecked();
                // The code-request button stays locked for the whole login call, and both
                // callbacks unlock it.
                binding.identifyCodeText.setClickable(false);
                UserApi.loginByPhone(phone, code, new ApiCallbackAdapter<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        StatisticsAgent.eventTongji(mActivity, "login_suc", -2, 99, 1);
                        UserSession.setUserInfo(userInfo);
                        binding.identifyCodeText.setClickable(true);
                        EventBus.getDefault().post(new LoginEvent(0));
                        OneKeyLoginHelper.onPageLeave(mActivity);
                        // Circle creation opens only when user_info is present and in_circle is
                        // false; a null userInfo or null user_info goes to MainActivity.
                        if (userInfo != null && userInfo.user_info != null && !userInfo.user_info.in_circle) {
                            CircleCreateActivity.start(mActivity, true, null);
                        } else {
                            startActivity(new Intent(mActivity, MainActivity.class));
                        }
                        // Finishing the screen means Back from the next screen does not return to
                        // login.
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        binding.identifyCodeText.setClickable(true);
                    }
                });
                break;
            case R.id.tv_wechat_login:
                if (!binding.agreeCheckBox.isChecked()) {
                    showToast(R.string.agreement_tip2);
                    return;
                }
                // The agreement is saved before the install check, so it stays saved even when
                // WeChat is missing. The login result comes back later through
                // onEvent(ThirdPartyLoginEvent), not in this method.
                AppState.setLoginAgreementChecked();
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, AppCredentials.getWechatAppId(), true);
                if (wxapi.isWXAppInstalled()) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxapi.sendReq(req);
                } else {
                    showToast("系统监测到您未安装微信");
                }
                break;
        }
    }

    /**
     * Called from the code request's success callback. Calling cancel before start restarts a full
     * countdown even if one is already running.
     */
    public final void startCountDown() {
        // A code that arrives after the page is gone starts no timer that onDestroy could cancel.
        if (isDestroyed()) {
            return;
        }
        if (countDownTimer == null) {
            // Runs for 60000 ms with one tick each 1000 ms; onTick shows millisUntilFinished /
            // 1000, which is the number of whole seconds left.
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        }
        countDownTimer.cancel();
        countDownTimer.start();
        binding.identifyCodeText.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching a destroyed screen. Cancelling the timer
        // stops onTick and onFinish from touching binding afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        binding.phoneInput.removeTextChangedListener(phoneWatcher);
        binding.identifyCodeInput.removeTextChangedListener(codeWatcher);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (null == event) return;
        // Type 0 is what this file posts on successful login, so this also fires for this
        // activity's own posts; a second finish() after the one in the login callback has no
        // further effect.
        if (event.type == 0) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ThrottleUtils.isRapidClick reports true the whole app exits; otherwise only the
        // "press again" toast appears. Returning true consumes the key, so Back never just closes
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ThrottleUtils.isRapidClick()) {
                ActivityManagerUtil.getInstance().appExit();
            } else {
                showToast(R.string.press_again_exit);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定时器
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, because the code request's success callback makes the view
            // clickable again right before the countdown starts.
            binding.identifyCodeText.setClickable(false);
            // Disabling the button as well as making it unclickable shows the locked look;
            // onFinish reverses both.
            binding.identifyCodeText.setEnabled(false);
            binding.identifyCodeText.setText(getString(R.string.get_more_identify_code, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Resets the label, clickable state and enabled state that onTick changed.
            binding.identifyCodeText.setText(getString(R.string.get_sms_identify_code));
            binding.identifyCodeText.setClickable(true);
            binding.identifyCodeText.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with pageStart in onResume, so each visible period is reported once.
        StatisticsAgent.pageEnd(mActivity,-2,99);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.pageStart(mActivity,-2,99);
    }

    /**
     * 第三方授权登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThirdPartyLoginEvent event) {
        if (event == null) {
            return;
        }
        // Saved so that the bind-phone branch of the callback can forward the same credentials.
        accessToken = event.accessToken;
        openId = event.openId;

        // The request body is a JSON string with action_type 1, login_type 1, the access token and
        // the openid; the one-key flow sends login_type 3 instead.
        UserApi.loginByToken(JSONObjectBuilder.build()
                .add("action_type", 1)
                .add("login_type", 1)
                .add("access_token", event.accessToken)
                .add("openid", event.openId)
                .create().toString(), new ApiCallbackAdapter<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                // When bind_phone is set, the credentials go to BindPhoneActivity and no user is
                // stored. Otherwise the routing matches phone login. This branch never calls
                // finish(), but the LoginEvent(0) it posts reaches onEvent(LoginEvent), which
                // closes the screen.
                if (userInfo != null && userInfo.bind_phone) {
                    BindPhoneActivity.launch(mActivity, accessToken, openId);
                } else {
                    UserSession.setUserInfo(userInfo);
                    EventBus.getDefault().post(new LoginEvent(0));
                    if (userInfo.user_info != null && !userInfo.user_info.in_circle) {
                        CircleCreateActivity.start(mActivity, true, null);
                    } else {
                        startActivity(new Intent(mActivity, MainActivity.class));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Changes only alpha and the notice icon and never disables the button. Full opacity needs the
     * box checked and both fields non-empty; for example, checked with phone "138" and an empty
     * code gives 0.6. The icon shows only while the box is unchecked.
     */
    public final void updateButtonState(CharSequence phone, CharSequence code) {
        if (binding.agreeCheckBox.isChecked()) {
            binding.agreeNoticeIcon.setVisibility(View.GONE);
            if (TextUtils.isEmpty(phone)) {
                binding.loginText.setAlpha(0.6f);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                binding.loginText.setAlpha(0.6f);
            } else {
                binding.loginText.setAlpha(1f);
            }
        } else {
            binding.loginText.setAlpha(0.6f);
            binding.agreeNoticeIcon.setVisibility(View.VISIBLE);
        }
    }
}
