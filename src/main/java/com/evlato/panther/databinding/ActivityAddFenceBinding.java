/*
 * Gives typed access to the views of the activity_add_fence layout: two address inputs, a
 * suggestion list, several labels, a divider and the shared title bar. Creation goes inflate, then
 * bind, then the constructor; bind checks each child in a fixed order and stops at the first
 * missing one, so an instance returned by bind has every field set. All fields are final, so a
 * binding stays tied to the one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

public final class ActivityAddFenceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csAddress;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAddressRemark;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final RecyclerView rvSuggestion;

  @NonNull
  public final TextView tvAddFence;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressRemark;

  @NonNull
  public final TextView tvSelectAddressFromMap;

  @NonNull
  public final View viewDivider;

  /**
   * Performs no checks of its own; the fields are known to be non-null only when it is called from
   * bind.
   */
  public ActivityAddFenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csAddress, @NonNull EditText etAddress,
      @NonNull EditText etAddressRemark, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull RecyclerView rvSuggestion, @NonNull TextView tvAddFence, @NonNull TextView tvAddress,
      @NonNull TextView tvAddressRemark, @NonNull TextView tvSelectAddressFromMap,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.csAddress = csAddress;
    this.etAddress = etAddress;
    this.etAddressRemark = etAddressRemark;
    this.includeTitleBar = includeTitleBar;
    this.rvSuggestion = rvSuggestion;
    this.tvAddFence = tvAddFence;
    this.tvAddress = tvAddress;
    this.tvAddressRemark = tvAddressRemark;
    this.tvSelectAddressFromMap = tvSelectAddressFromMap;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: with no parent, the root's layout_ attributes in the XML are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when a parent is given lets the inflater build params from parent while
    // still returning the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_add_fence, parent, false);
    if (attachToParent) {
      // Added after inflation but before bind, so a bind failure leaves the new view already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFenceBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name; a missing view breaks out to the error below.
    String missingId;
    missingId: {
      missingId = "csAddress";
      ConstraintLayout csAddress = rootView.findViewById(R.id.cs_address);
      if (csAddress == null) {
        break missingId;
      }

      missingId = "etAddress";
      EditText etAddress = rootView.findViewById(R.id.et_address);
      if (etAddress == null) {
        break missingId;
      }

      missingId = "etAddressRemark";
      EditText etAddressRemark = rootView.findViewById(R.id.et_address_remark);
      if (etAddressRemark == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The include is stored as its nested binding, so callers reach title bar children through
      // includeTitleBar.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "rvSuggestion";
      RecyclerView rvSuggestion = rootView.findViewById(R.id.rv_suggestion);
      if (rvSuggestion == null) {
        break missingId;
      }

      missingId = "tvAddFence";
      TextView tvAddFence = rootView.findViewById(R.id.tv_add_fence);
      if (tvAddFence == null) {
        break missingId;
      }

      missingId = "tvAddress";
      TextView tvAddress = rootView.findViewById(R.id.tv_address);
      if (tvAddress == null) {
        break missingId;
      }

      missingId = "tvAddressRemark";
      TextView tvAddressRemark = rootView.findViewById(R.id.tv_address_remark);
      if (tvAddressRemark == null) {
        break missingId;
      }

      missingId = "tvSelectAddressFromMap";
      TextView tvSelectAddressFromMap = rootView.findViewById(R.id.tv_select_address_from_map);
      if (tvSelectAddressFromMap == null) {
        break missingId;
      }

      missingId = "viewDivider";
      View viewDivider = rootView.findViewById(R.id.view_divider);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityAddFenceBinding((ConstraintLayout) rootView, csAddress, etAddress,
          etAddressRemark, binding_includeTitleBar, rvSuggestion, tvAddFence, tvAddress,
          tvAddressRemark, tvSelectAddressFromMap, viewDivider);
    }
    // The message carries the field name rather than the resource name, e.g.
    // "tvSelectAddressFromMap" when tv_select_address_from_map is absent; with all earlier lookups
    // found, that is the ninth check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
