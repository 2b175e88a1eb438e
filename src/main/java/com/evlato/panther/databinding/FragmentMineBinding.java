/*
 * Gives typed access to the root and twenty-one child views of the fragment_mine layout. Both
 * inflate overloads inflate the layout and hand the root to bind, which is also the entry point
 * for a tree that is already inflated. bind looks up every child by ID and fails on the first one
 * that is absent. It then passes them all with the root to the constructor. Every field is final,
 * so the view references an instance holds never change after construction.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.common.image.NetImageView;
import cn.weli.common.pullrefresh.PullRefreshLayout;

import com.evlato.panther.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The layout root as cast by bind; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csVip;

  /**
   * Declared with the module's own NetImageView type, so bind's lookup must find a view of that
   * class under iv_avatar.
   */
  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivEditNick;

  @NonNull
  public final ImageView ivHomeTitle;

  @NonNull
  public final ImageView ivVipCrown;

  /**
   * Typed as PullRefreshLayout, so callers reach its own API without casting.
   */
  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOptimize;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPrivilege1;

  @NonNull
  public final TextView tvPrivilege2;

  @NonNull
  public final TextView tvPrivilege3;

  @NonNull
  public final TextView tvPrivilege4;

  @NonNull
  public final TextView tvSetting;

  /**
   * Stores the views exactly as given with no null checks. bind is the path that ensures each
   * argument was found, so a direct caller must guarantee that itself.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout csVip,
      @NonNull NetImageView ivAvatar, @NonNull ImageView ivEditNick, @NonNull ImageView ivHomeTitle,
      @NonNull ImageView ivVipCrown, @NonNull PullRefreshLayout pullRefresh,
      @NonNull ScrollView scrollView, @NonNull TextView tvButton, @NonNull TextView tvContact,
      @NonNull TextView tvEndTime, @NonNull TextView tvFunction, @NonNull TextView tvHelp,
      @NonNull TextView tvHome, @NonNull TextView tvName, @NonNull TextView tvOptimize,
      @NonNull TextView tvPhone, @NonNull TextView tvPrivilege1, @NonNull TextView tvPrivilege2,
      @NonNull TextView tvPrivilege3, @NonNull TextView tvPrivilege4, @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.csVip = csVip;
    this.ivAvatar = ivAvatar;
    this.ivEditNick = ivEditNick;
    this.ivHomeTitle = ivHomeTitle;
    this.ivVipCrown = ivVipCrown;
    this.pullRefresh = pullRefresh;
    this.scrollView = scrollView;
    this.tvButton = tvButton;
    this.tvContact = tvContact;
    this.tvEndTime = tvEndTime;
    this.tvFunction = tvFunction;
    this.tvHelp = tvHelp;
    this.tvHome = tvHome;
    this.tvName = tvName;
    this.tvOptimize = tvOptimize;
    this.tvPhone = tvPhone;
    this.tvPrivilege1 = tvPrivilege1;
    this.tvPrivilege2 = tvPrivilege2;
    this.tvPrivilege3 = tvPrivilege3;
    this.tvPrivilege4 = tvPrivilege4;
    this.tvSetting = tvSetting;
  }

  /**
   * Satisfies ViewBinding but narrows the return type to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_* attributes get no
   * container to build layout parameters from, and the view stays detached.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root rather than
    // the parent. When a parent is given it only supplies layout parameters, and attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching after inflation keeps root pointing at the layout root that bind expects. Passing
    // true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path ends here, so a layout lacking any required ID fails with the exception thrown by
    // bind.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is named in the exception.
    String missingName;
    // A failed lookup breaks out of this labeled block straight to the throw, and the return
    // inside skips it. missingName is set just before each lookup, so at a break it names the view
    // being searched for.
    missingId: {
      missingName = "csVip";
      ConstraintLayout csVip = rootView.findViewById(R.id.cs_vip);
      if (csVip == null) {
        break missingId;
      }

      missingName = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingName = "ivEditNick";
      ImageView ivEditNick = rootView.findViewById(R.id.iv_edit_nick);
      if (ivEditNick == null) {
        break missingId;
      }

      missingName = "ivHomeTitle";
      ImageView ivHomeTitle = rootView.findViewById(R.id.iv_home_title);
      if (ivHomeTitle == null) {
        break missingId;
      }

      missingName = "ivVipCrown";
      ImageView ivVipCrown = rootView.findViewById(R.id.iv_vip_crown);
      if (ivVipCrown == null) {
        break missingId;
      }

      missingName = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingName = "scrollView";
      // Unlike the other IDs this one is spelled scrollView, identical to the field name.
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      missingName = "tvButton";
      TextView tvButton = rootView.findViewById(R.id.tv_button);
      if (tvButton == null) {
        break missingId;
      }

      missingName = "tvContact";
      TextView tvContact = rootView.findViewById(R.id.tv_contact);
      if (tvContact == null) {
        break missingId;
      }

      missingName = "tvEndTime";
      // Example: if the layout lacks tv_end_time, the nine lookups above succeed, missingName
      // becomes "tvEndTime", and bind throws "Missing required view with ID: tvEndTime".
      TextView tvEndTime = rootView.findViewById(R.id.tv_end_time);
      if (tvEndTime == null) {
        break missingId;
      }

      missingName = "tvFunction";
      TextView tvFunction = rootView.findViewById(R.id.tv_function);
      if (tvFunction == null) {
        break missingId;
      }

      missingName = "tvHelp";
      TextView tvHelp = rootView.findViewById(R.id.tv_help);
      if (tvHelp == null) {
        break missingId;
      }

      missingName = "tvHome";
      TextView tvHome = rootView.findViewById(R.id.tv_home);
      if (tvHome == null) {
        break missingId;
      }

      missingName = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingName = "tvOptimize";
      TextView tvOptimize = rootView.findViewById(R.id.tv_optimize);
      if (tvOptimize == null) {
        break missingId;
      }

      missingName = "tvPhone";
      TextView tvPhone = rootView.findViewById(R.id.tv_phone);
      if (tvPhone == null) {
        break missingId;
      }

      missingName = "tvPrivilege1";
      TextView tvPrivilege1 = rootView.findViewById(R.id.tv_privilege1);
      if (tvPrivilege1 == null) {
        break missingId;
      }

      missingName = "tvPrivilege2";
      TextView tvPrivilege2 = rootView.findViewById(R.id.tv_privilege2);
      if (tvPrivilege2 == null) {
        break missingId;
      }

      missingName = "tvPrivilege3";
      TextView tvPrivilege3 = rootView.findViewById(R.id.tv_privilege3);
      if (tvPrivilege3 == null) {
        break missingId;
      }

      missingName = "tvPrivilege4";
      TextView tvPrivilege4 = rootView.findViewById(R.id.tv_privilege4);
      if (tvPrivilege4 == null) {
        break missingId;
      }

      missingName = "tvSetting";
      TextView tvSetting = rootView.findViewById(R.id.tv_setting);
      if (tvSetting == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups return non-null. The cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, csVip, ivAvatar, ivEditNick,
          ivHomeTitle, ivVipCrown, pullRefresh, scrollView, tvButton, tvContact, tvEndTime,
          tvFunction, tvHelp, tvHome, tvName, tvOptimize, tvPhone, tvPrivilege1, tvPrivilege2,
          tvPrivilege3, tvPrivilege4, tvSetting);
    }
    // Reached only through a break. The message carries the field name (for example tvPhone), not
    // the resource name (tv_phone).
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
