package com.amap.api.services.core;

import org.json.JSONObject;

// Stand-in for the map search SDK's PoiItem (a place from the API server stand-in's place list).
public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        // The id is dropped here; the SDK's PoiItem returns it from getPoiId.
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public static PoiItem from(JSONObject place) {
        return new PoiItem(place.optString("id"), new LatLonPoint(place.optDouble("lat"), place.optDouble("lng")),
                place.optString("name"), place.optString("address"));
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
