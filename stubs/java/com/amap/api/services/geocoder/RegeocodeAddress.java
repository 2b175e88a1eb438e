package com.amap.api.services.geocoder;

import org.json.JSONObject;

// Stand-in for the map search SDK's RegeocodeAddress (from the API server stand-in's answer).
public class RegeocodeAddress {
    private final JSONObject data;

    RegeocodeAddress(JSONObject data) {
        this.data = data;
    }

    public String getFormatAddress() {
        return data.optString("formattedAddress");
    }

    public String getCity() {
        return data.optString("city");
    }

    public String getDistrict() {
        return data.optString("district");
    }
}
