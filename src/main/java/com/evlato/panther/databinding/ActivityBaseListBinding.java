/*
 * Binds the activity_base_list layout, a title bar plus a FrameLayout container, resolving both
 * from cn.weli.base.R rather than the app's own resource class. inflate builds the tree and bind
 * checks the two children in order, throwing for the first one absent.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class ActivityBaseListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  public ActivityBaseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull IncludeTitleBarBinding includeTitleBar) {
    this.rootView = rootView;
    this.container = container;
    this.includeTitleBar = includeTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is always the layout's own top view because attach is false here; bind casts it to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_base_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseListBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      missingId = "container";
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar is kept as IncludeTitleBarBinding, so its children are reached through the
      // nested binding.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      return new ActivityBaseListBinding((ConstraintLayout) rootView, container,
          binding_includeTitleBar);
    }
    // Only two outcomes: "container" if that frame is missing, otherwise "includeTitleBar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
