package com.amap.api.track.query.model;

// Stand-in for the track SDK's LatestPointRequest.
public class LatestPointRequest {
    public final long sid;
    public final long tid;

    public LatestPointRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
