package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a RecyclerView inside a scrolling parent: with wrap_content
 * height, its auto-measure lays out every row, so the list takes its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical and not reversed, as LinearLayoutManager's one-argument constructor sets it.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
