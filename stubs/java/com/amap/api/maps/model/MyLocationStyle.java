package com.amap.api.maps.model;

// Stand-in for the map SDK's MyLocationStyle (only kept; the stand-in map draws nothing).
public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int type;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
