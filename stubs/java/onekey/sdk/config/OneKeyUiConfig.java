package onekey.sdk.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the one-key login SDK's page UI config; the stand-in page uses the fields below
// and ignores the layout offsets and sizes.
public class OneKeyUiConfig {
    public Drawable background, backIcon, loginButtonBackground;
    public String title = "", loginButtonText = "", privacyToastText = "";
    public int titleTextSize = 17, numberTextColor = 0xFF000000, loginButtonTextColor = 0xFFFFFFFF, loginButtonTextSize = 16;
    public boolean navBarHidden, loginButtonEnabled = true, privacyChecked, toastDisabled;
    public String firstAgreement = "", secondAgreement = "";
    public String[] agreementTexts = {"", "", "", "", ""};
    public final List<View> customViews = new ArrayList<>();
    public View loadingView;

    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static class UiConfigBuilder {
        private final OneKeyUiConfig c = new OneKeyUiConfig();

        public UiConfigBuilder setBackground(Drawable d) { c.background = d; return this; }
        public UiConfigBuilder setBackgroundImage(Drawable d) { c.background = d; return this; }
        public UiConfigBuilder setStatusBarTextColor(int v) { return this; }
        public UiConfigBuilder setStatusBarHidden(boolean v) { return this; }
        public UiConfigBuilder setStatusBarColor(int v) { return this; }
        public UiConfigBuilder setNavBarHidden(boolean v) { c.navBarHidden = v; return this; }
        public UiConfigBuilder setNavDividerHidden(boolean v) { return this; }
        public UiConfigBuilder setTitle(String v) { c.title = v; return this; }
        public UiConfigBuilder setBackIcon(Drawable d) { c.backIcon = d; return this; }
        public UiConfigBuilder setTitleTextSize(int v) { c.titleTextSize = v; return this; }
        public UiConfigBuilder setTitleVerticalGravity(int v) { return this; }
        public UiConfigBuilder setTitleGravity(int v) { return this; }
        public UiConfigBuilder setLogo(Drawable d) { return this; }
        public UiConfigBuilder setLogoHidden(boolean v) { return this; }
        public UiConfigBuilder setLogoOffsetY(int v) { return this; }
        public UiConfigBuilder setLogoGravity(int v) { return this; }
        public UiConfigBuilder setLogoBottomOffset(int v) { return this; }
        public UiConfigBuilder setLogoSize(int v) { return this; }
        public UiConfigBuilder setPrivacyTextColor(int v) { return this; }
        public UiConfigBuilder setNumberTextSize(int v) { return this; }
        public UiConfigBuilder setNumberOffsetY(int v) { return this; }
        public UiConfigBuilder setNumberOffsetX(int v) { return this; }
        public UiConfigBuilder setNumberTextColor(int v) { c.numberTextColor = v; return this; }
        public UiConfigBuilder setSwitchHidden(boolean v) { return this; }
        public UiConfigBuilder setSwitchTextSize(int v) { return this; }
        public UiConfigBuilder setSwitchOffsetY(int v) { return this; }
        public UiConfigBuilder setSecondaryTextSize(int v) { return this; }
        public UiConfigBuilder setSecondaryTextColor(int v) { return this; }
        public UiConfigBuilder setSecondaryTextOffsetY(int v) { return this; }
        public UiConfigBuilder setLoginButtonHeight(int v) { return this; }
        public UiConfigBuilder setLoginButtonWidth(int v) { return this; }
        public UiConfigBuilder setLoginButtonOffsetY(int v) { return this; }
        public UiConfigBuilder setLoginButtonText(String v) { c.loginButtonText = v; return this; }
        public UiConfigBuilder setLoginButtonBackground(Drawable d) { c.loginButtonBackground = d; return this; }
        public UiConfigBuilder setLoginButtonEnabled(boolean v) { c.loginButtonEnabled = v; return this; }
        public UiConfigBuilder setLoginButtonTextColor(int v) { c.loginButtonTextColor = v; return this; }
        public UiConfigBuilder setLoginButtonTextSize(int v) { c.loginButtonTextSize = v; return this; }
        public UiConfigBuilder setFirstAgreement(String name, String url) { c.firstAgreement = name; return this; }
        public UiConfigBuilder setSecondAgreement(String name, String url) { c.secondAgreement = name; return this; }
        public UiConfigBuilder setAgreementTexts(String t1, String t2, String t3, String t4, String t5) { c.agreementTexts = new String[]{t1, t2, t3, t4, t5}; return this; }
        public UiConfigBuilder setAgreementTextSize(int v) { return this; }
        public UiConfigBuilder setAgreementColors(int base, int link) { return this; }
        public UiConfigBuilder setCheckBoxDrawable(Drawable d) { return this; }
        public UiConfigBuilder setUncheckedIcon(Drawable d) { return this; }
        public UiConfigBuilder setAgreementMargins(int l, int t, int r, int b) { return this; }
        public UiConfigBuilder setPrivacyChecked(boolean v) { c.privacyChecked = v; return this; }
        public UiConfigBuilder setToastDisabled(boolean v) { c.toastDisabled = v; return this; }
        public UiConfigBuilder setPrivacyToastText(String v) { c.privacyToastText = v; return this; }
        public UiConfigBuilder addCustomView(View v, boolean finishOnClick, int l, int t, int r, int b, CustomViewListener listener) { c.customViews.add(v); return this; }
        public UiConfigBuilder setLoadingView(View v) { c.loadingView = v; return this; }
        public UiConfigBuilder setImmersive(boolean v) { return this; }

        public OneKeyUiConfig build() {
            return c;
        }
    }
}
