package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

// Stand-in for the track SDK's LatestPointResponse.
public class LatestPointResponse extends BaseResponse {
    private final LatestPoint latestPoint;

    public LatestPointResponse(int errorCode, LatestPoint latestPoint) {
        super(errorCode);
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
