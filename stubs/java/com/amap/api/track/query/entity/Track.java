package com.amap.api.track.query.entity;

import java.util.List;

// Stand-in for the track SDK's Track (the points of one track).
public class Track {
    private final List<TrackPoint> points;

    public Track(List<TrackPoint> points) {
        this.points = points;
    }

    public List<TrackPoint> getPoints() {
        return points;
    }
}
