package com.amap.api.maps;

// Stand-in for the map SDK's AMapOptions (kept; the stand-in map has no controls).
public class AMapOptions {
    boolean scaleControls = true, rotateGestures = true, zoomControls = true;

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }
}
