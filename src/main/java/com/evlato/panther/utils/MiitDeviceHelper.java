/*
 * Fetches the OAID and AAID through the MdidSdkHelper identifier SDK and caches them. getDeviceIds
 * decides whether a lookup is needed and starts the SDK with this object as its listener. The SDK
 * answers through OnSupport, which writes the ids to DeviceIdStore and DeviceIds and then notifies
 * the optional callback once. The listed init return codes also end in a one-shot callback with no
 * ids.
 */
package com.evlato.panther.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.session.DeviceIds;

import cn.weli.common.SystemUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.evlato.panther.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.device.store.DeviceIdStore;

/**
 * 获取oaid等设备标识
 */
public class MiitDeviceHelper implements IIdentifierListener {
    /**
     * Created lazily by getInstance. The shared instance is the listener passed to the SDK.
     */
    public static MiitDeviceHelper instance;

    /**
     * This is an optional one-shot callback. Each notify path clears it, so a later result does
     * not reach it again.
     */
    public DeviceIdCallback listener;

    public interface DeviceIdCallback {
        void onDeviceIds(boolean supported, String oaid);
    }

    public static MiitDeviceHelper getInstance() {
        if (instance == null) {
            instance = new MiitDeviceHelper();
        }
        return instance;
    }

    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, false, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier, nothing is stored. Only the support flag is reported, with a null
        // OAID.
        if (supplier == null) {
            if (listener != null) {
                listener.onDeviceIds(isSupport, null);
                listener = null;
            }
            return;
        }
        String oaid = null;
        try {
            oaid = supplier.getOAID();
            String aaid = supplier.getAAID();
            // Null ids become empty strings, so both the JSON and the DeviceIds fields receive
            // strings.
            if (oaid == null) {
                oaid = "";
            }
            if (aaid == null) {
                aaid = "";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("oaid", oaid);
                object.put("aaid", aaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DeviceIdStore.with(MyApplication.getInstance()).update(object);
            DeviceIds.putInfoField("oaid", oaid);
            DeviceIds.putInfoField("aaid", aaid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading or storing threw, the callback still runs with whatever OAID was read, which
        // may be null.
        if (listener != null) {
            listener.onDeviceIds(isSupport, oaid);
            listener = null;// 回调一次即可
        }
    }

    public void getDeviceIds() {
        String mobileType = SystemUtil.getMobileType();
        // The lookup is skipped only when the device is none of the four listed brands and runs
        // Android 9 or lower. Any listed brand, or Android 10 and above, goes on.
        if (!TextUtils.equals("HUAWEI", mobileType)
                && !TextUtils.equals("XIAOMI", mobileType)
                && !TextUtils.equals("VIVO", mobileType)
                && !TextUtils.equals("OPPO", mobileType)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }
        String oaid = DeviceIds.getOaid();
        // An OAID that is already cached means the SDK is not initialized again.
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        int errCode = initMdidSdk(MyApplication.getInstance());

        // SDK 初始化失败的返回码，直接回调无结果
        switch (errCode) {
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                if (listener != null) {
                    listener.onDeviceIds(false, null);
                    listener = null;// 回调一次即可
                }
                break;
            default:
                break;
        }
    }
}
