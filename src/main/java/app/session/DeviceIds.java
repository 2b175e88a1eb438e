/*
 * Resolves device identifiers by trying up to three sources in turn: the KeyValue cache, a
 * one-line JSON file named by infoFileName inside storageDir, and finally the telephony or Wi-Fi
 * APIs. A resolved IMEI, IMSI or MAC is written back to KeyValue and merged into the file through
 * putInfoField, which reads the whole JSON, sets one key and rewrites the file. AAID and OAID come
 * only from the cache or the file, and dfid comes from DfidProvider. The hash helpers concatenate
 * several of these ids and return their MD5.
 */
package app.session;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import cn.weli.common.KeyValue;
import cn.weli.common.MD5Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备标识 imei mac imsi ...
 */
public class DeviceIds {
    /**
     * Built once at class load from the external storage root; readInfoFile and writeInfoFile both
     * join it with infoFileName, so changing either field changes where every id is looked up.
     */
    public static String storageDir =
            Environment.getExternalStorageDirectory().getPath() + "/system/";
    public static String infoFileName = "info";

    /**
     * Read-modify-write of the shared JSON file; an empty value is skipped, so a blank id never
     * overwrites a key that is already stored.
     */
    public static void putInfoField(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String res = readInfoFile();
        JSONObject jsonObj = null;
        try {
            if (TextUtils.isEmpty(res)) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(res);
            }
            jsonObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObj is null only when parsing the existing content failed; returning here leaves an
        // unparsable file as it is rather than replacing it with a single key.
        if (jsonObj == null) {
            return;
        }
        writeInfoFile(jsonObj.toString());
    }

    public static String getAaidFromFile() {
        String res = readInfoFile();
        String aaid = "";
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                aaid = json.optString("aaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // optString already yields "" for a missing key, so this only normalizes the result to a
        // non-null string.
        return !TextUtils.isEmpty(aaid) ? aaid : "";
    }

    public static String getDevice(Context context) {
        // The device string is built once and then served from the cache; for example, model
        // "Pixel 7" with an empty IMEI gives "Pixel7", and that value stays even if an IMEI
        // becomes readable later.
        String device = KeyValue.getString("device");
        if (TextUtils.isEmpty(device)) {
            String model = Build.MODEL;
            String userImei = getUserImei(context);
            device = model.replace(" ", "") + userImei;
            KeyValue.put("device", device);
        }
        return device;
    }

    public static String getUserImei(Context context) {
        String imei = KeyValue.getString("user_imei");
        // Lookup order is cache, then file, then TelephonyManager; the system call happens only
        // when both earlier sources are empty.
        if (TextUtils.isEmpty(imei)) {
            imei = getImeiFromFile();
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (tm != null) {
                        boolean hasPermission =
                                PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                                        PackageManager.PERMISSION_GRANTED;
                        if (hasPermission) {
                            // From API 26 getImei is used, and older releases fall back to
                            // getDeviceId.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                imei = tm.getImei();
                            } else {
                                imei = tm.getDeviceId();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }

                // putInfoField skips an empty value, so an unresolved IMEI is cached in KeyValue
                // as "" but never written to the file; because "" fails the isEmpty check, the
                // next call tries all three sources again.
                putInfoField("imei", imei);
            }

            KeyValue.put("user_imei", imei);
        }
        return imei;
    }

    public static String getUserImsi(Context context) {
        String imsi = KeyValue.getString("user_imsi");
        if (TextUtils.isEmpty(imsi)) {
            imsi = getImsiFromFile();
            if (TextUtils.isEmpty(imsi)) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null TelephonyManager or a denied permission both end with imsi still empty,
                // and the random fallback below is used.
                try {
                    boolean hasPermission =
                            PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                                    PackageManager.PERMISSION_GRANTED;
                    if (hasPermission) {
                        imsi = tm.getSubscriberId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When no IMSI could be read, one is built from a fixed five-digit prefix plus 10
                // random decimal digits, 15 characters in all; unlike the IMEI path, the result is
                // never empty, so it is cached and not retried.
                if (TextUtils.isEmpty(imsi)) {
                    Random random = new Random();
                    StringBuilder sb = new StringBuilder("46001");
                    for (int i = 0; i < 10; i++) {
                        sb.append(random.nextInt(10));
                    }
                    imsi = sb.toString();
                }

                // Persisting the generated value keeps it the same across later calls for as long
                // as the cache or the file survives.
                putInfoField("imsi", imsi);
            }

            KeyValue.put("user_imsi", imsi);
        }
        return imsi;
    }

    public static String getMac(Context context) {
        String mac = KeyValue.getString("user_mac");
        // A MAC found in the file is returned without being copied into KeyValue, so later calls
        // read the file again; both stores are written only when the value came from WifiUtils.
        if (TextUtils.isEmpty(mac)) {
            String res = readInfoFile();
            if (!TextUtils.isEmpty(res)) {
                try {
                    JSONObject json = new JSONObject(res);
                    mac = json.optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(mac)) {
                mac = base.common.net.wifi.WifiUtils.getMacAddress(context);
                if (TextUtils.isEmpty(mac)) {
                    // An empty MAC is cached as "", which putInfoField then ignores, so the lookup
                    // is repeated on the next call.
                    mac = "";
                }

                KeyValue.put("user_mac", mac);
                putInfoField("mac", mac);
            }
        }
        return mac;
    }

    public static String getAaid() {
        String aaid = KeyValue.getString("aaid");
        if (TextUtils.isEmpty(aaid)) {
            aaid = getAaidFromFile();
            if (TextUtils.isEmpty(aaid)) {
                aaid = "";
            }
            // An empty AAID is still written to the cache, but because it is empty the file is
            // read again on every call.
            KeyValue.put("aaid", aaid);
        }
        return aaid;
    }

    public static String getOaid() {
        String oaid = KeyValue.getString("oaid");
        if (TextUtils.isEmpty(oaid)) {
            oaid = getOaidFromFile();
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            KeyValue.put("oaid", oaid);
        }
        return oaid;
    }

    /**
     * Null or empty content is ignored, so the file is never truncated to nothing.
     */
    public static void writeInfoFile(String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        BufferedOutputStream out = null;
        try {
            File dir = new File(storageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(storageDir, infoFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream without append replaces the whole file, which is why putInfoField
            // must merge into the existing JSON first; getBytes uses the platform default charset.
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getImeiFromFile() {
        String res = readInfoFile();
        String imei = "";
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                imei = json.optString("imei");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return !TextUtils.isEmpty(imei) ? imei : "";
    }

    public static String getDeviceHash(Context context) {
        String imei = getUserImei(context);
        String mac = getMac(context);
        String imsi = getUserImsi(context);

        String ids = imei + mac + imsi;
        // Each getter may touch the cache, the file and system APIs before the MD5 is taken; when
        // the IMSI was generated randomly, the hash stays the same only while that generated value
        // is kept.
        return MD5Util.getMD5(ids.getBytes());
    }

    /**
     * 获取dfid
     *
     * @return dfid
     */
    public static String getDfid() {
        String dfid = KeyValue.getString("dfid");
        // Only a non-empty provider result is cached, so an empty dfid is asked for from
        // DfidProvider again next time, unlike AAID and OAID, which cache "".
        if (TextUtils.isEmpty(dfid)) {
            dfid = base.dfid.core.DfidProvider.getDfid();
            if (TextUtils.isEmpty(dfid)) {
                dfid = "";
            } else {
                KeyValue.put("dfid", dfid);
            }
        }
        return dfid;
    }

    public static String getOaidFromFile() {
        String res = readInfoFile();
        String oaid = "";
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                oaid = json.optString("oaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return !TextUtils.isEmpty(oaid) ? oaid : "";
    }

    public static String getImsiFromFile() {
        String res = readInfoFile();
        String imsi = "";
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                imsi = json.optString("imsi");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        // A stored IMSI longer than 20 characters is treated as absent; a generated 15-character
        // value passes.
        if (imsi.length() <= 20) {
            return imsi;
        } else {
            return "";
        }
    }

    public static void setDfid(String dfid) {
        // Overwrites the cache directly, so getDfid returns this value without consulting
        // DfidProvider.
        KeyValue.put("dfid", dfid);
    }

    /**
     * Returns "" when the file is missing, empty or unreadable; only the first line is read, which
     * covers the content because writeInfoFile writes a single JSON toString with no line breaks.
     */
    public static String readInfoFile() {
        String res = "";
        BufferedReader br = null;
        try {
            File targetFile = new File(storageDir, infoFileName);
            if (!targetFile.exists()) {
                return res;
            }
            br = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile)));
            res = br.readLine();
            if (TextUtils.isEmpty(res)) {
                return "";
            } else {
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static String getImeiMacHash(Context context) {
        String imei = DeviceIds.getUserImei(context);
        String mac = DeviceIds.getMac(context);

        String ids = imei + mac;
        String hash = MD5Util.getMD5(ids.getBytes());
        // Unlike getDeviceHash, a null MD5 result is mapped to "", so callers always receive a
        // string.
        if (hash == null) {
            hash = "";
        }

        return hash;
    }
}
