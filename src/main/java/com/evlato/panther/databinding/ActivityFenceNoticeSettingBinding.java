/*
 * Builds typed references to the fence notice setting screen's views. `inflate` creates the view
 * tree from its layout and hands the root to `bind`. `bind` resolves the included title bar and
 * the list, then returns one object holding both. Callers keep that object and read its final
 * fields instead of looking views up again; `getRoot` returns the tree's root, which is the view
 * to show as the screen content.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

/**
 * All three fields are final and set once by the constructor, which stores its arguments without
 * checking them; `bind` is the path that first checks every view exists.
 */
public final class ActivityFenceNoticeSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;
    @NonNull
    public final RecyclerView recyclerView;

    public ActivityFenceNoticeSettingBinding(@NonNull ConstraintLayout rootView, @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.includeTitleBar = includeTitleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityFenceNoticeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFenceNoticeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that fit it; the root
        // is never attached here, so attaching is left to the next step, and `attachToParent` true
        // with a null parent fails inside `addView`.
        View root = inflater.inflate(R.layout.activity_fence_notice_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFenceNoticeSettingBinding bind(@NonNull View rootView) {
        // name of the first required view that was not found
        String missingId;
        // The title bar is wrapped in its own binding before the list is looked up, so its binding
        // is built first. `findViewById` searches `rootView` and all its descendants, so a
        // matching id at any depth counts.
        View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
        if (includeTitleBar != null) {
            IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
            if (recyclerView != null) {
                // The root must be a `ConstraintLayout`; any other root type makes this cast throw
                // even when both children were found.
                return new ActivityFenceNoticeSettingBinding((ConstraintLayout) rootView, binding_includeTitleBar, recyclerView);
            }
            // Each failure records the id name of the view that was not found, e.g. a layout
            // without `recyclerview` ends with "Missing required view with ID: recyclerview".
            missingId = "recyclerview";
        } else {
            missingId = "includeTitleBar";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
