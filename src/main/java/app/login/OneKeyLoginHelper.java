/*
 * Wraps the one-key login SDK singleton; every method reaches it through
 * OneKeyLoginSdk.getInstance(), so all calls share one SDK object. initOneKeySdk sets the log
 * level and registers the app id. reportLoginResult prefetches only while logged out and posts
 * each result as a sticky event. showOneKeyLogin builds the full page configuration, including a
 * loading view and a custom link for code login, then opens the page. onPageLeave ends the
 * statistics page, then closes, unhooks and releases the SDK.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.net.ApiUrls;
import app.event.OneKeyLoginEvent;
import app.session.AppState;
import app.session.UserSession;

import cn.weli.common.LogUtils;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.view.LoadingView;

import com.evlato.panther.R;

import org.greenrobot.eventbus.EventBus;

import onekey.sdk.OneKeyLoginSdk;
import onekey.sdk.config.OneKeyUiConfig;
import onekey.sdk.listener.OneKeyActionListener;
import onekey.sdk.listener.OneKeyAuthListener;
import onekey.sdk.listener.OneKeyResultListener;

public class OneKeyLoginHelper {
    /**
     * The tag is the SDK's class name, so log lines from this helper appear under the SDK's name.
     */
    public static final String TAG = OneKeyLoginSdk.class.getName();

    /**
     * Sets the log level before init; the init callback only logs its code and result, nothing is
     * passed back to the caller.
     */
    public static void initOneKeySdk(Context context) {
        OneKeyLoginSdk.getInstance().setLogLevel(3);
        OneKeyLoginSdk.getInstance().init(context, "YOUR_APP_ID",
                (code, result) -> LogUtils.d(TAG, "code:" + code + " result:" + result));
    }

    /**
     * Prefetches only while logged out. Each result is posted sticky with the time it arrived, so
     * a screen that registers later still receives it.
     */
    public static void reportLoginResult() {
        if (UserSession.isLoggedIn()) {
            return;
        }
        OneKeyLoginSdk.getInstance().prefetch((code, result) -> {
            LogUtils.d(TAG, "code:" + code + " result:" + result);
            EventBus.getDefault().postSticky(new OneKeyLoginEvent(System.currentTimeMillis(), code, result));
        });
    }

    /**
     * Colours, drawables, the loading view and the custom layout are all resolved from the
     * application context, not the caller's. The configuration is applied before openLoginPage,
     * and the action listener is registered only after the page is opened.
     */
    public static void showOneKeyLogin(Context callerContext, boolean isPortrait,
                                       final OneKeyAuthListener authListener,
                                       OneKeyResultListener resultListener,
                                       final OneKeyActionListener actionListener) {
        OneKeyLoginSdk oneKeyLoginSdk = OneKeyLoginSdk.getInstance();
        Context context = callerContext.getApplicationContext();
        OneKeyUiConfig.UiConfigBuilder builder = new OneKeyUiConfig.UiConfigBuilder();
        builder.setBackground(new ColorDrawable(Color.WHITE));
        builder.setStatusBarTextColor(0);
        builder.setNavBarHidden(false);
        builder.setNavDividerHidden(false);
        builder.setTitle("");
        builder.setBackIcon(ContextCompat.getDrawable(context, R.mipmap.ic_onekey_back));
        builder.setTitleTextSize(15);
        builder.setTitleVerticalGravity(Gravity.CENTER);
        builder.setTitleGravity(Gravity.CENTER);
        builder.setStatusBarHidden(false);
        builder.setStatusBarColor(Color.WHITE);
        builder.setLogoOffsetY(18);
        builder.setLogoHidden(true);
        builder.setPrivacyTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLogo(ContextCompat.getDrawable(context, R.mipmap.ic_onekey_back));
        builder.setLogoGravity(Gravity.CENTER);
        builder.setLogoBottomOffset(17);
        builder.setLogoSize(15);
        builder.setBackgroundImage(ContextCompat.getDrawable(context, R.mipmap.bg_ic_launcher));
        builder.setNumberTextSize(90);
        builder.setNumberOffsetY(90);
        builder.setNumberOffsetX(60);
        builder.setNumberTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        builder.setSwitchHidden(true);
        builder.setSwitchTextSize(30);
        builder.setSwitchOffsetY(185);
        builder.setSecondaryTextSize(14);
        builder.setSecondaryTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setSecondaryTextOffsetY(225);
        builder.setLoginButtonHeight(50);
        builder.setLoginButtonWidth(280);
        builder.setLoginButtonOffsetY(319);
        builder.setLoginButtonText("一键登录");
        builder.setLoginButtonBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_circle_green));
        builder.setLoginButtonEnabled(true);
        builder.setLoginButtonTextColor(Color.WHITE);
        builder.setLoginButtonTextSize(18);
        builder.setFirstAgreement(context.getString(R.string.user_agreement), ApiUrls.H5Urls.agreementUrl);
        builder.setSecondAgreement(context.getString(R.string.privacy_agreement), ApiUrls.H5Urls.privacyUrl);
        builder.setAgreementTexts("请先同意并勾选 ", "、", "和", "、", "");
        builder.setAgreementTextSize(12);
        builder.setAgreementColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.color_1677ff));
        builder.setCheckBoxDrawable(ContextCompat.getDrawable(context, R.mipmap.selector_privacy_checkbox));
        builder.setUncheckedIcon(ContextCompat.getDrawable(context, R.mipmap.ic_dialog_error));
        builder.setAgreementMargins(0, 0, 3, 15);
        // The privacy box starts checked once the user has agreed before; UserApi.loginByToken
        // sets that flag in AppState.
        builder.setPrivacyChecked(AppState.isLoginAgreementChecked());
        builder.setToastDisabled(false);
        builder.setPrivacyToastText("请先同意并勾选《用户协议》《隐私政策》");

        // 装载loading view
        LayoutInflater inflater = LayoutInflater.from(context);
        LoadingView loadingView = new LoadingView(context);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading view is put into its loading state before the SDK is given it.
        loadingView.showLoading();
        // Custom layout with a link to switch to verification-code login
        View view = inflater.inflate(R.layout.layout_custom_login, null);
        View verificationLogin = view.findViewById(R.id.tv_verification_code_login);
        // If the custom layout lacks this id, no handler is attached and the page still opens
        // without the link.
        if (verificationLogin != null) {
            verificationLogin.setOnClickListener(v -> {
                if (actionListener != null) {
                    // Reports the tap through the same action listener passed to the SDK, with -1
                    // for both codes and the label as the message.
                    actionListener.onActionResult(-1, -1, "验证码登录");
                }
            });
        }

        // The custom view is added to the builder before build() runs, since the configuration is
        // built in one step further down.
        builder.addCustomView(view, false, 0, 0, 0, 0, null);
        builder.setLoadingView(loadingView);

        builder.setImmersive(true);
        oneKeyLoginSdk.setUiConfig(builder.build());
        oneKeyLoginSdk.openLoginPage(isPortrait, authListener, resultListener);
        oneKeyLoginSdk.setActionListener(actionListener);
    }

    /**
     * The statistics call is skipped for a null activity, but the SDK is closed, stripped of
     * listeners and released in every case.
     */
    public static void onPageLeave(Activity activity) {
        if (activity != null) {
            StatisticsAgent.pageEnd(activity, -1, 3);
        }
        OneKeyLoginSdk oneKeyLoginSdk = OneKeyLoginSdk.getInstance();
        oneKeyLoginSdk.closeLoginPage();
        oneKeyLoginSdk.removeListeners();
        oneKeyLoginSdk.release();
    }
}
