/*
 * Holds typed references to the child views of the activity_about layout. inflate builds the tree
 * and passes it to bind, which finds each required child by ID, wraps the included title bar in
 * its own binding, and returns a filled binding or throws naming the first child it could not
 * find. getRoot hands back the top ConstraintLayout.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csFeedback;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView ivLauncher;

  @NonNull
  public final TextView tvName;

  public ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csFeedback, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull ImageView ivLauncher, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.csFeedback = csFeedback;
    this.includeTitleBar = includeTitleBar;
    this.ivLauncher = ivLauncher;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view, which bind casts; a
    // non-null parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      missingId = "csFeedback";
      ConstraintLayout csFeedback = rootView.findViewById(R.id.cs_feedback);
      if (csFeedback == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "ivLauncher";
      ImageView ivLauncher = rootView.findViewById(R.id.iv_launcher);
      if (ivLauncher == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, csFeedback,
          binding_includeTitleBar, ivLauncher, tvName);
    }
    // Reached only by break, so missingId names the first absent view in lookup order, e.g.
    // "ivLauncher" when cs_feedback and include_title_bar exist but iv_launcher does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
