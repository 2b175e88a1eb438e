/*
 * Gives typed access to the child views of one inflated fence notice list header. The inflate
 * overloads build the view tree from the layout resource, optionally add it to a parent, and pass
 * the root to bind. bind looks up each required child by ID and stops at the first one missing.
 * The object only holds the found references, and the root must be a ConstraintLayout because bind
 * casts it.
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

import com.evlato.panther.R;

public final class LayoutFenceNoticeListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView csTitle;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvPoiAddress;

  @NonNull
  public final TextView tvPoiName;

  /**
   * Stores the arguments without checking them, so a caller that skips bind must supply views that
   * really belong to the layout.
   */
  public LayoutFenceNoticeListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView csTitle, @NonNull ImageView ivLocation, @NonNull ImageView ivMore,
      @NonNull LinearLayout llBottom, @NonNull TextView tvPoiAddress,
      @NonNull TextView tvPoiName) {
    this.rootView = rootView;
    this.csTitle = csTitle;
    this.ivLocation = ivLocation;
    this.ivMore = ivMore;
    this.llBottom = llBottom;
    this.tvPoiAddress = tvPoiAddress;
    this.tvPoiName = tvPoiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFenceNoticeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so the caller must size and
    // add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFenceNoticeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so the parent only shapes layout params and the returned
    // View is the layout root rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_fence_notice_list_header, parent, false);
    if (attachToParent) {
      // parent is @Nullable, so attachToParent true with a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFenceNoticeListHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // Lookups run in declaration order, so with several views absent the message names the
      // first, e.g. ivMore and tvPoiName both missing gives "ivMore".
      ImageView csTitle = rootView.findViewById(R.id.cs_title);
      if (csTitle == null) {
        missingId = "csTitle";
        break missingId;
      }

      ImageView ivLocation = rootView.findViewById(R.id.iv_location);
      if (ivLocation == null) {
        missingId = "ivLocation";
        break missingId;
      }

      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        missingId = "ivMore";
        break missingId;
      }

      LinearLayout llBottom = rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        missingId = "llBottom";
        break missingId;
      }

      TextView tvPoiAddress = rootView.findViewById(R.id.tv_poi_address);
      if (tvPoiAddress == null) {
        missingId = "tvPoiAddress";
        break missingId;
      }

      TextView tvPoiName = rootView.findViewById(R.id.tv_poi_name);
      if (tvPoiName == null) {
        missingId = "tvPoiName";
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root of another type fails with
      // ClassCastException instead.
      return new LayoutFenceNoticeListHeaderBinding((ConstraintLayout) rootView, csTitle,
          ivLocation, ivMore, llBottom, tvPoiAddress, tvPoiName);
    }
    // Reached only through a break, so missingId is always set; the message carries the field
    // name, e.g. "Missing required view with ID: tvPoiAddress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
