/*
 * Builds the common query parameters that requests here carry, and signs them. Callers either
 * collect their own keys in a Builder and call build, or pass a map to signParams; both end in
 * fillCommonParams. That method adds app, session, device, version, channel and location values
 * for each key the caller has not already set. It then stores under app_sign an MD5 signature that
 * computeSign derives from the whole map plus the app secret. The map is changed in place, so
 * signing must be the last step.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.credentials.AppCredentials;
import app.location.AddressCache;
import app.map.ChannelUtils;
import app.session.DeviceIds;
import app.session.UserSession;

import cn.weli.common.MD5Util;
import cn.weli.common.UtilsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiParams {

    public static void signParams(Context context, Map<String, Object> params) {
        fillCommonParams(context, params);
    }

    /**
     * Collects request-specific keys. build fills and signs the same HashMap and returns it rather
     * than a copy, so later puts or a second build change the returned map.
     */
    public static class Builder {
        public HashMap<String, Object> params;

        public Builder() {
            params = new HashMap<>();
        }

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> build(Context context) {
            signParams(context, params);
            return params;
        }
    }

    /**
     * Does nothing when params is null. Each common key is added only if absent, so a caller's own
     * value wins, even a null one; for example, a Builder that put uid keeps that uid.
     */
    public static void fillCommonParams(@NonNull Context context, Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey("app_key")) {
                params.put("app_key", AppCredentials.getAppId());
            }
            if (!params.containsKey("app_ts")) {
                params.put("app_ts", String.valueOf(System.currentTimeMillis()));
            }
            if (!params.containsKey("uid")) {
                params.put("uid", UserSession.getUid());
            }
            if (!params.containsKey("auth_token")) {
                params.put("auth_token", UserSession.getAccessToken());
            }
            if (!params.containsKey("device_id")) {
                params.put("device_id", DeviceIds.getImeiMacHash(context));
            }
            if (!params.containsKey("device")) {
                params.put("device", DeviceIds.getDevice(context));
            }
            if (!params.containsKey("devid")) {
                params.put("devid", DeviceIds.getDeviceHash(context));
            }

            // A missing package is only logged: ver_code and ver_name are then left out, and the
            // remaining keys are still filled.
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                if (!params.containsKey("ver_code")) {
                    // From API 28 the long version code is used; older releases only expose the
                    // int versionCode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        params.put("ver_code", String.valueOf(packageInfo.getLongVersionCode()));
                    } else {
                        params.put("ver_code", String.valueOf(packageInfo.versionCode));
                    }
                }
                if (!params.containsKey("ver_name")) {
                    params.put("ver_name", packageInfo.versionName);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (!params.containsKey("channel")) {
                params.put("channel", ChannelUtils.getMetaChannel(context));
            }
            if (!params.containsKey("os_version")) {
                params.put("os_version", String.valueOf(UtilsManager.getOSVersion()));
            }
            if (!params.containsKey("up")) {
                params.put("up", "ANDROID");
            }
            if (!params.containsKey("lat")) {
                params.put("lat", AddressCache.getLat());
            }
            if (!params.containsKey("lon")) {
                params.put("lon", AddressCache.getLon());
            }
            if (!params.containsKey("ad_code")) {
                params.put("ad_code", AddressCache.getAdCode());
            }
            if (!params.containsKey("oaid")) {
                params.put("oaid", DeviceIds.getOaid());
            }
            if (!params.containsKey("aaid")) {
                params.put("aaid", DeviceIds.getAaid());
            }
            if (!params.containsKey("df_id")) {
                params.put("df_id", DeviceIds.getDfid());
            }
            // Unconditional and last, so the signature covers every key added above. If the map
            // already held app_sign, that old value is hashed too.
            params.put("app_sign", computeSign(params));
        }
    }

    // MD5 over sorted key/value pairs followed by the app secret
    public static String computeSign(Map<String, Object> data) {
        // Copying into a TreeMap sorts the keys in String order, so the hash does not depend on
        // the caller's map order; a null key would throw here.
        Map<String, Object> params = new TreeMap<>();

        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        StringBuilder builder = new StringBuilder();
        // Each pair is appended as key then value with no separator, and a null value as the text
        // null. For example, {b=2, a=1} gives a1b2 followed by the secret.
        for (String key : params.keySet()) {
            builder.append(key);
            builder.append(params.get(key));
        }
        builder.append(AppCredentials.getAppSecret());

        return MD5Util.getMD5(builder.toString().getBytes());
    }
}
