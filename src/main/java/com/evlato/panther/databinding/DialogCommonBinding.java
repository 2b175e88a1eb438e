/*
 * Wraps the common message dialog's layout, taken from cn.weli.base.R, in a binding. It exposes
 * the container, a height-limited scroll view for the message, cancel and confirm texts, the
 * message text and a title. Creation runs from inflate to bind, where six ids are resolved in a
 * fixed order, and the first one not found aborts with a NullPointerException naming it. The root
 * must be a ConstraintLayout.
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

import cn.weli.base.R;

import com.evlato.panther.view.MaxHeightScrollView;

public final class DialogCommonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A child looked up under the id container, separate from rootView even though both are
     * ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Typed as MaxHeightScrollView from the app's view package; the view under sv_message must be
     * that type.
     */
    @NonNull
    public final MaxHeightScrollView svMessage;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    public DialogCommonBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull MaxHeightScrollView svMessage,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvMessage,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.svMessage = svMessage;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent only supplies layout params; whether the root is attached depends
        // on the caller's flag.
        View root = inflater.inflate(R.layout.dialog_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View rootView) {
        // Set before each lookup, so breaking out leaves the name of the view that was absent.
        String missingId;
        missingId: {
            missingId = "container";
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                break missingId;
            }

            missingId = "svMessage";
            MaxHeightScrollView svMessage = rootView.findViewById(R.id.sv_message);
            if (svMessage == null) {
                break missingId;
            }

            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
            if (tvCancel == null) {
                break missingId;
            }

            missingId = "tvConfirm";
            TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
            if (tvConfirm == null) {
                break missingId;
            }

            missingId = "tvMessage";
            TextView tvMessage = rootView.findViewById(R.id.tv_message);
            if (tvMessage == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views.
            return new DialogCommonBinding((ConstraintLayout) rootView, container, svMessage,
                    tvCancel, tvConfirm, tvMessage, tvTitle);
        }
        // Example: if tv_confirm is absent, the three earlier lookups succeed, the fourth sets
        // tvConfirm and breaks, and tv_message and tv_title are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
