package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

// Stand-in for the map SDK's marker Animation (kept, not played: the stand-in map draws nothing).
public abstract class Animation {
    long duration;
    int repeatCount, repeatMode;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
