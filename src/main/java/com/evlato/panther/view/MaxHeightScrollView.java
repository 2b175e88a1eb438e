/*
 * Caps measured height at half the screen height through limit, which MaxHeightRecyclerView also
 * uses.
 */
package com.evlato.panther.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView no taller than half the screen. */
public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, limit(this, heightMeasureSpec));
    }

    static int limit(View view, int heightSpec) {
        int max = view.getResources().getDisplayMetrics().heightPixels / 2;
        // On a 2000 px screen the cap is 1000. A parent's EXACTLY 800 becomes AT_MOST 800, and
        // UNSPECIFIED becomes AT_MOST 1000, so an exact size may come out shorter.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            max = Math.min(max, MeasureSpec.getSize(heightSpec));
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }
}
