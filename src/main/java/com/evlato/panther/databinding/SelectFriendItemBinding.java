/*
 * Wraps a LinearLayout root for the ViewBinding interface; rootView is never assigned here, so
 * getRoot returns null until a caller sets it.
 */
package com.evlato.panther.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectFriendItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
