/*
 * Gives typed access to the root and three text views of the item_location_group_member_footer
 * layout. Both inflate overloads inflate the layout and hand its root to bind, which also serves
 * callers holding an inflated tree. bind looks up the three children in a fixed order and throws
 * on the first missing one. Otherwise it passes them with the root to the constructor.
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

public final class ItemLocationGroupMemberFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so the view under iv_add_group_member must be a TextView or subclass;
   * callers use TextView methods on it.
   */
  @NonNull
  public final TextView ivAddGroupMember;

  @NonNull
  public final TextView tvCreateGroup;

  @NonNull
  public final TextView tvJoinGroup;

  public ItemLocationGroupMemberFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ivAddGroupMember, @NonNull TextView tvCreateGroup,
      @NonNull TextView tvJoinGroup) {
    this.rootView = rootView;
    this.ivAddGroupMember = ivAddGroupMember;
    this.tvCreateGroup = tvCreateGroup;
    this.tvJoinGroup = tvJoinGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationGroupMemberFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationGroupMemberFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the footer's own root view and not the parent passed in.
    View root = inflater.inflate(R.layout.item_location_group_member_footer, parent, false);
    // Attaching here, after inflation, keeps the layout root as the view given to bind. A true
    // flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationGroupMemberFooterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is named in the exception.
    String missingName;
    // missingName is overwritten before each lookup, so whichever break fires, it holds that
    // lookup's field name. Example: a missing tv_join_group throws "Missing required view with ID:
    // tvJoinGroup".
    missingId: {
      missingName = "ivAddGroupMember";
      TextView ivAddGroupMember = rootView.findViewById(R.id.iv_add_group_member);
      if (ivAddGroupMember == null) {
        break missingId;
      }

      missingName = "tvCreateGroup";
      TextView tvCreateGroup = rootView.findViewById(R.id.tv_create_group);
      if (tvCreateGroup == null) {
        break missingId;
      }

      missingName = "tvJoinGroup";
      TextView tvJoinGroup = rootView.findViewById(R.id.tv_join_group);
      if (tvJoinGroup == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the footer root to be a
      // ConstraintLayout.
      return new ItemLocationGroupMemberFooterBinding((ConstraintLayout) rootView,
          ivAddGroupMember, tvCreateGroup, tvJoinGroup);
    }
    // Reached only by a break, which is why missingName is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
