/*
 * Gives typed access to a title bar's root, its back image, and its action and title texts.
 * Instances come only from bind, applied to a view tree the caller has already inflated, since the
 * class has no inflate method. bind resolves the three children in order and passes them to the
 * constructor.
 */
package com.evlato.panther.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class IncludeTitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  public IncludeTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is named in the exception.
    String missingName;
    missingId: {
      missingName = "ivBack";
      // iv_back and tv_action come from the app's fully qualified R class. tv_title comes from the
      // imported R class, so the IDs may be declared in different modules.
      ImageView ivBack = rootView.findViewById(com.evlato.panther.R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingName = "tvAction";
      TextView tvAction = rootView.findViewById(com.evlato.panther.R.id.tv_action);
      if (tvAction == null) {
        break missingId;
      }

      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new IncludeTitleBarBinding((ConstraintLayout) rootView, ivBack, tvAction, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
