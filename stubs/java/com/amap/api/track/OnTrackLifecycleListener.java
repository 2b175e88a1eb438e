package com.amap.api.track;

// Stand-in for the track SDK's OnTrackLifecycleListener (status codes in ErrorCode.TrackListen).
public interface OnTrackLifecycleListener {
    void onStartTrackCallback(int status, String msg);

    void onStartGatherCallback(int status, String msg);

    void onStopGatherCallback(int status, String msg);

    void onStopTrackCallback(int status, String msg);
}
