/*
 * Gives typed access to the VIP pay header: two nested ConstraintLayouts, three ImageViews, four
 * TextViews and a plain divider view under a ConstraintLayout root. inflate creates the tree from
 * the resource and optionally adds it to a parent, then bind resolves all ten children in
 * declaration order. The first absent child stops the lookups and raises a NullPointerException
 * naming that field. A binding is only returned when every reference is non-null.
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

public final class LayoutVipPayHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csCard;

  @NonNull
  public final ConstraintLayout csTop;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVipCrown;

  @NonNull
  public final TextView tvGroupShare;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTrackHistory;

  @NonNull
  public final TextView tvVipHint;

  @NonNull
  public final View viewLine;

  /**
   * Arguments are stored as given, so direct construction bypasses the missing-view checks in
   * bind.
   */
  public LayoutVipPayHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csCard, @NonNull ConstraintLayout csTop,
      @NonNull ImageView ivCover, @NonNull ImageView ivVip, @NonNull ImageView ivVipCrown,
      @NonNull TextView tvGroupShare, @NonNull TextView tvMore, @NonNull TextView tvTrackHistory,
      @NonNull TextView tvVipHint, @NonNull View viewLine) {
    this.rootView = rootView;
    this.csCard = csCard;
    this.csTop = csTop;
    this.ivCover = ivCover;
    this.ivVip = ivVip;
    this.ivVipCrown = ivVipCrown;
    this.tvGroupShare = tvGroupShare;
    this.tvMore = tvMore;
    this.tvTrackHistory = tvTrackHistory;
    this.tvVipHint = tvVipHint;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipPayHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipPayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the parent, when given, is used for layout params before the
    // manual addView.
    View root = inflater.inflate(R.layout.layout_vip_pay_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipPayHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // csCard and csTop are themselves ConstraintLayouts looked up inside the root, and the
      // generic assignment throws ClassCastException if the view under this ID has another type.
      ConstraintLayout csCard = rootView.findViewById(R.id.cs_card);
      if (csCard == null) {
        missingId = "csCard";
        break missingId;
      }

      ConstraintLayout csTop = rootView.findViewById(R.id.cs_top);
      if (csTop == null) {
        missingId = "csTop";
        break missingId;
      }

      ImageView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        missingId = "ivCover";
        break missingId;
      }

      ImageView ivVip = rootView.findViewById(R.id.iv_vip);
      if (ivVip == null) {
        missingId = "ivVip";
        break missingId;
      }

      ImageView ivVipCrown = rootView.findViewById(R.id.iv_vip_crown);
      if (ivVipCrown == null) {
        missingId = "ivVipCrown";
        break missingId;
      }

      // Lookups continue in order only while earlier ones succeed, e.g. a missing ivVip means
      // tvGroupShare is never searched.
      TextView tvGroupShare = rootView.findViewById(R.id.tv_group_share);
      if (tvGroupShare == null) {
        missingId = "tvGroupShare";
        break missingId;
      }

      TextView tvMore = rootView.findViewById(R.id.tv_more);
      if (tvMore == null) {
        missingId = "tvMore";
        break missingId;
      }

      TextView tvTrackHistory = rootView.findViewById(R.id.tv_track_history);
      if (tvTrackHistory == null) {
        missingId = "tvTrackHistory";
        break missingId;
      }

      TextView tvVipHint = rootView.findViewById(R.id.tv_vip_hint);
      if (tvVipHint == null) {
        missingId = "tvVipHint";
        break missingId;
      }

      // Typed as plain View, so any widget with this ID passes; only its absence fails.
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        missingId = "viewLine";
        break missingId;
      }

      // Reached after all ten lookups succeed; only the root cast can still fail here.
      return new LayoutVipPayHeaderBinding((ConstraintLayout) rootView, csCard, csTop, ivCover,
          ivVip, ivVipCrown, tvGroupShare, tvMore, tvTrackHistory, tvVipHint, viewLine);
    }
    // The message uses the field name, e.g. "Missing required view with ID: tvTrackHistory".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
