package com.amap.api.track.query.model;

// Stand-in for the track SDK's QueryTrackRequest (the stand-in server ignores trid and the
// correction options: it answers the terminal's points in the time range).
public class QueryTrackRequest {
    public final long sid, tid, startTime, endTime;
    public final int page, pageSize;

    public QueryTrackRequest(long sid, long tid, long trid, long startTime, long endTime, int denoise, int mapMatch,
                             int threshold, int driveMode, int recoup, int gap, int ispoints, int page, int pageSize) {
        this.sid = sid;
        this.tid = tid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.page = page;
        this.pageSize = pageSize;
    }
}
