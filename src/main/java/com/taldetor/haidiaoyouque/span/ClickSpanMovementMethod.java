/*
 * Turns taps on a TextView into clicks on ClickableSpans while highlighting the tapped span. On
 * ACTION_DOWN, onTouchEvent maps the touch to a text offset, stores the spans found there and, if
 * any, selects the first and lays a background span over it. ACTION_UP fires that span's onClick
 * and clears the highlight, ACTION_MOVE keeps it, and any other action clears it without a click.
 * Fields carry the spans and highlight from DOWN to later events.
 */
package com.taldetor.haidiaoyouque.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;

public class ClickSpanMovementMethod extends BaseMovementMethod {
    public final String tag = ClickSpanMovementMethod.class.getSimpleName();
    private BackgroundColorSpan highlightSpan;  //点击话题时文字背景色的颜色
    private ClickableSpan[] clickableSpans;     //spannableString被em、i,A等标签标记的span
    /**
     * Set false when ACTION_DOWN lands on a clickable span and true otherwise; isPassToTv exposes
     * it to callers.
     */
    private boolean passToTv = true;
    private int textViewBgColor;
    /**
     * 点击i , em , A 等标签被标记span的文本区域背景色
     */
    private int clickableSpanBgColor;

    public ClickSpanMovementMethod() {
        // Both colors are resource ids, not ARGB values: one is resolved with getColor, the other
        // is passed to setBackgroundResource.
        textViewBgColor = R.color.transparent;
        clickableSpanBgColor = R.color.transparent;
    }

    public ClickSpanMovementMethod(int clickableSpanBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        textViewBgColor = R.color.transparent;
    }

    public ClickSpanMovementMethod(int clickableSpanBgColor, int textViewBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    public boolean isPassToTv() {
        return passToTv;
    }

    private void setPassToTv(boolean passToTv) {
        this.passToTv = passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: a touch at x=120 with 20px left
            // padding and scrollX 30 gives 120-20+30=130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // getSpans with equal start and end returns every ClickableSpan covering that
            // character; when spans overlap, only the first is used below.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length > 0) {
                setPassToTv(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                /**
                 * 背景色 用了 api 背景色。
                 *
                 */
                highlightSpan = new BackgroundColorSpan(
                        HaidiaoyouqueApp.getInstance().getResources().getColor(clickableSpanBgColor));
                // EXCLUSIVE_EXCLUSIVE keeps the highlight from growing if text is inserted at the
                // span's edges.
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setPassToTv(true);
                widget.setBackgroundResource(textViewBgColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 移动时保持当前高亮
        } else {
            // CANCEL and any other action clear the highlight and selection without calling onClick.
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);

        }
        // Every action still goes through Touch.onTouchEvent, whose return value becomes this
        // method's result.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
