package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager for a grid nested in a list row: with wrap_content height, its auto-measure
 * lays out every cell, so the grid takes its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * The grid is vertical, as GridLayoutManager's two-argument constructor sets it.
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
