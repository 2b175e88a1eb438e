package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map SDK's AnimationSet.
public class AnimationSet extends Animation {
    final boolean shareInterpolator;
    final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }
}
