/*
 * Arranges children in rows that wrap at the available width. measure and layout are static
 * helpers that take any ViewGroup, so FlowRadioGroup reuses them. onMeasure measures each visible
 * child and adds up the line heights. onLayout then works out the same line breaks from the
 * measured sizes and places each child, moving it down within its line by the vertical gravity.
 * Both helpers cast child params to MarginLayoutParams, which this class's layout-params overrides
 * supply.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and wraps them onto new lines, like a tag cloud. The gravity
 * places each child vertically within its line.
 */
public class FluidLayout extends ViewGroup {

    /**
     * Only the vertical bits are read, in layout; horizontal bits are ignored and every line
     * starts at the left padding.
     */
    private int gravity = Gravity.TOP;

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout runs a new layout pass, so children already placed move to the new gravity.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layout(this, r - l, gravity);
    }

    /** Measures the children of a flow group line by line; the group's measured width and height. */
    static int[] measure(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
        // Horizontal padding is taken off the line width and also passed to getChildMeasureSpec,
        // so a child is never offered more than the content width.
        int padding = group.getPaddingLeft() + group.getPaddingRight();
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - padding;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, padding + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, group.getPaddingTop() + group.getPaddingBottom()
                            + lp.topMargin + lp.bottomMargin, lp.height));
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when its line already holds something (x > 0), so every line has
            // at least one child, and a child wider than maxWidth gets a line of its own. With
            // maxWidth 300 and widths 120, 120, 120, the third sees 240 + 120 = 360 > 300 and
            // starts line two: y grows by the first line's height and usedWidth stays 240.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        // Height is the finished lines (y) plus the last open line plus vertical padding, and
        // resolveSize fits both against the parent's specs. With no visible child, both sizes come
        // to the padding alone.
        return new int[]{resolveSize(usedWidth + padding, widthMeasureSpec),
                resolveSize(y + lineHeight + group.getPaddingTop() + group.getPaddingBottom(), heightMeasureSpec)};
    }

    /** Lays out the children of a flow group of this width line by line, each placed in its line by the gravity. */
    static void layout(ViewGroup group, int width, int gravity) {
        // Breaks lines by the same rule as measure, so children fall on the lines whose heights
        // measure added up.
        int maxWidth = width - group.getPaddingLeft() - group.getPaddingRight();
        int count = group.getChildCount();
        int lineStart = 0;
        int y = group.getPaddingTop();
        while (lineStart < count) {
            // find the children of this line and its height
            int x = 0;
            int lineHeight = 0;
            int lineEnd = lineStart;
            // GONE children are stepped over but still advance lineEnd, so they sit inside a
            // line's index range and are skipped again below. The first visible child never
            // breaks, so lineEnd always passes lineStart and the outer loop ends.
            while (lineEnd < count) {
                View child = group.getChildAt(lineEnd);
                if (child.getVisibility() != GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    if (x > 0 && x + w > maxWidth)
                        break;
                    x += w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
                lineEnd++;
            }
            int left = group.getPaddingLeft();
            for (int i = lineStart; i < lineEnd; i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == GONE)
                    continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // space is the room left in the line beside the child. With lineHeight 40 and a
                // 30-pixel child without margins, CENTER_VERTICAL adds 5 to top and BOTTOM adds
                // 10; any other gravity keeps the child at the line's top plus its top margin.
                int space = lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
                int top = y + lp.topMargin;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vertical == Gravity.CENTER_VERTICAL)
                    top += space / 2;
                else if (vertical == Gravity.BOTTOM)
                    top += space;
                // left steps over the left margin, width and right margin, the same w that was
                // used to find the break.
                left += lp.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
            y += lineHeight;
            lineStart = lineEnd;
        }
    }

    /**
     * Accepting only this class's own LayoutParams makes addView convert any other params through
     * generateLayoutParams, so the MarginLayoutParams casts in measure and layout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
