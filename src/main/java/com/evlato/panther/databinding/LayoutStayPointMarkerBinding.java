/*
 * Wraps a ConstraintLayout root for the ViewBinding interface; with no constructor or bind,
 * rootView stays null until a caller assigns it.
 */
package com.evlato.panther.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutStayPointMarkerBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
