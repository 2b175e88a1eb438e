/*
 * Gives the main screen typed references to its views. These are the top bar icons and title, a
 * frame container, the circle list and its layouts, a bottom bar and three bottom tabs. `inflate`
 * builds the tree from the main layout and always passes it to `bind`. `bind` resolves sixteen ids
 * in order, wraps each tab's subtree in its own tab binding, and returns one object or throws
 * naming the first missing id. Fields are final and set once, so callers read them directly for
 * the life of the screen, and `getRoot` returns the tree's root.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

import com.evlato.panther.view.MaxHeightRecyclerView;

/**
 * The constructor only stores its arguments; checking that the views exist and belong to one tree
 * is done by `bind`, not here.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView redPointIcon;
    @NonNull
    public final ImageView topLeftIcon;
    @NonNull
    public final ImageView topRightIcon;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout circleLayout;
    @NonNull
    public final LinearLayout selectCircleLayout;
    /**
     * The view with id `rv_circle` must be a `MaxHeightRecyclerView` or a subclass; a plain
     * `RecyclerView` there would fail at the assignment in `bind`.
     */
    @NonNull
    public final MaxHeightRecyclerView circleRecyclerView;
    /**
     * The three tabs share one binding type and differ only in the id they were found by (`tab1`,
     * `tab2`, `tab3`). Their inner views are reached through these nested bindings, e.g.
     * `tab1Binding`'s own fields.
     */
    @NonNull
    public final ItemBottomTabBinding tab1Binding;
    @NonNull
    public final ItemBottomTabBinding tab2Binding;
    @NonNull
    public final ItemBottomTabBinding tab3Binding;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView trailEndTimeText;

    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout topLayout, @NonNull FrameLayout frameContainer, @NonNull ImageView arrowIcon, @NonNull ImageView redPointIcon, @NonNull ImageView topLeftIcon, @NonNull ImageView topRightIcon, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout circleLayout, @NonNull LinearLayout selectCircleLayout, @NonNull MaxHeightRecyclerView circleRecyclerView, @NonNull ItemBottomTabBinding tab1Binding, @NonNull ItemBottomTabBinding tab2Binding, @NonNull ItemBottomTabBinding tab3Binding, @NonNull TextView titleText, @NonNull TextView trailEndTimeText) {
        this.rootLayout = rootView;
        this.containerLayout = containerLayout;
        this.topLayout = topLayout;
        this.frameContainer = frameContainer;
        this.arrowIcon = arrowIcon;
        this.redPointIcon = redPointIcon;
        this.topLeftIcon = topLeftIcon;
        this.topRightIcon = topRightIcon;
        this.bottomLayout = bottomLayout;
        this.circleLayout = circleLayout;
        this.selectCircleLayout = selectCircleLayout;
        this.circleRecyclerView = circleRecyclerView;
        this.tab1Binding = tab1Binding;
        this.tab2Binding = tab2Binding;
        this.tab3Binding = tab3Binding;
        this.titleText = titleText;
        this.trailEndTimeText = trailEndTimeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching happens below by hand.
        // `attachToParent` true with a null parent fails at `addView`.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // name of the first required view that was not found
        String missingId;
        // Lookups run in a fixed order and stop at the first absent view.
        ConstraintLayout container = rootView.findViewById(R.id.container);
        if (container != null) {
            ConstraintLayout topLayout = rootView.findViewById(R.id.cs_top);
            if (topLayout != null) {
                FrameLayout frameContainer = rootView.findViewById(R.id.fl_container);
                if (frameContainer != null) {
                    ImageView arrowIcon = rootView.findViewById(R.id.iv_arrow);
                    if (arrowIcon != null) {
                        ImageView redPointIcon = rootView.findViewById(R.id.iv_red_point);
                        if (redPointIcon != null) {
                            ImageView topLeftIcon = rootView.findViewById(R.id.iv_top_left);
                            if (topLeftIcon != null) {
                                ImageView topRightIcon = rootView.findViewById(R.id.iv_top_right);
                                if (topRightIcon != null) {
                                    LinearLayout bottomLayout = rootView.findViewById(R.id.ll_bottom);
                                    if (bottomLayout != null) {
                                        LinearLayout circleLayout = rootView.findViewById(R.id.ll_circle);
                                        if (circleLayout != null) {
                                            LinearLayout selectCircleLayout = rootView.findViewById(R.id.ll_select_circle);
                                            if (selectCircleLayout != null) {
                                                MaxHeightRecyclerView circleRecyclerView = rootView.findViewById(R.id.rv_circle);
                                                if (circleRecyclerView != null) {
                                                    // Each tab is wrapped as soon as its root is found
                                                    // and before the next tab is looked up. If a later
                                                    // lookup fails, the tab bindings already built are
                                                    // simply dropped with the thrown exception.
                                                    View tab1 = rootView.findViewById(R.id.tab1);
                                                    if (tab1 != null) {
                                                        ItemBottomTabBinding binding_tab1 = ItemBottomTabBinding.bind(tab1);
                                                        View tab2 = rootView.findViewById(R.id.tab2);
                                                        if (tab2 != null) {
                                                            ItemBottomTabBinding binding_tab2 = ItemBottomTabBinding.bind(tab2);
                                                            View tab3 = rootView.findViewById(R.id.tab3);
                                                            if (tab3 != null) {
                                                                ItemBottomTabBinding binding_tab3 = ItemBottomTabBinding.bind(tab3);
                                                                TextView titleText = rootView.findViewById(R.id.tv_title);
                                                                if (titleText != null) {
                                                                    TextView trailEndTimeText = rootView.findViewById(R.id.tv_trail_end_time);
                                                                    if (trailEndTimeText != null) {
                                                                        // Several arguments share a type, for example four
                                                                        // `ImageView`s, three `LinearLayout`s and three tab
                                                                        // bindings. Swapping two of them would still
                                                                        // compile, so their order must match the
                                                                        // constructor's parameter order exactly. The root
                                                                        // must be a `ConstraintLayout` or the cast throws.
                                                                        return new ActivityMainBinding((ConstraintLayout) rootView, container, topLayout, frameContainer, arrowIcon, redPointIcon, topLeftIcon, topRightIcon, bottomLayout, circleLayout, selectCircleLayout, circleRecyclerView, binding_tab1, binding_tab2, binding_tab3, titleText, trailEndTimeText);
                                                                    }
                                                                    // The message carries the camel-cased id of the
                                                                    // failed lookup. For example, a layout with
                                                                    // `tv_title` but no `tv_trail_end_time` passes
                                                                    // fifteen lookups and ends with "Missing required
                                                                    // view with ID: tvTrailEndTime".
                                                                    missingId = "tvTrailEndTime";
                                                                } else {
                                                                    missingId = "tvTitle";
                                                                }
                                                            } else {
                                                                missingId = "tab3";
                                                            }
                                                        } else {
                                                            missingId = "tab2";
                                                        }
                                                    } else {
                                                        missingId = "tab1";
                                                    }
                                                } else {
                                                    missingId = "rvCircle";
                                                }
                                            } else {
                                                missingId = "llSelectCircle";
                                            }
                                        } else {
                                            missingId = "llCircle";
                                        }
                                    } else {
                                        missingId = "llBottom";
                                    }
                                } else {
                                    missingId = "ivTopRight";
                                }
                            } else {
                                missingId = "ivTopLeft";
                            }
                        } else {
                            missingId = "ivRedPoint";
                        }
                    } else {
                        missingId = "ivArrow";
                    }
                } else {
                    missingId = "flContainer";
                }
            } else {
                missingId = "csTop";
            }
        } else {
            missingId = "container";
        }
        // Throwing here keeps `bind`'s non-null result; no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
