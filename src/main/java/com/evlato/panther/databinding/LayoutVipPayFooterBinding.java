/*
 * Gives typed access to the two TextViews of the VIP pay footer layout under a ConstraintLayout
 * root. inflate builds the tree, optionally attaches it, and passes the root to bind. bind throws
 * naming the first missing child, so a returned binding is always complete.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;

public final class LayoutVipPayFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvNotice;

  /**
   * No validation happens here; bind is the only path that checks the views exist.
   */
  public LayoutVipPayFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvHintTitle, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.tvHintTitle = tvHintTitle;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipPayFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipPayFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root, and attachment is done by hand only when
    // requested.
    View root = inflater.inflate(R.layout.layout_vip_pay_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipPayFooterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // tvHintTitle is checked first, so if both views are absent the message names it and
      // tvNotice is never looked up.
      TextView tvHintTitle = rootView.findViewById(R.id.tv_hint_title);
      if (tvHintTitle == null) {
        missingId = "tvHintTitle";
        break missingId;
      }

      TextView tvNotice = rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        missingId = "tvNotice";
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups pass.
      return new LayoutVipPayFooterBinding((ConstraintLayout) rootView, tvHintTitle, tvNotice);
    }
    // missingId is definitely assigned here because every path into this line comes through a
    // break that sets it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
