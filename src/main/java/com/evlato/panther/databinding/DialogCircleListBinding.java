/*
 * Wraps the circle list dialog's layout in a binding with a close icon, a RecyclerView, confirm
 * and tip texts, and a title. The layout and ids come from cn.weli.base.R rather than the app's
 * own R, so dialog_circle_list and these ids must exist in that resource class. bind finds the
 * five views in order and throws on the first one missing; inflate creates the tree and delegates
 * to bind.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

public final class DialogCircleListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView tvOk;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    public DialogCircleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull RecyclerView recyclerview, @NonNull TextView tvOk, @NonNull TextView tvTip,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.recyclerview = recyclerview;
        this.tvOk = tvOk;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCircleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCircleListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument inflate, the root stays detached until the caller places it.
        View root = inflater.inflate(R.layout.dialog_circle_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCircleListBinding bind(@NonNull View rootView) {
        // Holds the name for the current lookup; a break sends control to the throw with this name
        // still set.
        String missingId;
        missingId: {
            missingId = "ivClose";
            ImageView ivClose = rootView.findViewById(R.id.iv_close);
            if (ivClose == null) {
                break missingId;
            }

            missingId = "recyclerview";
            // The id and the field share the name recyclerview, so the reported name matches the
            // id.
            RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
            if (recyclerview == null) {
                break missingId;
            }

            missingId = "tvOk";
            TextView tvOk = rootView.findViewById(R.id.tv_ok);
            if (tvOk == null) {
                break missingId;
            }

            missingId = "tvTip";
            TextView tvTip = rootView.findViewById(R.id.tv_tip);
            if (tvTip == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Built only after all five lookups succeed; the root itself must be a
            // ConstraintLayout, or the cast throws.
            return new DialogCircleListBinding((ConstraintLayout) rootView, ivClose, recyclerview,
                    tvOk, tvTip, tvTitle);
        }
        // Example: if iv_close and recyclerview exist but tv_ok does not, the message ends in
        // tvOk.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
