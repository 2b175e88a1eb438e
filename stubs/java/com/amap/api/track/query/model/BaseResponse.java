package com.amap.api.track.query.model;

// Stand-in for the track SDK's response base.
public class BaseResponse {
    private final int errorCode;

    BaseResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 10000;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
