package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubApi;

import org.json.JSONObject;

// Stand-in for the location SDK's AMapLocationClient: the phone's position is the one set for this
// machine by system property "panther.location" ("lat,lng"); none set, a location error (code 4, as
// on a phone without a fix). Delivered on the main thread, once or at the option's interval; with
// needAddress, address and city come from the API server stand-in's stub/geocode/regeo.
public class AMapLocationClient {
    public static final String PROPERTY = "panther.location";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context is not used here, whereas the SDK's client needs it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        stopLocation();
        started = true;
        handler.post(this::deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        final AMapLocation location = current();
        if (location.getErrorCode() == 0 && option.needAddress) {
            StubApi.async(() -> (JSONObject) StubApi.get("stub/geocode/regeo", "lat", location.getLatitude(), "lng", location.getLongitude()),
                    (data, code) -> {
                        if (data != null) {
                            location.setAddress(data.optString("formattedAddress"));
                            location.setCity(data.optString("city"));
                        }
                        report(location);
                    });
        } else {
            report(location);
        }
        if (started && !option.onceLocation) {
            handler.postDelayed(this::deliver, option.interval);
        } else {
            started = false;
        }
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /** The position set for this machine, or an error location when none (or a bad one) is set. */
    public static AMapLocation current() {
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = System.getProperty(PROPERTY, "").split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setErrorCode(4);
            location.setErrorInfo("no location fix");
        }
        return location;
    }
}
