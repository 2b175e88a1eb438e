/*
 * Wraps a LinearLayout root for the ViewBinding interface; without a constructor or bind, rootView
 * stays null until a caller sets it.
 */
package com.evlato.panther.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MarketNotificationLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
