/*
 * Shows the user privacy guide as a dialog whose message comes from a string resource with styled
 * parts. onBindContent overrides the CommonDialog hook. It pads the content container, turns the
 * agreement and privacy-policy markers into links to web pages and bolds three permission markers,
 * then passes the styled text to setMessage.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.net.ApiUrls;

import cn.weli.common.DensityUtil;

import com.evlato.panther.MyApplication;
import com.evlato.panther.R;
import com.evlato.panther.WebViewActivity;

public class PolicyDialog extends CommonDialog {
    public PolicyDialog(@NonNull Context context) {
        super(context);
        // The width is 75% of the screen, so a 1080 px screen gives 810 px; the height wraps the
        // content.
        setSize(((int) (MyApplication.getInstance().getScreenWidth() * 0.75f)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onBindContent() {
        super.onBindContent();
        int padding = DensityUtil.dip2px(context, 15f);
        int paddingVer=DensityUtil.dip2px(context, 25f);
        // 15dp on the sides and 25dp at top and bottom.
        binding.container.setPadding(padding, paddingVer, padding, paddingVer);
        String userAgreementStr = "《用户协议》";
        String policyPrivacyStr="《隐私权政策》";
        String locationTip = "位置权限";
        String deviceInfoTip = "设备信息";
        String storageTip="存储权限";

        String message = context.getResources().getString(R.string.user_privacy_guide);

        // indexOf finds only the first occurrence of each marker, so only that one is styled. Each
        // marker must appear in the resource: a missing one gives -1, and setSpan throws on a
        // negative start.
        int userAgreementIndex = message.indexOf(userAgreementStr);
        int policyPrivacyIndex = message.indexOf(policyPrivacyStr);
        int locationIndex = message.indexOf(locationTip);
        int deviceInfoIndex = message.indexOf(deviceInfoTip);
        int storageInfoIndex = message.indexOf(storageTip);

        SpannableString ss = new SpannableString(message);
        setLinkSpan(ss, userAgreementIndex, userAgreementIndex + userAgreementStr.length(), 1);
        setLinkSpan(ss,policyPrivacyIndex,policyPrivacyIndex + policyPrivacyStr.length(), 2);

        setBoldSpan(ss, locationIndex, locationIndex + locationTip.length());
        setBoldSpan(ss, deviceInfoIndex, deviceInfoIndex + deviceInfoTip.length());
        setBoldSpan(ss, storageInfoIndex, storageInfoIndex + storageTip.length());

        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        binding.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        setMessage(ss);
    }

    /**
     * 设置加粗
     */
    public final void setBoldSpan(SpannableString sp, int start, int end) {
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void setLinkSpan(SpannableString sp, int start, int end, int linkType) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link color comes from a color resource, and the default link underline is
                // turned off.
                int color = context.getResources().getColor(R.color.color_1677ff);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Any linkType other than 1 or 2 does nothing on click.
                switch (linkType){
                    case 1:
                        // Type 1 opens the agreement page and type 2 opens the privacy page, both
                        // in WebViewActivity.
                        WebViewActivity.start(context, ApiUrls.H5Urls.agreementUrl,"");
                        break;
                    case 2:
                        WebViewActivity.start(context, ApiUrls.H5Urls.privacyUrl,"");
                        break;
                }

            }
        };
        sp.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
