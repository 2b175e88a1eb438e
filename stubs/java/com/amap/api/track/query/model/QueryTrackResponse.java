package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.Track;

import java.util.List;

// Stand-in for the track SDK's QueryTrackResponse.
public class QueryTrackResponse extends BaseResponse {
    private final List<Track> tracks;

    public QueryTrackResponse(int errorCode, List<Track> tracks) {
        super(errorCode);
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
