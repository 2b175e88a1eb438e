package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map SDK's PolylineOptions.
public class PolylineOptions {
    List<LatLng> points = new ArrayList<>();
    float width;
    int color;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}
