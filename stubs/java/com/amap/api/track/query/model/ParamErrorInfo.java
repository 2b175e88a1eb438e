package com.amap.api.track.query.model;

// Stand-in for the track SDK's ParamErrorInfo (a request rejected before it was sent).
public class ParamErrorInfo {
    private final String errorMsg;

    public ParamErrorInfo(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
