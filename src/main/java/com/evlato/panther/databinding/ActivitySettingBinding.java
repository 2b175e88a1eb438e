/*
 * Wraps the settings screen's inflated layout in an object with one typed, non-null field for each
 * view that callers use, so activity code reads the views without looking them up. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * existing root to bind directly. bind looks up each child by id in a fixed order and builds the
 * object only once all ten are found. The first absent id aborts with a NullPointerException that
 * names it. The included title bar is wrapped in its own binding instead of being kept as a raw
 * view.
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
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

public final class ActivitySettingBinding implements ViewBinding {
    /**
     * Top of the layout, returned by getRoot; bind fills it by casting the view it is passed to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout csAbout;

    @NonNull
    public final ConstraintLayout csAgreement;

    @NonNull
    public final ConstraintLayout csDeleteAccount;

    @NonNull
    public final ConstraintLayout csPrivacy;

    @NonNull
    public final ConstraintLayout csPrivacySetting;

    @NonNull
    public final ConstraintLayout csUpdate;

    /**
     * Sub-binding for the included title bar, built by IncludeTitleBarBinding.bind from the view
     * found under include_title_bar.
     */
    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvLogout;

    @NonNull
    public final TextView tvVersion;

    /**
     * Stores the views as given, with no checks; bind is the path that confirms each one exists
     * before calling here.
     */
    public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout csAbout, @NonNull ConstraintLayout csAgreement,
            @NonNull ConstraintLayout csDeleteAccount, @NonNull ConstraintLayout csPrivacy,
            @NonNull ConstraintLayout csPrivacySetting, @NonNull ConstraintLayout csUpdate,
            @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView ivArrow,
            @NonNull TextView tvLogout, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.csAbout = csAbout;
        this.csAgreement = csAgreement;
        this.csDeleteAccount = csDeleteAccount;
        this.csPrivacy = csPrivacy;
        this.csPrivacySetting = csPrivacySetting;
        this.csUpdate = csUpdate;
        this.includeTitleBar = includeTitleBar;
        this.ivArrow = ivArrow;
        this.tvLogout = tvLogout;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes from the XML are not resolved
        // against any container until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the parent build layout params for the
        // root, while the addView below keeps the inflated root, not the parent, as the view
        // handed to bind.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up; a break out of the labelled block leaves it
        // naming the first view not found, which the throw at the end reports.
        String missingId;
        missingId: {
            missingId = "csAbout";
            ConstraintLayout csAbout = rootView.findViewById(R.id.cs_about);
            if (csAbout == null) {
                break missingId;
            }

            missingId = "csAgreement";
            ConstraintLayout csAgreement = rootView.findViewById(R.id.cs_agreement);
            if (csAgreement == null) {
                break missingId;
            }

            missingId = "csDeleteAccount";
            ConstraintLayout csDeleteAccount = rootView.findViewById(R.id.cs_delete_account);
            if (csDeleteAccount == null) {
                break missingId;
            }

            missingId = "csPrivacy";
            ConstraintLayout csPrivacy = rootView.findViewById(R.id.cs_privacy);
            if (csPrivacy == null) {
                break missingId;
            }

            missingId = "csPrivacySetting";
            ConstraintLayout csPrivacySetting = rootView.findViewById(R.id.cs_privacy_setting);
            if (csPrivacySetting == null) {
                break missingId;
            }

            missingId = "csUpdate";
            ConstraintLayout csUpdate = rootView.findViewById(R.id.cs_update);
            if (csUpdate == null) {
                break missingId;
            }

            missingId = "includeTitleBar";
            // Looked up as a plain View because only the sub-binding needs its concrete type.
            View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (includeTitleBar == null) {
                break missingId;
            }
            IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

            missingId = "ivArrow";
            ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
            if (ivArrow == null) {
                break missingId;
            }

            missingId = "tvLogout";
            TextView tvLogout = rootView.findViewById(R.id.tv_logout);
            if (tvLogout == null) {
                break missingId;
            }

            missingId = "tvVersion";
            TextView tvVersion = rootView.findViewById(R.id.tv_version);
            if (tvVersion == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ActivitySettingBinding((ConstraintLayout) rootView, csAbout, csAgreement,
                    csDeleteAccount, csPrivacy, csPrivacySetting, csUpdate, binding_includeTitleBar,
                    ivArrow, tvLogout, tvVersion);
        }
        // Example: if cs_about is found but cs_agreement is not, the message reads "Missing
        // required view with ID: csAgreement", and the later ids are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
