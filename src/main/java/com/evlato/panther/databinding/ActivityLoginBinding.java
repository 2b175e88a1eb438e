/*
 * Gives the login screen typed references to thirteen of its child views plus its root. `inflate`
 * always builds the tree from the login layout and passes it through `bind`. `bind` resolves the
 * children by id in a fixed order and either returns a binding holding all of them or throws,
 * naming the first one it could not find. Every field is final and set once, so a binding stays
 * tied to the single tree it was built from; `getRoot` returns that tree's root for use as the
 * screen content.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.weli.base.R;

/**
 * The constructor stores whatever views it is given without checking them; only `bind` checks that
 * each one exists, so code that builds this class directly takes on that check itself.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CheckBox agreeCheckBox;
    /**
     * Field names do not always match the layout ids they come from: `containerLayout` is found by
     * `R.id.container` and `codeLayout` by `R.id.cs_code`. To see which id backs a field, look at
     * `bind`.
     */
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final ConstraintLayout codeLayout;
    @NonNull
    public final EditText identifyCodeInput;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final ImageView agreeNoticeIcon;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView identifyCodeText;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final TextView noticeTitleText;
    @NonNull
    public final TextView wechatLoginText;
    /**
     * Typed as plain `View`, so a view of any class carrying the `view_line` id satisfies this
     * lookup.
     */
    @NonNull
    public final View divider;

    public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox agreeCheckBox, @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout codeLayout, @NonNull EditText identifyCodeInput, @NonNull EditText phoneInput, @NonNull ImageView agreeNoticeIcon, @NonNull TextView agreementText, @NonNull TextView identifyCodeText, @NonNull TextView loginText, @NonNull TextView noticeText, @NonNull TextView noticeTitleText, @NonNull TextView wechatLoginText, @NonNull View divider) {
        this.rootLayout = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.containerLayout = containerLayout;
        this.codeLayout = codeLayout;
        this.identifyCodeInput = identifyCodeInput;
        this.phoneInput = phoneInput;
        this.agreeNoticeIcon = agreeNoticeIcon;
        this.agreementText = agreementText;
        this.identifyCodeText = identifyCodeText;
        this.loginText = loginText;
        this.noticeText = noticeText;
        this.noticeTitleText = noticeTitleText;
        this.wechatLoginText = wechatLoginText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent-based layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here, because attaching is done below by
        // hand. Calling with `attachToParent` true requires a non-null parent, or `addView` fails.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // name of the first required view that was not found
        String missingId;
        // Each lookup runs only after the one before it succeeded, and `findViewById` searches the
        // whole subtree under `rootView`. A found view whose class differs from the declared type
        // fails at the assignment instead of returning null.
        CheckBox agreeCheckBox = rootView.findViewById(R.id.cb_choose);
        if (agreeCheckBox != null) {
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container != null) {
                ConstraintLayout codeLayout = rootView.findViewById(R.id.cs_code);
                if (codeLayout != null) {
                    EditText identifyCodeInput = rootView.findViewById(R.id.et_identify_code);
                    if (identifyCodeInput != null) {
                        EditText phoneInput = rootView.findViewById(R.id.et_phone);
                        if (phoneInput != null) {
                            ImageView agreeNoticeIcon = rootView.findViewById(R.id.iv_agree_notice);
                            if (agreeNoticeIcon != null) {
                                TextView agreementText = rootView.findViewById(R.id.tv_agreement);
                                if (agreementText != null) {
                                    TextView identifyCodeText = rootView.findViewById(R.id.tv_identify_code);
                                    if (identifyCodeText != null) {
                                        TextView loginText = rootView.findViewById(R.id.tv_login);
                                        if (loginText != null) {
                                            TextView noticeText = rootView.findViewById(R.id.tv_notice);
                                            if (noticeText != null) {
                                                TextView noticeTitleText = rootView.findViewById(R.id.tv_notice_title);
                                                if (noticeTitleText != null) {
                                                    TextView wechatLoginText = rootView.findViewById(R.id.tv_wechat_login);
                                                    if (wechatLoginText != null) {
                                                        View divider = rootView.findViewById(R.id.view_line);
                                                        if (divider != null) {
                                                            // The root must itself be a `ConstraintLayout`;
                                                            // otherwise this cast throws after every child has
                                                            // already been found.
                                                            return new ActivityLoginBinding((ConstraintLayout) rootView, agreeCheckBox, container, codeLayout, identifyCodeInput, phoneInput, agreeNoticeIcon, agreementText, identifyCodeText, loginText, noticeText, noticeTitleText, wechatLoginText, divider);
                                                        }
                                                        // Each else branch records the camel-cased id of the
                                                        // lookup that failed. For example, a layout lacking
                                                        // `et_phone` passes the first four checks and ends
                                                        // with "Missing required view with ID: etPhone".
                                                        missingId = "viewLine";
                                                    } else {
                                                        missingId = "tvWechatLogin";
                                                    }
                                                } else {
                                                    missingId = "tvNoticeTitle";
                                                }
                                            } else {
                                                missingId = "tvNotice";
                                            }
                                        } else {
                                            missingId = "tvLogin";
                                        }
                                    } else {
                                        missingId = "tvIdentifyCode";
                                    }
                                } else {
                                    missingId = "tvAgreement";
                                }
                            } else {
                                missingId = "ivAgreeNotice";
                            }
                        } else {
                            missingId = "etPhone";
                        }
                    } else {
                        missingId = "etIdentifyCode";
                    }
                } else {
                    missingId = "csCode";
                }
            } else {
                missingId = "container";
            }
        } else {
            missingId = "cbChoose";
        }
        // Throwing instead of returning null keeps the non-null contract of `bind` and of both
        // `inflate` methods, which return its result unchanged.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
