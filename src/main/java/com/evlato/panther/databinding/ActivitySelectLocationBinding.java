/*
 * Gives the select location screen typed references to its views: a search box, a map container, a
 * nearby-item list, a seek bar with its radius text, some icons and hints, and an included title
 * bar. `inflate` builds the tree from its layout and always passes the root to `bind`. `bind`
 * resolves twelve ids in order and returns one binding with all of them, or throws naming the
 * first missing id. Fields are final and set once, and `getRoot` returns the tree's root for use
 * as the screen content.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evlato.panther.R;

/**
 * The constructor stores its arguments unchecked; `bind` is the path that verifies each view
 * exists and has the expected class.
 */
public final class ActivitySelectLocationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final IncludeTitleBarBinding includeTitleBar;
    @NonNull
    public final ImageView headIcon;
    @NonNull
    public final ImageView myLocationIcon;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final LinearLayout seekBarLayout;
    /**
     * Found by id `map_view_container`. It is typed only as a `FrameLayout`, so the binding holds
     * the container and not whatever is placed inside it.
     */
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final RecyclerView nearPoiRecyclerView;
    /**
     * The view with id `seek_bar` must be an `AppCompatSeekBar` or a subclass, or the assignment
     * in `bind` fails.
     */
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final TextView guideText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView radiusText;

    public ActivitySelectLocationBinding(@NonNull ConstraintLayout rootView, @NonNull EditText searchEdit, @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView headIcon, @NonNull ImageView myLocationIcon, @NonNull LinearLayout searchLayout, @NonNull LinearLayout seekBarLayout, @NonNull FrameLayout mapContainer, @NonNull RecyclerView nearPoiRecyclerView, @NonNull AppCompatSeekBar seekBar, @NonNull TextView guideText, @NonNull TextView hintText, @NonNull TextView radiusText) {
        this.rootLayout = rootView;
        this.searchEdit = searchEdit;
        this.includeTitleBar = includeTitleBar;
        this.headIcon = headIcon;
        this.myLocationIcon = myLocationIcon;
        this.searchLayout = searchLayout;
        this.seekBarLayout = seekBarLayout;
        this.mapContainer = mapContainer;
        this.nearPoiRecyclerView = nearPoiRecyclerView;
        this.seekBar = seekBar;
        this.guideText = guideText;
        this.hintText = hintText;
        this.radiusText = radiusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params; attaching is done below by hand, and
        // `attachToParent` true with a null parent fails at `addView`.
        View root = inflater.inflate(R.layout.activity_select_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
        // name of the first required view that was not found
        String missingId;
        // Lookups stop at the first absent view, and `findViewById` accepts a matching id anywhere
        // in the subtree under `rootView`.
        EditText searchEdit = rootView.findViewById(R.id.et_search);
        if (searchEdit != null) {
            View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (includeTitleBar != null) {
                // The title bar is wrapped in its own binding right away, before the ten remaining
                // lookups run.
                IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);
                ImageView headIcon = rootView.findViewById(R.id.iv_head);
                if (headIcon != null) {
                    ImageView myLocationIcon = rootView.findViewById(R.id.iv_my_location);
                    if (myLocationIcon != null) {
                        LinearLayout searchLayout = rootView.findViewById(R.id.ll_search);
                        if (searchLayout != null) {
                            LinearLayout seekBarLayout = rootView.findViewById(R.id.ll_seekbar);
                            if (seekBarLayout != null) {
                                FrameLayout mapContainer = rootView.findViewById(R.id.map_view_container);
                                if (mapContainer != null) {
                                    RecyclerView nearPoiRecyclerView = rootView.findViewById(R.id.near_poi_recyclerview);
                                    if (nearPoiRecyclerView != null) {
                                        AppCompatSeekBar seekBar = rootView.findViewById(R.id.seek_bar);
                                        if (seekBar != null) {
                                            TextView guideText = rootView.findViewById(R.id.tv_guide);
                                            if (guideText != null) {
                                                TextView hintText = rootView.findViewById(R.id.tv_hint);
                                                if (hintText != null) {
                                                    TextView radiusText = rootView.findViewById(R.id.tv_radius);
                                                    if (radiusText != null) {
                                                        // Argument order must match the constructor's
                                                        // parameters; several arguments share a type
                                                        // (`ImageView`, `LinearLayout`, `TextView`), so a
                                                        // swap would still compile. A non-`ConstraintLayout`
                                                        // root fails at the cast.
                                                        return new ActivitySelectLocationBinding((ConstraintLayout) rootView, searchEdit, binding_includeTitleBar, headIcon, myLocationIcon, searchLayout, seekBarLayout, mapContainer, nearPoiRecyclerView, seekBar, guideText, hintText, radiusText);
                                                    }
                                                    missingId = "tvRadius";
                                                } else {
                                                    missingId = "tvHint";
                                                }
                                            } else {
                                                missingId = "tvGuide";
                                            }
                                        } else {
                                            missingId = "seekBar";
                                        }
                                    } else {
                                        // Messages use camel-cased layout ids, not field names.
                                        // Here the id `near_poi_recyclerview` yields
                                        // "nearPoiRecyclerview", which differs in case from the
                                        // field `nearPoiRecyclerView`; searching for the field
                                        // name will not find this message.
                                        missingId = "nearPoiRecyclerview";
                                    }
                                } else {
                                    missingId = "mapViewContainer";
                                }
                            } else {
                                missingId = "llSeekbar";
                            }
                        } else {
                            missingId = "llSearch";
                        }
                    } else {
                        missingId = "ivMyLocation";
                    }
                } else {
                    missingId = "ivHead";
                }
            } else {
                missingId = "includeTitleBar";
            }
        } else {
            missingId = "etSearch";
        }
        // Throwing here keeps `bind` from ever returning null or a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
