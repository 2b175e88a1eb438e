/*
 * Gives typed, non-null references to the views of the activity_circle_manage layout: five
 * ConstraintLayout rows, an included title bar and six TextViews. Both inflate overloads inflate
 * the layout and pass the root to bind. bind resolves each view by ID in a fixed order, wraps the
 * title bar in its own binding and constructs the instance, or throws naming the first view it
 * could not find.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

/**
 * All fields are public final and assigned once in the constructor, so the binding never switches
 * to other views after it is built.
 */
public final class ActivityCircleManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csCircleDelete;

  @NonNull
  public final ConstraintLayout csCircleEdit;

  @NonNull
  public final ConstraintLayout csCircleLeave;

  @NonNull
  public final ConstraintLayout csMemberAdd;

  @NonNull
  public final ConstraintLayout csMemberDelete;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final TextView tvCircleLeave;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  @NonNull
  public final TextView tvTitle5;

  /**
   * Assigns the arguments without validating them; bind provides them only after finding each one.
   */
  public ActivityCircleManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csCircleDelete, @NonNull ConstraintLayout csCircleEdit,
      @NonNull ConstraintLayout csCircleLeave, @NonNull ConstraintLayout csMemberAdd,
      @NonNull ConstraintLayout csMemberDelete, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull TextView tvCircleLeave, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2,
      @NonNull TextView tvTitle3, @NonNull TextView tvTitle4, @NonNull TextView tvTitle5) {
    this.rootView = rootView;
    this.csCircleDelete = csCircleDelete;
    this.csCircleEdit = csCircleEdit;
    this.csCircleLeave = csCircleLeave;
    this.csMemberAdd = csMemberAdd;
    this.csMemberDelete = csMemberDelete;
    this.includeTitleBar = includeTitleBar;
    this.tvCircleLeave = tvCircleLeave;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.tvTitle5 = tvTitle5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater shape layout params for that parent, while
    // the adding is left to the next step.
    View root = inflater.inflate(R.layout.activity_circle_manage, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleManageBinding bind(@NonNull View rootView) {
    // Names the view being looked up, for the error message.
    String missingId;
    // A break leaves this labeled block and falls to the throw, so the message names the view
    // being sought at that moment. Example: with cs_member_add absent, the search stops after
    // csCircleLeave and the exception names csMemberAdd.
    missingId: {
      missingId = "csCircleDelete";
      ConstraintLayout csCircleDelete = rootView.findViewById(R.id.cs_circle_delete);
      if (csCircleDelete == null) {
        break missingId;
      }

      missingId = "csCircleEdit";
      ConstraintLayout csCircleEdit = rootView.findViewById(R.id.cs_circle_edit);
      if (csCircleEdit == null) {
        break missingId;
      }

      missingId = "csCircleLeave";
      ConstraintLayout csCircleLeave = rootView.findViewById(R.id.cs_circle_leave);
      if (csCircleLeave == null) {
        break missingId;
      }

      missingId = "csMemberAdd";
      ConstraintLayout csMemberAdd = rootView.findViewById(R.id.cs_member_add);
      if (csMemberAdd == null) {
        break missingId;
      }

      missingId = "csMemberDelete";
      ConstraintLayout csMemberDelete = rootView.findViewById(R.id.cs_member_delete);
      if (csMemberDelete == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      // Kept as a plain View only long enough to build the nested binding on the following line.
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "tvCircleLeave";
      TextView tvCircleLeave = rootView.findViewById(R.id.tv_circle_leave);
      if (tvCircleLeave == null) {
        break missingId;
      }

      missingId = "tvTitle1";
      TextView tvTitle1 = rootView.findViewById(R.id.tv_title1);
      if (tvTitle1 == null) {
        break missingId;
      }

      missingId = "tvTitle2";
      TextView tvTitle2 = rootView.findViewById(R.id.tv_title2);
      if (tvTitle2 == null) {
        break missingId;
      }

      missingId = "tvTitle3";
      TextView tvTitle3 = rootView.findViewById(R.id.tv_title3);
      if (tvTitle3 == null) {
        break missingId;
      }

      missingId = "tvTitle4";
      TextView tvTitle4 = rootView.findViewById(R.id.tv_title4);
      if (tvTitle4 == null) {
        break missingId;
      }

      missingId = "tvTitle5";
      TextView tvTitle5 = rootView.findViewById(R.id.tv_title5);
      if (tvTitle5 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new ActivityCircleManageBinding((ConstraintLayout) rootView, csCircleDelete,
          csCircleEdit, csCircleLeave, csMemberAdd, csMemberDelete, binding_includeTitleBar,
          tvCircleLeave, tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvTitle5);
    }
    // Only a break reaches this line, so a missing view always surfaces as this exception and
    // never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
