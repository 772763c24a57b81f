package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its buttons left to right and starts a new line when the next one does
 * not fit, e.g. the spec choices of a goods item.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shares FluidLayout's line breaking. RadioGroup's LayoutParams extend MarginLayoutParams,
        // which is the cast measure and layout rely on.
        int[] size = FluidLayout.measure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Buttons are always aligned to the top of their line.
        FluidLayout.layout(this, r - l, Gravity.TOP);
    }
}
