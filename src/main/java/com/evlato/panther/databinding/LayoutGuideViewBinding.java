/*
 * Gives typed access to the three children of the guide view layout: a LottieAnimationView, an
 * ImageView and a TextView. inflate builds the tree from the resource and optionally attaches it
 * to a parent. bind then checks the children in a fixed order and throws on the first one absent,
 * so a returned binding always holds every reference.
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

import com.airbnb.lottie.LottieAnimationView;
import com.evlato.panther.R;

public final class LayoutGuideViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView ivGuideSlogan;

  @NonNull
  public final TextView tvNext;

  public LayoutGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView ivGuideSlogan,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivGuideSlogan = ivGuideSlogan;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards means the return value is always the layout root,
    // which bind needs as its starting point.
    View root = inflater.inflate(R.layout.layout_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // findViewById searches the whole subtree, so a matching ID nested deeper than a direct
      // child is also accepted.
      LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
      if (animationView == null) {
        missingId = "animationView";
        break missingId;
      }

      // Checked only when animationView was found; an earlier failure skips this lookup entirely.
      ImageView ivGuideSlogan = rootView.findViewById(R.id.iv_guide_slogan);
      if (ivGuideSlogan == null) {
        missingId = "ivGuideSlogan";
        break missingId;
      }

      TextView tvNext = rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        missingId = "tvNext";
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found, so a wrong
      // root type surfaces as ClassCastException, not NullPointerException.
      return new LayoutGuideViewBinding((ConstraintLayout) rootView, animationView, ivGuideSlogan,
          tvNext);
    }
    // missingId holds the Java field name, e.g. "ivGuideSlogan", not the XML resource name
    // iv_guide_slogan.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
