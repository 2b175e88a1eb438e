package com.amap.api.location;

// Stand-in for the location SDK's AMapLocationListener.
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
