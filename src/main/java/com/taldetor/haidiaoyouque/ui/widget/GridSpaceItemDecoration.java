/*
 * Sets each cell's offsets from its adapter position, taking the column as position % spanCount,
 * which assumes every item spans one column.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid. With includeEdge the outer edges get the same gap;
 * without it only the space between cells does.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each column's left and right offsets add up to the same total, so all cells stay the
        // same width. With spanCount 3 and spacing 12, includeEdge gives left/right 12/4, 8/8,
        // 4/12; without it they are 0/8, 4/4, 8/0. With includeEdge only the first row gets a top
        // gap; without it every row but the first does.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
