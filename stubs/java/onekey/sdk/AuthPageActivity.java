package onekey.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import onekey.sdk.config.OneKeyUiConfig;

// Stand-in for the one-key login SDK's login page: title bar, the masked number, the login
// button, the agreement check box, and the app's custom and loading views.
public class AuthPageActivity extends Activity {
    static AuthPageActivity shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
        final OneKeyLoginSdk sdk = OneKeyLoginSdk.getInstance();
        final OneKeyUiConfig c = sdk.uiConfig();
        final String phone = OneKeyLoginSdk.phone();
        FrameLayout root = new FrameLayout(this);
        root.setBackground(c.background);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(page);
        if (!c.navBarHidden) {
            LinearLayout bar = new LinearLayout(this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            ImageView back = new ImageView(this);
            back.setImageDrawable(c.backIcon);
            back.setOnClickListener(v -> onBackPressed());
            bar.addView(back);
            TextView title = new TextView(this);
            title.setText(c.title);
            title.setTextSize(c.titleTextSize);
            bar.addView(title);
            page.addView(bar);
        }
        TextView number = new TextView(this);
        number.setText(phone == null ? "" : phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        number.setTextColor(c.numberTextColor);
        page.addView(number);
        Button login = new Button(this);
        login.setText(c.loginButtonText);
        login.setTextColor(c.loginButtonTextColor);
        login.setTextSize(c.loginButtonTextSize);
        if (c.loginButtonBackground != null) {
            login.setBackground(c.loginButtonBackground);
        }
        login.setEnabled(c.loginButtonEnabled);
        page.addView(login);
        final CheckBox agree = new CheckBox(this);
        String[] t = c.agreementTexts;
        agree.setText(t[0] + "《" + c.firstAgreement + "》" + t[2] + "《" + c.secondAgreement + "》" + t[4]);
        agree.setChecked(c.privacyChecked);
        page.addView(agree);
        for (View v : c.customViews) {
            root.addView(detach(v));
        }
        final View loading = c.loadingView;
        if (loading != null) {
            root.addView(detach(loading));
            loading.setVisibility(View.GONE);
        }
        setContentView(root);
        login.setOnClickListener(v -> {
            sdk.action(3, agree.isChecked() ? 1 : 0, "login");
            if (!agree.isChecked()) {
                if (!c.toastDisabled) {
                    Toast.makeText(this, c.privacyToastText, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
            try {
                sdk.token(1000, new JSONObject().put("token", "onekey:" + phone).toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        sdk.pageShown();
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginSdk.getInstance().token(1011, "closed by the user");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
