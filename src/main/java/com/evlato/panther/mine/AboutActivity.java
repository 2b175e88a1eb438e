/*
 * Shows the about screen with the app name, a feedback entry and a back arrow, and keeps a
 * diagnostics dialog behind the launcher icon. Taps on the icon are counted through three fields
 * that persist across clicks. When the fifth tap lands within one second of the first, a dialog
 * lists the package, channel, version, OS, device model, user id and device identifiers.
 */
package com.evlato.panther.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.CommonDialog;
import app.map.DeviceInfo;
import app.session.DeviceIds;
import app.session.UserSession;

import cn.weli.base.R;
import cn.weli.base.activity.BaseActivity;

import com.evlato.panther.databinding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start time of the current tap burst. It is updated only when a burst restarts, so the
     * one-second window is measured from the first tap, not from the previous one.
     */
    public long lastClickTime;
    public long clickInterval = 1000;
    /**
     * Counts the taps after the first one in the current burst; reaching 4 means five taps in
     * total.
     */
    public int clickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.tvTitle.setText(R.string.txt_about);
        String name = getString(R.string.app_name) + "v1.1.0";
        binding.tvName.setText(name);
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.ivLauncher.setOnClickListener(this);
        binding.csFeedback.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cs_feedback) {
            startActivity(new Intent(mActivity, FeedbackActivity.class));
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_launcher) {
            // Five quick taps on the icon show build and device info
            long now = System.currentTimeMillis();
            // Example: taps at 0, 300, 600, 800 and 950 ms give counts 0 to 4 and open the dialog,
            // while a tap at 1100 ms restarts at count 0. Since lastClickTime starts at 0, the
            // first tap ever made restarts the burst.
            if (now - lastClickTime > clickInterval) {
                lastClickTime = now;
                clickCount = 0;
            } else {
                clickCount++;
            }
            // The check is for equality, not at-least, so a sixth quick tap (count 5) does not
            // open a second dialog.
            if (clickCount == 4) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("信息");
                DeviceInfo device = new DeviceInfo(getApplicationContext());
                dialog.setMessage("pkg："
                        + getPackageName() + "\n"
                        + "channel："
                        + DeviceInfo.getChannel(getApplicationContext()) + "\n"
                        + "versionName："
                        + device.getVersionName() + "\n"
                        + "versionCode："
                        + device.getVersionCode() + "\n"
                        + "TestApiMode："
                        + "false" + "\n"
                        + "ReleaseTime："
                        + "2020/10/27" + "\n"
                        + "OS_version："
                        + device.getOsVersion() + "\n"
                        + "PhoneModel："
                        + DeviceInfo.getDeviceModel() + "\n"
                        + "uid："
                        + UserSession.getUid() + "\n"
                        + "device_id："
                        + DeviceIds.getImeiMacHash(getApplicationContext())
                        + "\n" + "df_id："
                        + DeviceIds.getDfid());
                dialog.setShowCancel(false);
                dialog.show();
            }
        }

    }
}
