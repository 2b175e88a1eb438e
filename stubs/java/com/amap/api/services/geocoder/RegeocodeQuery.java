package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

// Stand-in for the map search SDK's RegeocodeQuery (the stand-in server ignores radius and type).
public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
