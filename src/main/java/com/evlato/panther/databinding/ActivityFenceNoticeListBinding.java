/*
 * Gives typed, non-null references to the views of the activity_fence_notice_list layout, resolved
 * through cn.weli.base.R: a title ConstraintLayout, an included title bar, a LinearLayout, a
 * PullRefreshLayout and a RecyclerView. inflate creates the layout and hands the root to bind.
 * bind looks up each view by ID in a fixed order, wraps the title bar in its own binding and
 * builds the instance. It throws, naming the view, at the first lookup that finds nothing.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;
import cn.weli.common.pullrefresh.PullRefreshLayout;

/**
 * All fields are public final and assigned once, so callers read them directly without further
 * lookups.
 */
public final class ActivityFenceNoticeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csTitle;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * PullRefreshLayout comes from the cn.weli.common library; this class only finds and stores it.
   */
  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Stores the given views without checks; bind supplies them after finding each one.
   */
  public ActivityFenceNoticeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTitle, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull LinearLayout llTitle, @NonNull PullRefreshLayout pullRefresh,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.csTitle = csTitle;
    this.includeTitleBar = includeTitleBar;
    this.llTitle = llTitle;
    this.pullRefresh = pullRefresh;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params while false defers the adding; attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_fence_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceNoticeListBinding bind(@NonNull View rootView) {
    // Names the view being looked up, for the error message.
    String missingId;
    // A break ends this labeled block and jumps to the throw, with missingId naming the view just
    // sought; for example, if pull_refresh is absent, the message names pullRefresh and
    // recyclerview is never checked.
    missingId: {
      missingId = "csTitle";
      ConstraintLayout csTitle = rootView.findViewById(R.id.cs_title);
      if (csTitle == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The included title bar's own views are resolved here, before ll_title and the later IDs
      // are looked up.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "llTitle";
      LinearLayout llTitle = rootView.findViewById(R.id.ll_title);
      if (llTitle == null) {
        break missingId;
      }

      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "recyclerview";
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; another type throws
      // ClassCastException here.
      return new ActivityFenceNoticeListBinding((ConstraintLayout) rootView, csTitle,
          binding_includeTitleBar, llTitle, pullRefresh, recyclerview);
    }
    // Reached only through a break, so the caller gets an exception instead of a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
