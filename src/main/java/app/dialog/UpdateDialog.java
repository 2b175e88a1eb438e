/*
 * Presents an app update and either installs an APK downloaded earlier or starts the download.
 * showUpdate shows the dialog, fills it from an UpdateBean and calls checkApk to decide whether a
 * stored APK can be installed. With autoDownload and no ready APK, it marks a download to start
 * when the dialog closes, and dismiss starts that download only on a Wi-Fi connection. A forced
 * update hides the close icon and blocks cancelling, and confirm then leaves the dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.map.DeviceInfo;
import app.map.DownloadPaths;
import app.update.UpdatePrefs;

import cn.weli.base.R;
import cn.weli.common.FileManager;
import cn.weli.common.SystemUtil;
import cn.weli.common.UtilsManager;

import com.evlato.panther.bean.UpdateBean;
import com.evlato.panther.databinding.DialogUpdateBinding;
import com.evlato.panther.download.DownloadMarketService;

import java.io.File;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    public DialogUpdateBinding binding;
    /**
     * Reset on each show. Confirm clears it when it starts a download itself, so closing the
     * dialog does not start a second one.
     */
    public boolean downloadOnDismiss = false;
    public boolean apkReady = false;
    public Activity activity;
    public boolean autoDownload;
    public UpdateBean updateInfo;

    public UpdateDialog(Activity activity, boolean autoDownload) {
        super(activity);
        this.activity = activity;
        this.autoDownload = autoDownload;
    }

    public void showUpdate(UpdateBean updateBean) {
        if (updateBean == null) {
            return;
        }
        // Showing first runs onCreate, which creates binding for the lines below.
        super.show();
        updateInfo = updateBean;
        if (!TextUtils.isEmpty(updateBean.title)) {
            binding.tvTitle.setText(updateBean.title);
        }
        binding.tvMessage.setText(updateBean.content);
        if (!TextUtils.isEmpty(updateBean.btn_text)) {
            binding.tvConfirm.setText(updateBean.btn_text);
        }
        downloadOnDismiss = false;
        apkReady = checkApk(activity, updateBean);
        if (autoDownload && !apkReady) {
            downloadOnDismiss = true;
        }
        if (updateBean.force) {
            binding.ivClose.setVisibility(View.GONE);
            // A forced update cannot be cancelled with the back key or an outside tap.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            binding.ivClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the activity is no longer alive or the dialog is not showing, so the
        // auto download also requires the dialog to be visible.
        if (SystemUtil.isLiving(activity) && isShowing()) {
            super.dismiss();
            // The auto download waits for a Wi-Fi connection; on any other network nothing is
            // fetched.
            if (downloadOnDismiss && updateInfo != null && TextUtils.equals("WIFI", DeviceInfo.getNetworkType(activity))) {
                DownloadMarketService.startDownload(activity, activity.getString(R.string.app_name), updateInfo.link, true, updateInfo.pkg_md5, true, false, updateInfo.ver_code, -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivClose) {
            dismiss();
        } else if (v == binding.tvConfirm) {
            if (apkReady) {
                File apkFile = new File(UpdatePrefs.getInstance(activity).getDownApkPath());
                Uri uri = UtilsManager.getCompatUri(activity, apkFile);
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android N a file URI cannot be passed to another app, so the installer
                // needs a read grant on the compat URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                try {
                    // A failure to launch the installer is only printed.
                    activity.startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (updateInfo != null) {
                downloadOnDismiss = false;
                DownloadMarketService.startDownload(activity, activity.getResources().getString(R.string.app_name), updateInfo.link, true, updateInfo.pkg_md5, false, true, updateInfo.ver_code, -1);
            }
            // A forced update stays on screen after confirm.
            if (updateInfo != null && !updateInfo.force) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivClose.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }

    /**
     * Example: with a stored APK at version 120, an update with ver_code 121 deletes the download
     * directory and returns false, while ver_code 120 or lower returns true. No file at the stored
     * path returns false.
     */
    public final boolean checkApk(Activity context, UpdateBean update) {
        UpdatePrefs prefs = UpdatePrefs.getInstance(context);
        if (new File(prefs.getDownApkPath()).exists()) {
            int versionCode = prefs.getDownApkVersionCode();
            if (update.ver_code > versionCode) {
                FileManager.deleteFilePath(new File(DownloadPaths.downloadDir));
                return false;
            }
            return true;
        }
        return false;
    }
}
