/*
 * A FrameLayout holding a centred ProgressBar; showLoading makes both the layout and the spinner
 * visible.
 */
package cn.weli.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Full-area view with a centred spinner. */
public class LoadingView extends FrameLayout {
    private final ProgressBar progress;

    public LoadingView(Context context) {
        super(context);
        progress = new ProgressBar(context);
        // The spinner stays gone until showLoading, even while the layout itself is visible.
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
    }
}
