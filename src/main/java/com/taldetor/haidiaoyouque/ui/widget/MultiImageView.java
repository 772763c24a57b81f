/*
 * Rebuilds the grid on each setList call. Cells are SquareImageViews added three to a horizontal
 * row with equal weight, so their width follows the view's width and their height copies that
 * width. Every cell is also kept in imageViews, and the click listener receives that list together
 * with the tapped view and its index.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldetor.haidiaoyouque.common.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of a list of image urls in a grid of three square cells per row.
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;

    /**
     * Holds the cells in url order; setList clears and refills it, so a click's position indexes
     * into it.
     */
    private List<View> imageViews = new ArrayList<>();
    private OnImageItemClickListener onItemClickListener;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnImageItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the thumbnails with one per url.
     */
    public void setList(List<String> urls) {
        removeAllViews();
        imageViews.clear();
        // 4 dp in pixels, used both as the gap between rows and as the gap between cells in a row.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on. Every row after the first gets the
            // gap above it, and the cells in columns 1 and 2 get it on their left. An empty url
            // list adds no rows and leaves row null.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0)
                    rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            ImageView imageView = new SquareImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Zero width with weight 1 shares the row's width evenly among its cells.
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % COLUMNS > 0)
                cellParams.leftMargin = gap;
            row.addView(imageView, cellParams);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setList.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(imageViews, v, position);
                }
            });
            imageViews.add(imageView);
            ImageLoader2.displayImageNoRadius(imageView, urls.get(i));
        }
        // an unfilled last row keeps its cells the size of a full row's
        if (row != null)
            row.setWeightSum(COLUMNS);
    }

    public interface OnImageItemClickListener {
        void onItemClick(List<View> views, View view, int position);
    }

    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is used for both sides and the height is then forced to the width, so
            // the cell stays square whatever height the row offers.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
