/*
 * Binds the fragment_defend layout, resolved from the app's own R class, to typed references for
 * its root, a PullRefreshLayout and a RecyclerView. Only the three-argument inflate exists, so
 * callers always state the parent and whether to attach. bind looks up pull_refresh, then
 * rv_fence, and throws naming the first one that is missing.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.common.pullrefresh.PullRefreshLayout;
import com.evlato.panther.R;

public final class FragmentDefendBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final PullRefreshLayout pullRefresh;

  @NonNull public final RecyclerView rvFence;

  public FragmentDefendBinding(@NonNull ConstraintLayout rootView,
      @NonNull PullRefreshLayout pullRefresh, @NonNull RecyclerView rvFence) {
    this.rootView = rootView;
    this.pullRefresh = pullRefresh;
    this.rvFence = rvFence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params here; the root is added to
    // the parent below only if requested.
    View root = inflater.inflate(R.layout.fragment_defend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefendBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // A failed lookup breaks to the throw with missingId still set, so the exception names the
    // view that was not found.
    missingId: {
      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "rvFence";
      RecyclerView rvFence = rootView.findViewById(R.id.rv_fence);
      if (rvFence == null) {
        break missingId;
      }

      // The bound view must be a ConstraintLayout for this cast to succeed.
      return new FragmentDefendBinding((ConstraintLayout) rootView, pullRefresh, rvFence);
    }
    // If pull_refresh is absent, rv_fence is never searched and the message ends in "pullRefresh".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
