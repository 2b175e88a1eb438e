/*
 * Gives the privacy setting screen typed references to its views: three row layouts, each with a
 * label and a state text, a privilege text and an included title bar. `inflate` builds the tree
 * from its layout and hands the root to `bind`. `bind` checks eleven ids in a fixed order and
 * returns a binding holding all of them, or throws naming the first id it could not find. Fields
 * are final and set once, so the binding stays tied to the tree it came from; `getRoot` returns
 * that tree's root.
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
 * The constructor stores the given views as they are, without checks; `bind` is what ensures each
 * one was found before construction.
 */
public final class ActivityPrivacySettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The three row layouts come from ids `cs_location`, `cs_phone` and `cs_storage`, and their
     * paired texts from `tv_location`/`tv_location_state`, `tv_phone`/`tv_phone_state` and
     * `tv_storage`/`tv_storage_state`.
     */
    @NonNull
    public final ConstraintLayout locationLayout;
    @NonNull
    public final ConstraintLayout phoneLayout;
    @NonNull
    public final ConstraintLayout storageLayout;
    /**
     * A nested binding over the included title bar subtree, so the bar's own views are reached
     * through this field rather than directly.
     */
    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView locationStateText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView phoneStateText;
    @NonNull
    public final TextView privilegeText;
    @NonNull
    public final TextView storageText;
    @NonNull
    public final TextView storageStateText;

    public ActivityPrivacySettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout locationLayout, @NonNull ConstraintLayout phoneLayout, @NonNull ConstraintLayout storageLayout, @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull TextView locationText, @NonNull TextView locationStateText, @NonNull TextView phoneText, @NonNull TextView phoneStateText, @NonNull TextView privilegeText, @NonNull TextView storageText, @NonNull TextView storageStateText) {
        this.rootLayout = rootView;
        this.locationLayout = locationLayout;
        this.phoneLayout = phoneLayout;
        this.storageLayout = storageLayout;
        this.includeTitleBar = includeTitleBar;
        this.locationText = locationText;
        this.locationStateText = locationStateText;
        this.phoneText = phoneText;
        this.phoneStateText = phoneStateText;
        this.privilegeText = privilegeText;
        this.storageText = storageText;
        this.storageStateText = storageStateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor sized by parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is added to it below when
        // `attachToParent` is true, which requires the parent to be non-null.
        View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
        // name of the first required view that was not found
        String missingId;
        // Each lookup runs only after the previous one succeeded. `findViewById` matches at any
        // depth under `rootView`, and a view of the wrong class fails at the assignment instead of
        // yielding null.
        ConstraintLayout locationLayout = rootView.findViewById(R.id.cs_location);
        if (locationLayout != null) {
            ConstraintLayout phoneLayout = rootView.findViewById(R.id.cs_phone);
            if (phoneLayout != null) {
                ConstraintLayout storageLayout = rootView.findViewById(R.id.cs_storage);
                if (storageLayout != null) {
                    View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
                    if (includeTitleBar != null) {
                        // The title bar's binding is built here, before the remaining seven text
                        // lookups, so a later failure throws after this binding already exists.
                        IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);
                        TextView locationText = rootView.findViewById(R.id.tv_location);
                        if (locationText != null) {
                            TextView locationStateText = rootView.findViewById(R.id.tv_location_state);
                            if (locationStateText != null) {
                                TextView phoneText = rootView.findViewById(R.id.tv_phone);
                                if (phoneText != null) {
                                    TextView phoneStateText = rootView.findViewById(R.id.tv_phone_state);
                                    if (phoneStateText != null) {
                                        TextView privilegeText = rootView.findViewById(R.id.tv_privilege);
                                        if (privilegeText != null) {
                                            TextView storageText = rootView.findViewById(R.id.tv_storage);
                                            if (storageText != null) {
                                                TextView storageStateText = rootView.findViewById(R.id.tv_storage_state);
                                                if (storageStateText != null) {
                                                    // Arguments must follow the constructor's parameter
                                                    // order; seven of them are `TextView`s, so a swap
                                                    // would compile unnoticed. A root that is not a
                                                    // `ConstraintLayout` makes the cast throw.
                                                    return new ActivityPrivacySettingBinding((ConstraintLayout) rootView, locationLayout, phoneLayout, storageLayout, binding_includeTitleBar, locationText, locationStateText, phoneText, phoneStateText, privilegeText, storageText, storageStateText);
                                                }
                                                // Each failure records the camel-cased id of the
                                                // lookup that missed. For example, a layout lacking
                                                // `tv_phone_state` passes six checks, including the
                                                // title bar, and ends with "Missing required view
                                                // with ID: tvPhoneState".
                                                missingId = "tvStorageState";
                                            } else {
                                                missingId = "tvStorage";
                                            }
                                        } else {
                                            missingId = "tvPrivilege";
                                        }
                                    } else {
                                        missingId = "tvPhoneState";
                                    }
                                } else {
                                    missingId = "tvPhone";
                                }
                            } else {
                                missingId = "tvLocationState";
                            }
                        } else {
                            missingId = "tvLocation";
                        }
                    } else {
                        missingId = "includeTitleBar";
                    }
                } else {
                    missingId = "csStorage";
                }
            } else {
                missingId = "csPhone";
            }
        } else {
            missingId = "csLocation";
        }
        // Throwing instead of returning null keeps the non-null results of `bind` and both
        // `inflate` methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
