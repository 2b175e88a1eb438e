/*
 * Binds the dialog_update layout to typed references for its root, a close image, a header image,
 * a title, a confirm button and a message text inside a MaxHeightScrollView. inflate creates the
 * tree and calls bind. bind looks up the seven children in order and builds the binding only when
 * all are present; otherwise it throws, naming the first absent one.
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

import cn.weli.base.R;

import com.evlato.panther.view.MaxHeightScrollView;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final ImageView ivClose;

  @NonNull public final ImageView ivImage;

  /**
   * Declared as the project's MaxHeightScrollView, so the view under sv_message must be that
   * class; findViewById's generic result is cast on assignment in bind.
   */
  @NonNull public final MaxHeightScrollView svMessage;

  @NonNull public final TextView tvConfirm;

  @NonNull public final TextView tvMessage;

  @NonNull public final TextView tvTitle;

  public DialogUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivClose, @NonNull ImageView ivImage,
      @NonNull MaxHeightScrollView svMessage, @NonNull TextView tvConfirm,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.svMessage = svMessage;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from the parent
    // without being added yet; attachment happens below only on request.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Setting missingId before each lookup means that, after a break, it holds the name of the
    // view that returned null.
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "ivImage";
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "svMessage";
      // A view with this ID of a different class would throw ClassCastException here instead of
      // the missing-view error.
      MaxHeightScrollView svMessage = rootView.findViewById(R.id.sv_message);
      if (svMessage == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root passed to bind must itself be a ConstraintLayout for this cast to succeed.
      return new DialogUpdateBinding((ConstraintLayout) rootView, container, ivClose, ivImage,
          svMessage, tvConfirm, tvMessage, tvTitle);
    }
    // Only the first missing view in lookup order is named; if sv_message were absent, the message
    // would end in "svMessage", and the tv_ lookups would never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
