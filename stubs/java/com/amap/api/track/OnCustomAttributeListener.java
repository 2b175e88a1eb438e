package com.amap.api.track;

import java.util.Map;

// Stand-in for the track SDK's OnCustomAttributeListener: asked at each gathered point for the custom
// attributes that the point carries.
public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();
}
