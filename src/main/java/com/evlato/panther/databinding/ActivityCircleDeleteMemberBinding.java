/*
 * Binds the activity_circle_delete_member layout: an included title bar, a pull-to-refresh
 * wrapper, a RecyclerView and a done text. inflate creates the tree and bind looks up the four
 * children in order, turning the title bar include into its own binding; the first absent child
 * aborts with an exception naming it. Layout and view IDs here come from the app's own R class.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.common.pullrefresh.PullRefreshLayout;
import com.evlato.panther.R;

public final class ActivityCircleDeleteMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvDone;

  public ActivityCircleDeleteMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull PullRefreshLayout pullRefresh,
      @NonNull RecyclerView rvList, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.pullRefresh = pullRefresh;
    this.rvList = rvList;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleDeleteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleDeleteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the layout root itself because attach is false, which keeps the
    // ConstraintLayout cast in bind valid.
    View root = inflater.inflate(R.layout.activity_circle_delete_member, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleDeleteMemberBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar lookup comes first, so a layout lacking include_title_bar reports that
      // before the list views are checked.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvDone";
      TextView tvDone = rootView.findViewById(R.id.tv_done);
      if (tvDone == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the layout root must be a ConstraintLayout for
      // the cast.
      return new ActivityCircleDeleteMemberBinding((ConstraintLayout) rootView,
          binding_includeTitleBar, pullRefresh, rvList, tvDone);
    }
    // missingId is one of includeTitleBar, pullRefresh, rvList or tvDone, whichever lookup failed
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
