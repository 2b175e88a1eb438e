/*
 * Gives typed, non-null references to the views of the activity_feedback layout, resolved through
 * cn.weli.base.R: an EditText, an included title bar and two TextViews. inflate creates the layout
 * and passes its root to bind, which looks up the four views in order, wraps the title bar in its
 * own binding and builds the instance. bind throws, naming the view, at the first ID it cannot
 * find.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

/**
 * Fields are public final and set once, so each instance stays tied to the views it was built
 * with.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContent;

  /**
   * Stores the references with no checks of its own; bind is the path that finds each one first.
   */
  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull TextView tvCommit,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.includeTitleBar = includeTitleBar;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params while false defers the adding; attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Names the view being looked up, for the error message.
    String missingId;
    // A break skips the return and reaches the throw with the name set just before the failed
    // lookup; for example, a missing tv_commit yields a message naming tvCommit.
    missingId: {
      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.et_content);
      if (etContent == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "tvCommit";
      TextView tvCommit = rootView.findViewById(R.id.tv_commit);
      if (tvCommit == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or
      // ClassCastException is thrown here.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, etContent,
          binding_includeTitleBar, tvCommit, tvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
