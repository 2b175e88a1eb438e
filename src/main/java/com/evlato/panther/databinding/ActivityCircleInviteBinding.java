/*
 * Gives typed, non-null references to the views of the activity_circle_invite layout, resolving
 * both layout and IDs through cn.weli.base.R. The views are a ScrollView, three ConstraintLayout
 * sections, a phone EditText, an included title bar, three ImageViews, a RecyclerView and nine
 * TextViews. Both inflate overloads inflate the layout and pass its root to bind. bind finds every
 * view by ID, wraps the title bar in its own binding and constructs the instance, or throws naming
 * the first view it could not find. An instance obtained this way therefore has every field
 * pointing into one inflated tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

/**
 * Immutable holder: all fields are public final and set once, so callers read views straight from
 * the fields and never look them up again.
 */
public final class ActivityCircleInviteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView containerLayout;

  @NonNull
  public final ConstraintLayout csMember;

  @NonNull
  public final ConstraintLayout csOther;

  @NonNull
  public final ConstraintLayout csPhone;

  @NonNull
  public final EditText etPhone;

  /**
   * A nested binding for the included title bar rather than a raw View, so its children are
   * reached through this object.
   */
  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final ImageView ivVipBuy;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvCodeCopy;

  @NonNull
  public final TextView tvInputCode;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMemberNotice;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneInvite;

  @NonNull
  public final TextView tvTitleInviteCode;

  @NonNull
  public final TextView tvWechatInvite;

  /**
   * Stores the references as given with no checks; bind is the path that finds each one first.
   */
  public ActivityCircleInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView containerLayout, @NonNull ConstraintLayout csMember,
      @NonNull ConstraintLayout csOther, @NonNull ConstraintLayout csPhone,
      @NonNull EditText etPhone,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView ivMessage,
      @NonNull ImageView ivRedPoint, @NonNull ImageView ivVipBuy, @NonNull RecyclerView rvList,
      @NonNull TextView tvCodeCopy, @NonNull TextView tvInputCode, @NonNull TextView tvInviteCode,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMemberNotice, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneInvite, @NonNull TextView tvTitleInviteCode,
      @NonNull TextView tvWechatInvite) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.csMember = csMember;
    this.csOther = csOther;
    this.csPhone = csPhone;
    this.etPhone = etPhone;
    this.includeTitleBar = includeTitleBar;
    this.ivMessage = ivMessage;
    this.ivRedPoint = ivRedPoint;
    this.ivVipBuy = ivVipBuy;
    this.rvList = rvList;
    this.tvCodeCopy = tvCodeCopy;
    this.tvInputCode = tvInputCode;
    this.tvInviteCode = tvInviteCode;
    this.tvMemberCount = tvMemberCount;
    this.tvMemberNotice = tvMemberNotice;
    this.tvPhone = tvPhone;
    this.tvPhoneInvite = tvPhoneInvite;
    this.tvTitleInviteCode = tvTitleInviteCode;
    this.tvWechatInvite = tvWechatInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params matching its type, while false
    // keeps the inflater from adding the view itself.
    View root = inflater.inflate(R.layout.activity_circle_invite, parent, false);
    // Adds the root by hand only on request; attachToParent true needs a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleInviteBinding bind(@NonNull View rootView) {
    // Names the view being looked up, for the error message.
    String missingId;
    // Every break out of this labeled block jumps past the return to the throw below, with
    // missingId holding the name set just before that lookup. Example: with tv_member_count absent
    // but all earlier views present, the exception names tvMemberCount.
    missingId: {
      missingId = "container";
      // If a view of another type carries this ID, the assignment throws ClassCastException
      // instead of the missing-view message.
      ScrollView containerLayout = rootView.findViewById(R.id.container);
      if (containerLayout == null) {
        break missingId;
      }

      missingId = "csMember";
      ConstraintLayout csMember = rootView.findViewById(R.id.cs_member);
      if (csMember == null) {
        break missingId;
      }

      missingId = "csOther";
      ConstraintLayout csOther = rootView.findViewById(R.id.cs_other);
      if (csOther == null) {
        break missingId;
      }

      missingId = "csPhone";
      ConstraintLayout csPhone = rootView.findViewById(R.id.cs_phone);
      if (csPhone == null) {
        break missingId;
      }

      missingId = "etPhone";
      EditText etPhone = rootView.findViewById(R.id.et_phone);
      if (etPhone == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      // Fetched as a plain View because the binding keeps only the wrapper built on the next
      // lines, not the included root itself.
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar's own children are resolved here, before any of the views after it are
      // looked up.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "ivMessage";
      ImageView ivMessage = rootView.findViewById(R.id.iv_message);
      if (ivMessage == null) {
        break missingId;
      }

      missingId = "ivRedPoint";
      ImageView ivRedPoint = rootView.findViewById(R.id.iv_red_point);
      if (ivRedPoint == null) {
        break missingId;
      }

      missingId = "ivVipBuy";
      ImageView ivVipBuy = rootView.findViewById(R.id.iv_vip_buy);
      if (ivVipBuy == null) {
        break missingId;
      }

      missingId = "rvList";
      // Only found and stored here; nothing in this class sets an adapter or a layout manager.
      RecyclerView rvList = rootView.findViewById(R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvCodeCopy";
      TextView tvCodeCopy = rootView.findViewById(R.id.tv_code_copy);
      if (tvCodeCopy == null) {
        break missingId;
      }

      missingId = "tvInputCode";
      TextView tvInputCode = rootView.findViewById(R.id.tv_input_code);
      if (tvInputCode == null) {
        break missingId;
      }

      missingId = "tvInviteCode";
      TextView tvInviteCode = rootView.findViewById(R.id.tv_invite_code);
      if (tvInviteCode == null) {
        break missingId;
      }

      missingId = "tvMemberCount";
      TextView tvMemberCount = rootView.findViewById(R.id.tv_member_count);
      if (tvMemberCount == null) {
        break missingId;
      }

      missingId = "tvMemberNotice";
      TextView tvMemberNotice = rootView.findViewById(R.id.tv_member_notice);
      if (tvMemberNotice == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      missingId = "tvPhoneInvite";
      TextView tvPhoneInvite = rootView.findViewById(R.id.tv_phone_invite);
      if (tvPhoneInvite == null) {
        break missingId;
      }

      missingId = "tvTitleInviteCode";
      TextView tvTitleInviteCode = rootView.findViewById(R.id.tv_title_invite_code);
      if (tvTitleInviteCode == null) {
        break missingId;
      }

      missingId = "tvWechatInvite";
      TextView tvWechatInvite = rootView.findViewById(R.id.tv_wechat_invite);
      if (tvWechatInvite == null) {
        break missingId;
      }

      // Casting the received view to ConstraintLayout requires the layout's root element to be
      // one; any other type throws ClassCastException after every lookup has passed.
      return new ActivityCircleInviteBinding((ConstraintLayout) rootView, containerLayout, csMember,
          csOther, csPhone, etPhone, binding_includeTitleBar, ivMessage, ivRedPoint,
          ivVipBuy, rvList, tvCodeCopy, tvInputCode, tvInviteCode, tvMemberCount, tvMemberNotice,
          tvPhone, tvPhoneInvite, tvTitleInviteCode, tvWechatInvite);
    }
    // Reached only by a break, so missingId always holds a name; callers get an exception rather
    // than a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
