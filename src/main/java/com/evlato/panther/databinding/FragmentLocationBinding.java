/*
 * Binds the fragment_location layout to typed references for its root, a FrameLayout map
 * container, a ContentRecyclerView and a ScrollLayout. The three-argument inflate creates the tree
 * from the app's R class and hands it to bind. bind resolves the three children in order and
 * either returns a complete binding or throws with the name of the first missing one.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;
import com.evlato.panther.view.scrolllayout.ScrollLayout;
import com.evlato.panther.view.scrolllayout.content.ContentRecyclerView;

public final class FragmentLocationBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final FrameLayout mapViewContainer;

  /**
   * Held as the project's ContentRecyclerView, so the view under rv_group_member must be that
   * class or a subclass.
   */
  @NonNull public final ContentRecyclerView rvGroupMember;

  @NonNull public final ScrollLayout scrollLayout;

  public FragmentLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mapViewContainer, @NonNull ContentRecyclerView rvGroupMember,
      @NonNull ScrollLayout scrollLayout) {
    this.rootView = rootView;
    this.mapViewContainer = mapViewContainer;
    this.rvGroupMember = rvGroupMember;
    this.scrollLayout = scrollLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent set the root's layout params without
    // attaching it; the explicit addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // missingId is assigned before each lookup, so breaking out of this block leaves it naming the
    // view that came back null.
    missingId: {
      missingId = "mapViewContainer";
      FrameLayout mapViewContainer = rootView.findViewById(R.id.map_view_container);
      if (mapViewContainer == null) {
        break missingId;
      }

      missingId = "rvGroupMember";
      ContentRecyclerView rvGroupMember = rootView.findViewById(R.id.rv_group_member);
      if (rvGroupMember == null) {
        break missingId;
      }

      missingId = "scrollLayout";
      // A view with this ID of another type fails at this assignment with ClassCastException, not
      // with the missing-view error.
      ScrollLayout scrollLayout = rootView.findViewById(R.id.scroll_layout);
      if (scrollLayout == null) {
        break missingId;
      }

      // The cast holds only when the view passed to bind is a ConstraintLayout.
      return new FragmentLocationBinding((ConstraintLayout) rootView, mapViewContainer, rvGroupMember,
          scrollLayout);
    }
    // The first missing view in lookup order is the only one reported; if map_view_container were
    // absent, the message would end in "mapViewContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
