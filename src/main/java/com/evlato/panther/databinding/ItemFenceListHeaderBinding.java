/*
 * Wraps the root of the item_fence_list_header layout, which has no child views to look up. The
 * inflate overloads create the view and pass it to bind, and bind only checks it and casts it.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;

public final class ItemFenceListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFenceListHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenceListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFenceListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root itself. A given parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.item_fence_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFenceListHeaderBinding bind(@NonNull View rootView) {
    // The only check bind makes. A null root fails here with the message "rootView" instead of at
    // a child lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemFenceListHeaderBinding((ConstraintLayout) rootView);
  }
}
