/*
 * Binds the dialog_input_invite_code layout to typed references for its root, an editable text
 * field, a close image, a title, a notice and a confirm button. inflate creates the tree and
 * delegates to bind. bind finds each child by ID in a fixed order and builds the binding only
 * after all six are found. A missing child stops the lookups and raises an exception naming it.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class DialogInputInviteCodeBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  /**
   * Typed as EditText, so the view under et_content must be an EditText or a subclass; any other
   * type fails at the assignment in bind.
   */
  @NonNull public final EditText etContent;

  @NonNull public final ImageView ivClose;

  @NonNull public final TextView tvConfirm;

  @NonNull public final TextView tvNotice;

  @NonNull public final TextView tvTitle;

  public DialogInputInviteCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText etContent, @NonNull ImageView ivClose,
      @NonNull TextView tvConfirm, @NonNull TextView tvNotice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the root detached even when a parent is given; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_input_invite_code, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before any binding is built.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputInviteCodeBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Acts as a forward goto: each failed lookup breaks straight to the throw, and the success
    // path leaves through the return inside the block.
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.et_content);
      if (etContent == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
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

      // The cast requires the bound root to be a ConstraintLayout.
      return new DialogInputInviteCodeBinding((ConstraintLayout) rootView, container, etContent,
          ivClose, tvConfirm, tvNotice, tvTitle);
    }
    // Only the earliest missing view is named, because lookups stop at the first null; if both
    // et_content and tv_title were absent, the message would say "etContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
