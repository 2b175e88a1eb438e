/*
 * Privacy permission screen: for phone state, location and storage it shows a description and
 * whether the permission is granted, and each row opens the system permission settings. Status
 * texts are recomputed in onResume, so coming back from the settings page shows the new state. A
 * clickable span under the list opens the privacy policy in the in-app web view.
 */
package com.evlato.panther.mine;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Nullable;

import app.net.ApiUrls.H5Urls;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.PermissionUtil;
import cn.weli.common.span.SpannableStringUtils;

import com.evlato.panther.R;
import com.evlato.panther.WebViewActivity;
import com.evlato.panther.databinding.ActivityPrivacySettingBinding;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

    public ActivityPrivacySettingBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.tvTitle.setText(R.string.privacy_setting);

        // Each description fills app_permission_desc with the app name and a purpose text for that
        // permission.
        binding.phoneText.setText(getString(R.string.app_permission_desc, getString(R.string.app_name), ""));
        binding.locationText.setText(getString(R.string.app_permission_desc, getString(R.string.app_name), ""));
        binding.storageText.setText(getString(R.string.app_permission_desc, getString(R.string.app_name), "文件存储信息"));

        // A gray lead-in is followed by a clickable part. Its updateDrawState paints it blue and
        // removes the underline, and a click opens the privacy policy page.
        SpannableStringUtils.Builder privilegeBuilder = new SpannableStringUtils.Builder()
                .append("详细说明请查看")
                .setForegroundColor(getResources().getColor(R.color.color_333333))
                .append("")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.start(mActivity, H5Urls.privacyUrl, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_1677ff));
                        ds.setUnderlineText(false);
                    }
                });
        binding.privilegeText.setText(privilegeBuilder.create());
        // The transparent highlight hides the press background. LinkMovementMethod is needed for
        // the ClickableSpan to receive touches at all.
        binding.privilegeText.setHighlightColor(Color.TRANSPARENT);
        binding.privilegeText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.phoneLayout.setOnClickListener(this);
        binding.locationLayout.setOnClickListener(this);
        binding.storageLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each row shows either the granted text or a go-to-settings prompt; the check repeats on
        // every resume.
        binding.phoneStateText.setText(getString(PermissionUtil.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE) ? R.string.permission_on : R.string.go_setting));
        binding.locationStateText.setText(getString(PermissionUtil.checkLocationPermission(mActivity) ? R.string.permission_on : R.string.go_setting));
        binding.storageStateText.setText(getString(PermissionUtil.checkStoragePermiss(mActivity) ? R.string.permission_on : R.string.go_setting));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All three permission row ids open the same app permission settings screen.
            case R.id.cs_phone:
            case R.id.cs_location:
            case R.id.cs_storage:
                PermissionUtil.gotoPermissionSetting(mActivity);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
