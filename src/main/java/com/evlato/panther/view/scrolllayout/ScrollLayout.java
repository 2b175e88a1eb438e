/*
 * Slides its first child by scrolling itself to -offset, so the child appears offset px lower,
 * with offset clamped between minOffset (open) and maxOffset (closed). Downs above the child's top
 * are refused, so the views behind get the gesture. Vertical drags past touch slop are intercepted
 * when the sheet can still move that way, follow the finger, and snap to the nearer end on
 * release. New offsets apply only at the next moveTo, such as refreshLayout.
 */
package com.evlato.panther.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sheet over the map: its content starts offset px below the top, dragged between minOffset
 * (open) and maxOffset (closed); touches above the content pass to the views below.
 */
public class ScrollLayout extends FrameLayout {
    private final int touchSlop;
    /**
     * offset is the distance from this view's top to the content; after moveTo it always lies
     * within [minOffset, maxOffset].
     */
    private int minOffset, maxOffset, offset;
    private float downY, lastY;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    /** Shows the content closed at the offsets last set. */
    public void refreshLayout() {
        moveTo(maxOffset);
    }

    public void reset() {
        moveTo(maxOffset);
    }

    private void moveTo(int y) {
        // With min 100 and max 900, 1200 becomes 900 and 50 becomes 100; if minOffset exceeds
        // maxOffset the result is minOffset.
        offset = Math.max(minOffset, Math.min(maxOffset, y));
        scrollTo(0, -offset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < offset) {
            // Refusing the down means this layout gets none of that gesture's later events, so the
            // whole gesture reaches the views beneath.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = ev.getY() - downY;
            lastY = ev.getY();
            // Upward drags are taken while not fully open. Downward drags are taken only while not
            // closed and with the child at its top, so a scrolled list scrolls back first. With
            // slop 8, dy −20, offset 500 and minOffset 100, the drag is intercepted.
            return Math.abs(dy) > touchSlop && (dy < 0 ? offset > minOffset
                    : offset < maxOffset && !getChildAt(0).canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the previous event; lastY was updated in
                // onInterceptTouchEvent, so the first move does not jump by the slop.
                moveTo(offset + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end, and a tie goes to closed: with 100 and 900 and offset
                // 400, 300 < 500 opens at 100.
                moveTo(offset - minOffset < maxOffset - offset ? minOffset : maxOffset);
                break;
        }
        return true;
    }
}
