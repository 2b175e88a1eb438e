/*
 * Gives typed access to the root and three image views of the item_location_group_member_header
 * layout. The inflate overloads build the view tree and hand its root to bind. bind, also callable
 * on an existing tree, finds ivHead, ivRefresh and ivRefreshBg in that order. It passes them to
 * the constructor, or throws NullPointerException naming the first one it could not find.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;

public final class ItemLocationGroupMemberHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivRefreshBg;

  public ItemLocationGroupMemberHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHead, @NonNull ImageView ivRefresh, @NonNull ImageView ivRefreshBg) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivRefresh = ivRefresh;
    this.ivRefreshBg = ivRefreshBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationGroupMemberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no layout parameters and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationGroupMemberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the header layout's own root, which bind casts.
    View root = inflater.inflate(R.layout.item_location_group_member_header, parent, false);
    // The view is attached manually after inflation. Passing true therefore requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationGroupMemberHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is named in the exception.
    String missingName;
    // Example: if iv_refresh is absent, the ivHead lookup succeeds, missingName is then set to
    // "ivRefresh", the null result breaks out, and the thrown message ends with ivRefresh.
    missingId: {
      missingName = "ivHead";
      ImageView ivHead = rootView.findViewById(R.id.iv_head);
      if (ivHead == null) {
        break missingId;
      }

      missingName = "ivRefresh";
      ImageView ivRefresh = rootView.findViewById(R.id.iv_refresh);
      if (ivRefresh == null) {
        break missingId;
      }

      missingName = "ivRefreshBg";
      ImageView ivRefreshBg = rootView.findViewById(R.id.iv_refresh_bg);
      if (ivRefreshBg == null) {
        break missingId;
      }

      // Only reached with all three images found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemLocationGroupMemberHeaderBinding((ConstraintLayout) rootView, ivHead, ivRefresh, ivRefreshBg);
    }
    // Only a break reaches this throw, so missingName always names the failing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
