package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONObject;

// Stand-in for the map search SDK's Tip (an input suggestion).
public class Tip {
    private final JSONObject place;

    Tip(JSONObject place) {
        this.place = place;
    }

    public String getName() {
        return place.optString("name");
    }

    public String getAddress() {
        return place.optString("address");
    }

    public LatLonPoint getPoint() {
        return place.has("lat") && place.has("lng") ? new LatLonPoint(place.optDouble("lat"), place.optDouble("lng")) : null;
    }
}
