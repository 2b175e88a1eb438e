package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.StubApi;

import org.json.JSONObject;

// Stand-in for the map search SDK's GeocodeSearch: reverse geocoding by the API server stand-in
// (stub/geocode/regeo); the result comes to the listener on the main thread.
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        StubApi.async(() -> {
            JSONObject data = (JSONObject) StubApi.get("stub/geocode/regeo",
                    "lat", query.getPoint().getLatitude(), "lng", query.getPoint().getLongitude());
            return data == null ? null : new RegeocodeResult(new RegeocodeAddress(data));
        }, (result, code) -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
