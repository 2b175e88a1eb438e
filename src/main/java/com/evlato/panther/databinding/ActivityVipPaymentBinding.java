/*
 * Wraps the VIP payment screen's layout in a binding with typed, non-null fields for its top
 * section, title bar, payment option rows, payment list and time-limit label. The inflate methods
 * create the views and hand the root to bind. bind looks up eight ids in a fixed order, turns the
 * included title bar into its own binding, and throws on the first id not found. Building through
 * bind therefore ensures every field refers to a view inside the root.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

public final class ActivityVipPaymentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout csTop;

    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;

    @NonNull
    public final LinearLayout llAlipay;

    /**
     * Typed as ConstraintLayout, unlike the LinearLayout rows beside it; the view under ll_pay
     * must be that type, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout llPay;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final LinearLayout llWechat;

    @NonNull
    public final RecyclerView recyclerviewPayment;

    @NonNull
    public final TextView tvTimeLimitValue;

    public ActivityVipPaymentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout csTop, @NonNull IncludeTitleBarBinding includeTitleBar,
            @NonNull LinearLayout llAlipay, @NonNull ConstraintLayout llPay,
            @NonNull LinearLayout llTitle, @NonNull LinearLayout llWechat,
            @NonNull RecyclerView recyclerviewPayment, @NonNull TextView tvTimeLimitValue) {
        this.rootView = rootView;
        this.csTop = csTop;
        this.includeTitleBar = includeTitleBar;
        this.llAlipay = llAlipay;
        this.llPay = llPay;
        this.llTitle = llTitle;
        this.llWechat = llWechat;
        this.recyclerviewPayment = recyclerviewPayment;
        this.tvTimeLimitValue = tvTimeLimitValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent only to get layout params; attaching happens below,
        // so bind always receives the inflated root.
        View root = inflater.inflate(R.layout.activity_vip_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipPaymentBinding bind(@NonNull View rootView) {
        // Each step sets this name before its lookup, so a break leaves it pointing at the view
        // that was not found.
        String missingId;
        missingId: {
            missingId = "csTop";
            ConstraintLayout csTop = rootView.findViewById(R.id.cs_top);
            if (csTop == null) {
                break missingId;
            }

            missingId = "includeTitleBar";
            View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (includeTitleBar == null) {
                break missingId;
            }
            // Runs only after include_title_bar was found, so the sub-binding never receives null;
            // any exception inside it surfaces from this call.
            IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

            missingId = "llAlipay";
            LinearLayout llAlipay = rootView.findViewById(R.id.ll_alipay);
            if (llAlipay == null) {
                break missingId;
            }

            missingId = "llPay";
            ConstraintLayout llPay = rootView.findViewById(R.id.ll_pay);
            if (llPay == null) {
                break missingId;
            }

            missingId = "llTitle";
            LinearLayout llTitle = rootView.findViewById(R.id.ll_title);
            if (llTitle == null) {
                break missingId;
            }

            missingId = "llWechat";
            LinearLayout llWechat = rootView.findViewById(R.id.ll_wechat);
            if (llWechat == null) {
                break missingId;
            }

            missingId = "recyclerviewPayment";
            RecyclerView recyclerviewPayment = rootView.findViewById(R.id.recyclerview_payment);
            if (recyclerviewPayment == null) {
                break missingId;
            }

            missingId = "tvTimeLimitValue";
            TextView tvTimeLimitValue = rootView.findViewById(R.id.tv_time_limit_value);
            if (tvTimeLimitValue == null) {
                break missingId;
            }

            // All eight lookups succeeded; the root cast adds one more requirement, that the root
            // be a ConstraintLayout.
            return new ActivityVipPaymentBinding((ConstraintLayout) rootView, csTop,
                    binding_includeTitleBar, llAlipay, llPay, llTitle, llWechat,
                    recyclerviewPayment, tvTimeLimitValue);
        }
        // Example: with cs_top and include_title_bar present but ll_alipay absent, this throws
        // with a message ending in llAlipay, and the remaining five lookups are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
