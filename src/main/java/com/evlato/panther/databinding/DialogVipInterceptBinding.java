/*
 * Binds the dialog_vip_intercept layout to typed references for its root, a bottom section, a
 * close image, a header image, a LinearLayout message area, a confirm button and an extra message
 * text. inflate creates the tree and calls bind. bind checks the seven children in a fixed order
 * and builds the binding only when all are found; otherwise it throws, naming the first missing
 * view.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class DialogVipInterceptBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final ConstraintLayout csBottom;

  @NonNull public final ImageView ivClose;

  @NonNull public final ImageView ivImage;

  /**
   * Held as a LinearLayout, so the ll_message view must be one; a different type fails at the
   * assignment in bind.
   */
  @NonNull public final LinearLayout llMessage;

  @NonNull public final TextView tvConfirm;

  @NonNull public final TextView tvMessageExtr;

  public DialogVipInterceptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout csBottom,
      @NonNull ImageView ivClose, @NonNull ImageView ivImage, @NonNull LinearLayout llMessage,
      @NonNull TextView tvConfirm, @NonNull TextView tvMessageExtr) {
    this.rootView = rootView;
    this.container = container;
    this.csBottom = csBottom;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.llMessage = llMessage;
    this.tvConfirm = tvConfirm;
    this.tvMessageExtr = tvMessageExtr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipInterceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipInterceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params at this point; attaching it is left
    // to the check below.
    View root = inflater.inflate(R.layout.dialog_vip_intercept, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent is dereferenced, so it must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipInterceptBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Breaking from this label jumps past the return to the throw, and missingId then names the
    // view whose lookup failed.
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

      missingId = "llMessage";
      LinearLayout llMessage = rootView.findViewById(R.id.ll_message);
      if (llMessage == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvMessageExtr";
      TextView tvMessageExtr = rootView.findViewById(R.id.tv_message_extr);
      if (tvMessageExtr == null) {
        break missingId;
      }

      // Succeeds only when the view handed to bind is a ConstraintLayout.
      return new DialogVipInterceptBinding((ConstraintLayout) rootView, container, csBottom,
          ivClose, ivImage, llMessage, tvConfirm, tvMessageExtr);
    }
    // The message names just the first gap in lookup order; if cs_bottom and ll_message were both
    // absent, it would end in "csBottom".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
