/*
 * getRoot returns, typed as LinearLayout, whatever a caller stored in the public rootView field;
 * the class never assigns it.
 */
package com.evlato.panther.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
