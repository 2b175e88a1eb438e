/*
 * startDownload passes the URL, the expected MD5 (empty when unchecked), the install flag and the
 * version code to onStartCommand, which runs download on a new thread. download streams the file
 * to a .tmp file, checks the MD5 when one is given, renames the file to .apk and records it in
 * UpdatePrefs. The thread then opens the installer when asked, always clears the static
 * downloading flag and stops the service.
 */
package com.evlato.panther.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import app.map.DownloadPaths;
import app.update.UpdatePrefs;
import app.upload.Md5Utils;

import cn.weli.common.UtilsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK into DownloadPaths.downloadDir, records its path and version in
 * UpdatePrefs (UpdateDialog reads them) and, when asked, opens the installer.
 */
public class DownloadMarketService extends Service {
    /**
     * Shared by startDownload and onStartCommand; true from the start of a run until its thread
     * ends, and new requests made meanwhile are dropped.
     */
    private static boolean downloading;

    public static void startDownload(Context context, String title, String url, boolean checkMd5, String md5,
                                     boolean silent, boolean install, int verCode, int notifyId) {
        if (downloading || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, DownloadMarketService.class);
        intent.putExtra("url", url);
        // An empty MD5 tells download to skip the check.
        intent.putExtra("md5", checkMd5 ? md5 : "");
        intent.putExtra("install", install);
        intent.putExtra("ver_code", verCode);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        new Thread(() -> {
            try {
                File apk = download(intent.getStringExtra("url"), intent.getStringExtra("md5"), intent.getIntExtra("ver_code", 0));
                if (apk != null && intent.getBooleanExtra("install", false)) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From Android N the installer receives the file as a content URI and needs
                    // read permission on it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    install.setDataAndType(UtilsManager.getCompatUri(this, apk), "application/vnd.android.package-archive");
                    startActivity(install);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                downloading = false;
                // stopSelf with this startId stops the service only if no later start has arrived.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String md5, int verCode) throws Exception {
        File dir = new File(DownloadPaths.downloadDir);
        dir.mkdirs();
        // Named by version code: 120 gives update_120.tmp, then update_120.apk, so an unfinished
        // file never carries the .apk name.
        File part = new File(dir, "update_" + verCode + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        File apk = new File(dir, "update_" + verCode + ".apk");
        // With an MD5, a mismatch deletes the file before any rename; without one, only a failed
        // rename does. Either way null means no install and no UpdatePrefs change.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Md5Utils.md5(part)) || !part.renameTo(apk)) {
            part.delete();
            return null;
        }
        UpdatePrefs prefs = UpdatePrefs.getInstance(this);
        prefs.setDownApkPath(apk.getPath());
        prefs.setDownApkVersionCode(verCode);
        return apk;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
