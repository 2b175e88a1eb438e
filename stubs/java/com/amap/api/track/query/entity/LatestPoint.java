package com.amap.api.track.query.entity;

// Stand-in for the track SDK's LatestPoint.
public class LatestPoint {
    private final TrackPoint point;

    public LatestPoint(TrackPoint point) {
        this.point = point;
    }

    public TrackPoint getPoint() {
        return point;
    }
}
