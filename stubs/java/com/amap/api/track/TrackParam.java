package com.amap.api.track;

// Stand-in for the track SDK's TrackParam (service id, terminal id, track id).
public class TrackParam {
    public final long sid;
    public final long tid;
    private long trackId;

    public TrackParam(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
