/*
 * Tracks a vertical drag from the touch-down point, picks a direction once the finger passes the
 * touch slop, and then takes the gesture away from the child. While dragging, the content follows
 * at half the finger distance; on release it springs back, and if half the distance reached the
 * trigger, the refresh or load-more spinner shows and its listener runs. refreshing and loading
 * block new drags until the caller calls finishRefresh or finishLoadMore.
 */
package cn.weli.common.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.weli.common.DensityUtil;

/**
 * Wraps one scrolling child: pulling down at its top refreshes, pulling up at its bottom loads more.
 * A spinner shows while either runs, until finishRefresh / finishLoadMore.
 */
public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ProgressBar header;
    private final ProgressBar footer;
    /**
     * Pixels the finger must move before a drag counts, taken from the system's view
     * configuration.
     */
    private final int touchSlop;
    /**
     * Pull distance in px, from 60 dp, that the half-distance translation must reach to fire.
     */
    private final int trigger;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /**
     * 1 for pulling down, -1 for pulling up, 0 while undecided; shared by both touch methods.
     */
    private int dragDirection;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = DensityUtil.dip2px(context, 60);
        int size = DensityUtil.dip2px(context, 36);
        // The spinners are added first, at a fixed 36 dp size, pinned to the top and bottom
        // centre.
        header = addSpinner(context, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addSpinner(context, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(Context context, int size, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(size, size, gravity));
        return bar;
    }

    /**
     * During construction header or footer is still null, so the spinners append in order; every
     * later child goes in at index 0, is drawn first, and sits under both spinners.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // content goes below the spinners
        super.addView(child, header == null || footer == null ? index : 0, params);
    }

    /**
     * The first child that is not a spinner, or null if there is none; the drag checks then treat
     * the content as unable to scroll.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Same as autoRefreshAnim; it runs even when refreshEnable is false.
     */
    public void autoRefresh() {
        autoRefreshAnim();
    }

    /** Shows the refresh spinner and calls the refresh listener. */
    public void autoRefreshAnim() {
        // refreshing is set before the listener runs, so direction already refuses new drags.
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void finishRefresh() {
        // Only hides the spinner; the content was already animated back on release.
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch resets the direction, and later moves measure from this point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragDirection = direction(ev.getY() - downY);
        }
        // Once the direction is non-zero, the rest of the gesture goes to onTouchEvent and the
        // child receives a cancel.
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // Measured before the switch; for ACTION_DOWN the reset below replaces it.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                // Returning true on down keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed once per gesture, so a drag that starts downward stays a
                // refresh drag even if the finger comes back up.
                if (dragDirection == 0) {
                    dragDirection = direction(dy);
                }
                if (dragDirection != 0 && content != null) {
                    // Half the finger distance, clamped to the chosen side: a 200 px pull down
                    // moves the content 100 px, and swinging past the start point stops at 0.
                    content.setTranslationY(dragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.animate().translationY(0).start();
                }
                // Only a real lift fires: with a trigger of 180 px (60 dp at density 3) the finger
                // must travel at least 360 px, and a cancel never fires.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= trigger;
                if (release && dragDirection > 0) {
                    autoRefreshAnim();
                } else if (release && dragDirection < 0) {
                    // loading stays true until finishLoadMore, so further upward pulls are ignored
                    // meanwhile.
                    loading = true;
                    footer.setVisibility(VISIBLE);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
                // Reset so the next gesture chooses afresh.
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** 1 to pull down for refresh, -1 to pull up for more, 0 when neither applies. */
    private int direction(float dy) {
        // No drag inside the slop or while either spinner runs.
        if (Math.abs(dy) < touchSlop || refreshing || loading) {
            return 0;
        }
        View content = content();
        // Pulling down needs the content scrolled to its top, or no content at all.
        if (dy > 0 && refreshEnable && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        // Pulling up also needs a load-more listener, so without one upward drags stay with the
        // child.
        if (dy < 0 && loadMoreEnable && loadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
