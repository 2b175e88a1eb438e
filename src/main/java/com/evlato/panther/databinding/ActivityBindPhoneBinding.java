/*
 * Collects the views of the activity_bind_phone layout: phone and code inputs, their labels and
 * notice texts, a divider and the included title bar. inflate builds the tree; bind checks ten
 * children in a fixed order, wraps the title bar in its own binding and builds the instance only
 * if every lookup succeeds. Resource IDs come from cn.weli.base.R.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A child layout with the ID container, distinct from rootView, which is the layout's own top
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout csCode;

  @NonNull
  public final EditText etIdentifyCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvIdentifyCode;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeTitle;

  @NonNull
  public final View viewLine;

  public ActivityBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout csCode,
      @NonNull EditText etIdentifyCode, @NonNull EditText etPhone,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull TextView tvBind,
      @NonNull TextView tvIdentifyCode, @NonNull TextView tvNotice,
      @NonNull TextView tvNoticeTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.container = container;
    this.csCode = csCode;
    this.etIdentifyCode = etIdentifyCode;
    this.etPhone = etPhone;
    this.includeTitleBar = includeTitleBar;
    this.tvBind = tvBind;
    this.tvIdentifyCode = tvIdentifyCode;
    this.tvNotice = tvNotice;
    this.tvNoticeTitle = tvNoticeTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached tree; with no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view equal to the layout root even when
    // parent is given, which the cast in bind needs.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent is acceptable only when attachToParent
      // is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      // Lookups run in this order, so the exception names the earliest missing view even if
      // several are absent.
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "csCode";
      ConstraintLayout csCode = rootView.findViewById(R.id.cs_code);
      if (csCode == null) {
        break missingId;
      }

      missingId = "etIdentifyCode";
      EditText etIdentifyCode = rootView.findViewById(R.id.et_identify_code);
      if (etIdentifyCode == null) {
        break missingId;
      }

      missingId = "etPhone";
      EditText etPhone = rootView.findViewById(R.id.et_phone);
      if (etPhone == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // IncludeTitleBarBinding.bind receives the include's root view found above, which is
      // non-null at this point.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "tvBind";
      TextView tvBind = rootView.findViewById(R.id.tv_bind);
      if (tvBind == null) {
        break missingId;
      }

      missingId = "tvIdentifyCode";
      TextView tvIdentifyCode = rootView.findViewById(R.id.tv_identify_code);
      if (tvIdentifyCode == null) {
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

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      // The cast needs activity_bind_phone's root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all checks have passed.
      return new ActivityBindPhoneBinding((ConstraintLayout) rootView, container, csCode,
          etIdentifyCode, etPhone, binding_includeTitleBar, tvBind, tvIdentifyCode, tvNotice,
          tvNoticeTitle, viewLine);
    }
    // E.g. if only tv_notice is absent, the message ends with "tvNotice", the Java field name
    // rather than the resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
