/*
 * ClickableSpan that forwards each click to a PositionClickListener, along with the position fixed
 * at construction. It draws its text in color_8290AF without underline or shadow.
 */
package com.taldetor.haidiaoyouque.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;

/**
 * @describe SpannableString点击事件
 */

public class PositionClickableSpan extends ClickableSpan implements View.OnClickListener {

    private final PositionClickListener listener;
    private int position;//点击时回传给监听器的位置

    public PositionClickableSpan(PositionClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    // position表示当前点击的位置
    @Override
    public void onClick(View view) {
        // listener is not null-checked here, so it must be non-null when the span is clicked.
        listener.onPositionClick(position);
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so the link color and underline it sets are then overridden here.
        super.updateDrawState(ds);
        int color = HaidiaoyouqueApp.getInstance().getResources().getColor(R.color.color_8290AF);
        ds.setColor(color);

        //去掉下划线
        ds.setUnderlineText(false);

        //去掉阴影
        ds.clearShadowLayer();

    }
}
