/*
 * Returns as ViewBinding root whatever a caller stored in the public, non-final rootView field;
 * the class never assigns it.
 */
package com.evlato.panther.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFenceNoticeBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
