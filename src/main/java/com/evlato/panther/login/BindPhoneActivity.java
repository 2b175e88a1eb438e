/*
 * Finishes a third-party sign-in by binding a phone number. The page receives an access token and
 * openid, lets the user request an SMS code, and then sends the phone, code, token and openid
 * together to UserApi.loginByToken. Both buttons clean and check the phone number the same way
 * before calling the server. On success the user is stored in UserSession, a LoginEvent is posted,
 * and the page opens circle creation or the main screen and then closes. SmsCountDownTimer locks
 * the code button for 60 seconds after a code is sent.
 */
package com.evlato.panther.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.event.LoginEvent;
import app.login.api.UserApi;
import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.UtilsManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;

import com.evlato.panther.R;
import com.evlato.panther.bean.UserInfo;
import com.evlato.panther.bean.UserInfoBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.databinding.ActivityBindPhoneBinding;
import com.evlato.panther.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * openId and accessToken come from the intent and go unchanged into the bind request; they
     * stay null if the intent lacks them.
     */
    private String openId;
    private String accessToken;
    private ActivityBindPhoneBinding binding;
    /**
     * Created on the first successful SMS send and reused for later ones.
     */
    private SmsCountDownTimer countDownTimer;
    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;

    /**
     * These extra keys pair with the ones read in initViews.
     */
    public static void launch(Activity activity, String accessToken, String openId) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("openid", openId);
        activity.startActivity(intent);
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            accessToken = intent.getStringExtra("access_token");
            openId = intent.getStringExtra("openid");
        }
        UtilsManager.showKeyBord(binding.etPhone);
        // Each watcher passes its changed text plus the other field's current trimmed text, so the
        // button reflects both fields after any edit.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton(s, binding.etIdentifyCode.getText().toString().trim());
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
                updateSubmitButton(binding.etPhone.getText().toString().trim(), s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.etPhone.addTextChangedListener(phoneWatcher);
        binding.etIdentifyCode.addTextChangedListener(codeWatcher);
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.tvIdentifyCode.setOnClickListener(this);
        binding.tvBind.setOnClickListener(this);
        // View event -1101 pairs with the click reported when the bind button is pressed.
        StatisticsAgent.view(mActivity, -1101L, 99);
    }

    /**
     * Only changes how the button looks, 0.6 alpha when either value is empty and 1 otherwise; it
     * stays clickable and onClick does the real checks.
     */
    private void updateSubmitButton(CharSequence phone, CharSequence code) {
        if (TextUtils.isEmpty(phone)) {
            binding.tvBind.setAlpha(0.6f);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            binding.tvBind.setAlpha(0.6f);
            return;
        }
        binding.tvBind.setAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBindPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the watchers and cancelling the timer keeps their callbacks from touching the
        // views after destruction.
        binding.etPhone.removeTextChangedListener(phoneWatcher);
        binding.etIdentifyCode.removeTextChangedListener(codeWatcher);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.pageEnd(mActivity, -11, 99);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.pageStart(mActivity, -11, 99);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                UtilsManager.hideKeyboard(binding.etPhone);
                StatisticsAgent.click(mActivity, -1101L, 99);
                // Spaces and every "+86" are removed before the validity check, so "+86 12 34"
                // becomes "1234".
                String phoneNumber = binding.etPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(R.string.phone_empty);
                    return;
                }
                if (!UtilsManager.isPhoneNumberValid(phoneNumber)) {
                    showToast(getString(R.string.phone_incorrect));
                    return;
                }
                String identifyCode = binding.etIdentifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(identifyCode)) {
                    showToast(R.string.identify_empty);
                    return;
                }
                // action_type 2 and login_type 1 are fixed values sent with the token, openid,
                // phone and code.
                UserApi.loginByToken(JSONObjectBuilder.build()
                        .add("action_type",2)
                        .add("login_type",1)
                        .add("access_token",accessToken)
                        .add("openid",openId)
                        .add("tel", phoneNumber)
                        .add("ticket", identifyCode)
                        .create().toString(), new ApiCallbackAdapter<UserInfo>() {
                            @Override
                            public void onNext(UserInfo userInfo) {
                                StatisticsAgent.eventTongji(mActivity, "login_suc", -11, 99, 1);
                                // The user is stored in UserSession before the event is posted.
                                UserSession.setUserInfo(userInfo);
                                EventBus.getDefault().post(new LoginEvent(0));
                                //新用户（用户登录注册成功之后，如果没有圈子，会跳转至圈子创建页）
                                if (null != userInfo && null != userInfo.user_info && !userInfo.user_info.in_circle) {
                                    CircleCreateActivity.start(mActivity, true,null);
                                } else {
                                    startActivity(new Intent(mActivity, MainActivity.class));
                                }
                                // Closing this page after either route keeps back navigation from
                                // returning to the bind form.
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {
                                // The page stays open with the inputs kept, so the user can retry.
                                showToast(e.getMessage());
                            }
                        });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_identify_code:
                UtilsManager.hideKeyboard(binding.etPhone);
                String phoneStr = binding.etPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
                if (TextUtils.isEmpty(phoneStr)) {
                    showToast(R.string.phone_empty);
                    return;
                }

                if (!UtilsManager.isPhoneNumberValid(phoneStr)) {
                    showToast(R.string.phone_incorrect);
                    return;
                }
                // The button is locked with the sending text while the request runs, so repeated
                // taps send no extra requests.
                binding.tvIdentifyCode.setClickable(false);
                binding.tvIdentifyCode.setText(R.string.sending);
                UserApi.requestSmsCode(phoneStr, new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String value) {
                        showToast(R.string.sms_send_success);
                        // Made clickable here, but the countdown's ticks disable it again until
                        // the timer finishes.
                        binding.tvIdentifyCode.setClickable(true);
                        startCountDown();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the send label comes back and the button works again, with no
                        // countdown.
                        showToast(e.getMessage());
                        binding.tvIdentifyCode.setText(getString(R.string.send_identify_code));
                        binding.tvIdentifyCode.setClickable(true);
                    }
                });

                break;
        }
    }

    private void startCountDown() {
        // A code that arrives after the page is gone starts no timer that onDestroy could cancel.
        if (isDestroyed()) {
            return;
        }
        if (countDownTimer == null) {
            // 60 seconds in total, ticking once per second.
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        }
        // Cancelling before start restarts from the full 60 seconds if a countdown was already
        // running.
        countDownTimer.cancel();
        countDownTimer.start();
        binding.tvIdentifyCode.requestFocus();
    }

    /**
     * A non-static inner class, so its callbacks can reach this activity's binding and strings.
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.tvIdentifyCode.setClickable(false);
            binding.tvIdentifyCode.setEnabled(false);
            // Seconds left are millisUntilFinished divided by 1000 and rounded down, so 59400 ms
            // shows 59.
            binding.tvIdentifyCode.setText(getString(R.string.identify_code_counting, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the send label and resets both the clickable and enabled flags that onTick
            // cleared.
            binding.tvIdentifyCode.setText(getString(R.string.send_identify_code));
            binding.tvIdentifyCode.setClickable(true);
            binding.tvIdentifyCode.setEnabled(true);
        }
    }
}
