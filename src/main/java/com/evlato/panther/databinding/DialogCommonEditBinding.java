/*
 * Wraps the editable common dialog's layout, from cn.weli.base.R, in a binding whose fields hold
 * the container, an EditText for input, cancel and confirm texts, and a title. inflate builds the
 * view tree and passes its root to bind. bind finds the five views in order and throws a
 * NullPointerException naming the first absent one; otherwise it casts the root to
 * ConstraintLayout and constructs the binding.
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
 * Binding for the editable common dialog. Its cancel and confirm views use the same ids as
 * DialogCommonBinding.
 */
public final class DialogCommonEditBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Input field found under et_content, the only id here that DialogCommonBinding does not also
     * look up.
     */
    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    public DialogCommonEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull EditText etContent,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.etContent = etContent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes layout params for the root; whether it is added is
        // decided by attachToParent below.
        View root = inflater.inflate(R.layout.dialog_common_edit, parent, false);
        // Requires parent to be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonEditBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so the throw below names the view whose lookup broke out.
        String missingId;
        missingId: {
            missingId = "container";
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                break missingId;
            }

            missingId = "etContent";
            EditText etContent = rootView.findViewById(R.id.et_content);
            if (etContent == null) {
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

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Every lookup returned a view; the cast still requires the root to be a
            // ConstraintLayout.
            return new DialogCommonEditBinding((ConstraintLayout) rootView, container, etContent,
                    tvCancel, tvConfirm, tvTitle);
        }
        // Example: a layout without et_content stops at the second step and throws with a message
        // ending in etContent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
