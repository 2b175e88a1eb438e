package onekey.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import onekey.sdk.config.OneKeyUiConfig;
import onekey.sdk.listener.OneKeyActionListener;
import onekey.sdk.listener.OneKeyAuthListener;
import onekey.sdk.listener.OneKeyCallback;
import onekey.sdk.listener.OneKeyResultListener;

// Stand-in for the carrier one-key login SDK. The phone's number is system property
// "panther.onekey.phone"; unset, prefetch fails as on a phone without a SIM. Set, the login page
// (AuthPageActivity) hands back the token "onekey:<number>". Codes: 1022 init/prefetch ok,
// 1023 failed, 1000 page shown / token, 1011 closed by the user.
public class OneKeyLoginSdk {
    public static final String PROPERTY = "panther.onekey.phone";
    private static final OneKeyLoginSdk INSTANCE = new OneKeyLoginSdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private OneKeyUiConfig uiConfig;
    private OneKeyAuthListener authListener;
    private OneKeyResultListener resultListener;
    private OneKeyActionListener actionListener;

    public static OneKeyLoginSdk getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(int level) {
    }

    public void init(Context context, String appId, OneKeyCallback listener) {
        this.context = context.getApplicationContext();
        main.post(() -> listener.onResult(1022, "init ok"));
    }

    public void prefetch(OneKeyCallback listener) {
        final boolean ok = context != null && phone() != null;
        main.post(() -> listener.onResult(ok ? 1022 : 1023, ok ? "prefetch ok" : "no SIM card"));
    }

    public void setUiConfig(OneKeyUiConfig config) {
        uiConfig = config;
    }

    public void openLoginPage(boolean portrait, OneKeyAuthListener authListener, OneKeyResultListener resultListener) {
        this.authListener = authListener;
        this.resultListener = resultListener;
        if (context == null || phone() == null) {
            main.post(() -> authListener.onInitResult(1023, "no SIM card"));
            return;
        }
        context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setActionListener(OneKeyActionListener listener) {
        actionListener = listener;
    }

    public void closeLoginPage() {
        if (AuthPageActivity.shown != null) {
            AuthPageActivity.shown.finish();
        }
    }

    public void removeListeners() {
        authListener = null;
        resultListener = null;
        actionListener = null;
    }

    public void release() {
        removeListeners();
        uiConfig = null;
    }

    static String phone() {
        String phone = System.getProperty(PROPERTY, "").trim();
        return phone.isEmpty() ? null : phone;
    }

    OneKeyUiConfig uiConfig() {
        return uiConfig != null ? uiConfig : new OneKeyUiConfig.UiConfigBuilder().build();
    }

    void pageShown() {
        if (authListener != null) {
            authListener.onInitResult(1000, "page shown");
        }
    }

    void action(int type, int code, String message) {
        if (actionListener != null) {
            actionListener.onActionResult(type, code, message);
        }
    }

    void token(int code, String result) {
        if (resultListener != null) {
            resultListener.onTokenResult(code, result);
        }
    }
}
