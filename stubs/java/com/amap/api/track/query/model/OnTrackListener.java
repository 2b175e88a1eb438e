package com.amap.api.track.query.model;

// Stand-in for the track SDK's OnTrackListener (only the callbacks the app handles).
public interface OnTrackListener {
    void onLatestPointCallback(LatestPointResponse response);

    void onQueryTrackCallback(QueryTrackResponse response);

    void onParamErrorCallback(ParamErrorInfo info);
}
