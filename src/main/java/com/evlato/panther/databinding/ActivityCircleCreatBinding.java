/*
 * Holds the views of the activity_circle_creat layout, whose root is a ScrollView rather than a
 * ConstraintLayout. It has no included title bar, and ivBack is looked up as a plain ImageView.
 * inflate builds the tree and hands it to bind, which checks eight children in order and either
 * builds the binding or throws naming the first child not found.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class ActivityCircleCreatBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match the layout root; getRoot returns this same instance.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * A ConstraintLayout found beneath the ScrollView root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeTitle;

  public ActivityCircleCreatBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull EditText etName, @NonNull ImageView ivBack,
      @NonNull ImageView ivImage, @NonNull TextView tvCreate, @NonNull TextView tvJoin,
      @NonNull TextView tvNotice, @NonNull TextView tvNoticeTitle) {
    this.rootView = rootView;
    this.container = container;
    this.etName = etName;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.tvCreate = tvCreate;
    this.tvJoin = tvJoin;
    this.tvNotice = tvNotice;
    this.tvNoticeTitle = tvNoticeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleCreatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleCreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the ScrollView root even when a parent is given; bind
    // relies on that for its cast.
    View root = inflater.inflate(R.layout.activity_circle_creat, parent, false);
    if (attachToParent) {
      // Needs parent non-null; the view is added before bind runs, so a bind failure still leaves
      // it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleCreatBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "etName";
      EditText etName = rootView.findViewById(R.id.et_name);
      if (etName == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivImage";
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "tvCreate";
      TextView tvCreate = rootView.findViewById(R.id.tv_create);
      if (tvCreate == null) {
        break missingId;
      }

      missingId = "tvJoin";
      TextView tvJoin = rootView.findViewById(R.id.tv_join);
      if (tvJoin == null) {
        break missingId;
      }

      missingId = "tvNotice";
      TextView tvNotice = rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        break missingId;
      }

      missingId = "tvNoticeTitle";
      TextView tvNoticeTitle = rootView.findViewById(R.id.tv_notice_title);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ScrollView, even after
      // all eight lookups succeed.
      return new ActivityCircleCreatBinding((ScrollView) rootView, container, etName, ivBack,
          ivImage, tvCreate, tvJoin, tvNotice, tvNoticeTitle);
    }
    // E.g. with iv_back missing the message ends in "ivBack", and the checks from ivImage onward
    // are never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
