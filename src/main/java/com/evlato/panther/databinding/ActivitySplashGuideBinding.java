/*
 * Wraps the splash guide layout, whose only exposed child is a ViewPager, in a typed binding.
 * Inflation goes through bind, which finds the pager by id and throws at once if the layout lacks
 * it.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.evlato.panther.R;

public final class ActivitySplashGuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    public ActivitySplashGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashGuideBinding bind(@NonNull View rootView) {
        // A single lookup needs no labelled block; if the view is absent, bind throws straight
        // away with the name viewPager.
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("viewPager"));
        }

        // The cast requires the root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new ActivitySplashGuideBinding((ConstraintLayout) rootView, viewPager);
    }
}
