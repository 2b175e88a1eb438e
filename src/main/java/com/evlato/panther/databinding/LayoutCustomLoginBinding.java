/*
 * getRoot returns, typed as FrameLayout, whatever a caller stored in the public rootView field;
 * the class never assigns it.
 */
package com.evlato.panther.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCustomLoginBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
