/*
 * A RecyclerView that adds no behaviour; its single constructor is the one that layout inflation
 * calls with XML attributes.
 */
package com.evlato.panther.view.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list inside a ScrollLayout. */
public class ContentRecyclerView extends RecyclerView {
    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
