package com.amap.api.track.query.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the track SDK's point (one gathered position of a terminal).
public class TrackPoint {
    private final double latitude;
    private final double longitude;
    private final long time;
    private final Map<String, String> props = new HashMap<>();

    public TrackPoint(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public static TrackPoint from(JSONObject p) {
        TrackPoint point = new TrackPoint(p.optDouble("lat"), p.optDouble("lng"), p.optLong("time"));
        // Only battery reaches props, though upload sends every custom attribute; the SDK's point
        // holds them all.
        if (p.has("battery") && !p.isNull("battery")) {
            point.props.put("battery", p.optString("battery"));
        }
        return point;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getProps() {
        return props;
    }
}
