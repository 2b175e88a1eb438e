/*
 * Reads facts about the device and this app: model, OS release, network type, distribution
 * channel, and the installed version from a PackageInfo loaded once in the constructor. The static
 * methods need only a Context per call, while the version getters depend on that cached
 * PackageInfo and fall back to fixed values when it could not be loaded.
 */
package app.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    public PackageInfo packageInfo = null;

    /**
     * Looks up this app's own package with flags 0; on any failure the stack trace is printed and
     * packageInfo stays null.
     */
    public DeviceInfo(Context context) {
        try {
            this.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public int getVersionCode() {
        if (this.packageInfo != null) {
            return this.packageInfo.versionCode;
        }
        // Without package info this returns Integer.MAX_VALUE, which is greater than or equal to
        // every real version code.
        return Integer.MAX_VALUE;
    }

    public String getVersionName() {
        if (this.packageInfo != null) {
            return this.packageInfo.versionName;
        }
        return "";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Other types, or no network, give an empty string.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) ? "" : "Mobile";
    }

    /**
     * Prefers the value from ChannelUtils; only when that is empty is the channel read from the
     * application's meta-data and stored into ChannelUtils.cachedChannel. If the package lookup
     * throws, the empty value from ChannelUtils is returned.
     */
    public static String getChannel(Context context) {
        String channel = ChannelUtils.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            // If the key is absent, String.valueOf yields the text "null", which is returned and
            // cached.
            channel = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
            ChannelUtils.cachedChannel = channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
}
