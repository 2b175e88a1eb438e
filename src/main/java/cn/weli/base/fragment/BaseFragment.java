/*
 * Base fragment that keeps the attached context, inflates layoutId() when it is non-zero, and
 * turns lifecycle and hide/show changes into onPageVisible and onPageInVisible. A change counts
 * only for a fragment that is both resumed and not hidden. Resuming or pausing a hidden fragment
 * fires nothing, and neither does hiding or showing a paused one.
 */
package cn.weli.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cn.weli.common.toast.ToastUtils;

/** onPageVisible / onPageInVisible follow resume/pause and show/hide of the fragment. */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach; null before that.
     */
    protected Context mContext;

    /** The layout to inflate, or 0 when onCreateView is overridden. */
    public abstract int layoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null gives no view, so a subclass that returns 0 must build its own.
        return layoutId() != 0 ? inflater.inflate(layoutId(), container, false) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onPageVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onPageInVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A paused page is already invisible, so hide or show takes effect at the next onResume,
        // which checks isHidden.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onPageInVisible();
        } else {
            onPageVisible();
        }
    }

    public void onPageVisible() {
    }

    public void onPageInVisible() {
    }

    public void showToast(String message) {
        ToastUtils.Toast(mContext, message);
    }

    public void showToast(@StringRes int resId) {
        // Null before onAttach, when the string can't be resolved, so the toast is skipped.
        if (mContext != null) {
            showToast(mContext.getString(resId));
        }
    }
}
