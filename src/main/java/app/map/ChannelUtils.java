/*
 * Finds the app's distribution channel, first from a marker entry in the installed APK's META-INF
 * directory and, failing that, from the UMENG_CHANNEL manifest meta-data. cachedChannel holds the
 * first non-empty result, so later calls skip the zip scan. getMetaChannel can also fill the cache
 * from meta-data, after which getChannel returns that value as well.
 */
package app.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    public static String getChannel(Context context){return getChannelOrDefault(context, "");}

    public static String getMetaChannel(Context context) {
        String channel =  getChannel(context);

        if (TextUtils.isEmpty(channel)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
                // Only a non-null meta-data value is taken and cached, so later getChannel calls
                // return it without scanning the APK again.
                Object chObject = applicationInfo.metaData.get("UMENG_CHANNEL");//获取渠道号
                if(chObject!=null){channel = String.valueOf(chObject);cachedChannel = channel;}
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    /**
     * Shared across both lookups; it stays empty until some source yields a value.
     */
    public static String cachedChannel;
    public static String getChannelOrDefault(Context context, String def){
        if(!TextUtils.isEmpty(cachedChannel)){
            return cachedChannel;
        }

        // An empty scan result leaves the cache empty, so the next call scans the APK again.
        cachedChannel = readApkChannel(context, "zhwnlchannel");
        if(!TextUtils.isEmpty(cachedChannel)){
            return cachedChannel;
        }

        return def;
    }

    public static String readApkChannel(Context context,String channelKey) {
        String channel = "";
        ZipFile zipFile = null;
        String apkPath = context.getApplicationInfo().sourceDir;
        String keyChannel = "META-INF/"+channelKey;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // The first entry whose name begins with META-INF/<key> wins, and its full name is
                // kept for parsing below.
                if (name.startsWith(keyChannel)) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: the entry "META-INF/zhwnlchannel_abc_1" splits into three parts, and the
        // substring after the first underscore gives "abc_1". A name with no underscore, or no
        // match at all, gives "".
        String[] split = channel.split("_");
        if (split.length >= 2) {
            return channel.substring( split[0].length()+1);//key_channel
        }
        return "";
    }

}
