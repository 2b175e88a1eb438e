/*
 * Binds a layout with a NetImageView and a TextView field named url under a ConstraintLayout root.
 * inflate creates the tree and optionally adds it to a parent before handing it to bind, which
 * resolves both children or throws naming the first one absent.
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

import cn.weli.common.image.NetImageView;

import com.evlato.panther.R;

public final class LayoutGroupAvatarLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final TextView url;

  public LayoutGroupAvatarLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetImageView ivAvatar, @NonNull TextView url) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.url = url;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupAvatarLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupAvatarLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attaching happens only through the explicit addView when
    // requested.
    View root = inflater.inflate(R.layout.layout_group_avatar_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupAvatarLocationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // If the view with this ID is not a NetImageView, the generic findViewById assignment fails
      // with ClassCastException rather than a null result.
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      TextView url = rootView.findViewById(R.id.url);
      if (url == null) {
        missingId = "url";
        break missingId;
      }

      // Both children are non-null here; the root cast is the last point that can fail.
      return new LayoutGroupAvatarLocationBinding((ConstraintLayout) rootView, ivAvatar, url);
    }
    // For example a layout lacking R.id.url but having iv_avatar ends here with "Missing required
    // view with ID: url".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
