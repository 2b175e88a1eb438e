/*
 * Binds the dialog_common_top_img layout to typed references for its root and ten child views.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up each child by
 * ID in a fixed order, then either returns a fully populated binding or throws naming the first
 * missing view. All fields are final and set once, so a binding never switches views.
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

public final class DialogCommonTopImgBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot hands out this object to whoever
   * shows the dialog.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final ConstraintLayout csBottom;

  @NonNull public final ImageView ivClose;

  @NonNull public final ImageView ivImage;

  @NonNull public final TextView tvCancel;

  @NonNull public final TextView tvConfirm;

  @NonNull public final TextView tvMessage;

  @NonNull public final TextView tvMessageExtr;

  @NonNull public final TextView tvNotice;

  @NonNull public final TextView tvTitle;

  public DialogCommonTopImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout csBottom,
      @NonNull ImageView ivClose, @NonNull ImageView ivImage, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvMessage, @NonNull TextView tvMessageExtr,
      @NonNull TextView tvNotice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.csBottom = csBottom;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvMessageExtr = tvMessageExtr;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTopImgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root's layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTopImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent build layout params for the
    // root, while attachment is left to the explicit step below.
    View root = inflater.inflate(R.layout.dialog_common_top_img, parent, false);
    // The parent is dereferenced here, so a parent must be supplied whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTopImgBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // A break out of this labelled block skips the return and reaches the throw, with missingId
    // still naming the view whose lookup failed.
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "csBottom";
      ConstraintLayout csBottom = rootView.findViewById(R.id.cs_bottom);
      if (csBottom == null) {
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

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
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

      missingId = "tvMessageExtr";
      TextView tvMessageExtr = rootView.findViewById(R.id.tv_message_extr);
      if (tvMessageExtr == null) {
        break missingId;
      }

      missingId = "tvNotice";
      TextView tvNotice = rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The bound view itself must be a ConstraintLayout; any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new DialogCommonTopImgBinding((ConstraintLayout) rootView, container, csBottom,
          ivClose, ivImage, tvCancel, tvConfirm, tvMessage, tvMessageExtr, tvNotice, tvTitle);
    }
    // Only the first missing view is reported because later lookups never run; if tv_cancel were
    // absent, the message would end in "tvCancel", the field name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
