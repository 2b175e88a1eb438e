/*
 * Applies the same half-screen cap as MaxHeightScrollView by passing the height spec through
 * MaxHeightScrollView.limit before measuring.
 */
package com.evlato.panther.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView no taller than half the screen. */
public class MaxHeightRecyclerView extends RecyclerView {
    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MaxHeightScrollView.limit(this, heightSpec));
    }
}
