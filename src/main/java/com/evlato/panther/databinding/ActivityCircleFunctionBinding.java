/*
 * Gives typed, non-null references to the views of the activity_circle_function layout: five
 * ConstraintLayout rows, an included title bar, five ImageViews and five TextViews. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks up each required view by ID
 * beneath that root, wraps the included title bar in its own binding, and builds the instance
 * through the constructor. bind either returns a complete binding or throws, so a binding obtained
 * through bind or inflate never holds a view that was not found in the tree.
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

/**
 * All fields are public and final, set once in the constructor, so a binding keeps pointing at the
 * same view objects for its whole life.
 */
public final class ActivityCircleFunctionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csLocationShare;

  @NonNull
  public final ConstraintLayout csNoticeCity;

  @NonNull
  public final ConstraintLayout csNoticeProvince;

  @NonNull
  public final ConstraintLayout csNoticeReceive;

  @NonNull
  public final ConstraintLayout csNoticeSend;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView ivCheck1;

  @NonNull
  public final ImageView ivCheck2;

  @NonNull
  public final ImageView ivCheck3;

  @NonNull
  public final ImageView ivCheck4;

  @NonNull
  public final ImageView ivCheck5;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  @NonNull
  public final TextView tvTitle5;

  /**
   * Does no lookup and no null check; it only stores the references it receives, which bind
   * supplies after finding each one.
   */
  public ActivityCircleFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csLocationShare, @NonNull ConstraintLayout csNoticeCity,
      @NonNull ConstraintLayout csNoticeProvince, @NonNull ConstraintLayout csNoticeReceive,
      @NonNull ConstraintLayout csNoticeSend, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull ImageView ivCheck1, @NonNull ImageView ivCheck2, @NonNull ImageView ivCheck3,
      @NonNull ImageView ivCheck4, @NonNull ImageView ivCheck5, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2, @NonNull TextView tvTitle3, @NonNull TextView tvTitle4,
      @NonNull TextView tvTitle5) {
    this.rootView = rootView;
    this.csLocationShare = csLocationShare;
    this.csNoticeCity = csNoticeCity;
    this.csNoticeProvince = csNoticeProvince;
    this.csNoticeReceive = csNoticeReceive;
    this.csNoticeSend = csNoticeSend;
    this.includeTitleBar = includeTitleBar;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.ivCheck3 = ivCheck3;
    this.ivCheck4 = ivCheck4;
    this.ivCheck5 = ivCheck5;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.tvTitle5 = tvTitle5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params of the parent's
    // type, and leaves the adding to the lines below.
    View root = inflater.inflate(R.layout.activity_circle_function, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleFunctionBinding bind(@NonNull View rootView) {
    // Names the view being looked up, for the error message.
    String missingId;
    // A break out of this labeled block skips the return and lands on the throw, carrying the name
    // last assigned. Example: if cs_notice_city is absent, missingId holds "csNoticeCity" at the
    // break, and the message ends with csNoticeCity.
    missingId: {
      missingId = "csLocationShare";
      ConstraintLayout csLocationShare = rootView.findViewById(R.id.cs_location_share);
      if (csLocationShare == null) {
        break missingId;
      }

      missingId = "csNoticeCity";
      ConstraintLayout csNoticeCity = rootView.findViewById(R.id.cs_notice_city);
      if (csNoticeCity == null) {
        break missingId;
      }

      missingId = "csNoticeProvince";
      ConstraintLayout csNoticeProvince = rootView.findViewById(R.id.cs_notice_province);
      if (csNoticeProvince == null) {
        break missingId;
      }

      missingId = "csNoticeReceive";
      ConstraintLayout csNoticeReceive = rootView.findViewById(R.id.cs_notice_receive);
      if (csNoticeReceive == null) {
        break missingId;
      }

      missingId = "csNoticeSend";
      ConstraintLayout csNoticeSend = rootView.findViewById(R.id.cs_notice_send);
      if (csNoticeSend == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      // Looked up as a plain View because only its nested binding is kept; the title bar's own
      // children are resolved inside IncludeTitleBarBinding.bind.
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "ivCheck1";
      ImageView ivCheck1 = rootView.findViewById(R.id.iv_check1);
      if (ivCheck1 == null) {
        break missingId;
      }

      missingId = "ivCheck2";
      ImageView ivCheck2 = rootView.findViewById(R.id.iv_check2);
      if (ivCheck2 == null) {
        break missingId;
      }

      missingId = "ivCheck3";
      ImageView ivCheck3 = rootView.findViewById(R.id.iv_check3);
      if (ivCheck3 == null) {
        break missingId;
      }

      missingId = "ivCheck4";
      ImageView ivCheck4 = rootView.findViewById(R.id.iv_check4);
      if (ivCheck4 == null) {
        break missingId;
      }

      missingId = "ivCheck5";
      ImageView ivCheck5 = rootView.findViewById(R.id.iv_check5);
      if (ivCheck5 == null) {
        break missingId;
      }

      missingId = "tvTitle1";
      TextView tvTitle1 = rootView.findViewById(R.id.tv_title1);
      if (tvTitle1 == null) {
        break missingId;
      }

      missingId = "tvTitle2";
      TextView tvTitle2 = rootView.findViewById(R.id.tv_title2);
      if (tvTitle2 == null) {
        break missingId;
      }

      missingId = "tvTitle3";
      TextView tvTitle3 = rootView.findViewById(R.id.tv_title3);
      if (tvTitle3 == null) {
        break missingId;
      }

      missingId = "tvTitle4";
      TextView tvTitle4 = rootView.findViewById(R.id.tv_title4);
      if (tvTitle4 == null) {
        break missingId;
      }

      missingId = "tvTitle5";
      TextView tvTitle5 = rootView.findViewById(R.id.tv_title5);
      if (tvTitle5 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; a root of another type
      // throws ClassCastException here, after every lookup has succeeded.
      return new ActivityCircleFunctionBinding((ConstraintLayout) rootView, csLocationShare,
          csNoticeCity, csNoticeProvince, csNoticeReceive, csNoticeSend, binding_includeTitleBar,
          ivCheck1, ivCheck2, ivCheck3, ivCheck4, ivCheck5, tvTitle1, tvTitle2, tvTitle3, tvTitle4,
          tvTitle5);
    }
    // Reached only through a break, so missingId is always set; a missing view surfaces as
    // NullPointerException, never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
