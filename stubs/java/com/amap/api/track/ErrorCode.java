package com.amap.api.track;

// Stand-in for the track SDK's ErrorCode (the lifecycle statuses the stand-in reports).
public class ErrorCode {
    public static class TrackListen {
        public static final int START_TRACK_SUCEE = 2010;
        public static final int START_GATHER_SUCEE = 2011;
        public static final int START_GATHER_TRACK_NOT_STARTED = 2012;
        public static final int STOP_GATHER_SUCCE = 2013;
        public static final int STOP_TRACK_SUCCE = 2014;
    }
}
