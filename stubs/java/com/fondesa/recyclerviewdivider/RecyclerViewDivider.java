package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for the RecyclerViewDivider 2.x builder: a divider of the given size and colour after
// each item of a vertical list.
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int size = 1;
        private int color;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(size, color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space goes below every item, as for a vertical list only, whereas the library's divider
        // also follows horizontal lists.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
