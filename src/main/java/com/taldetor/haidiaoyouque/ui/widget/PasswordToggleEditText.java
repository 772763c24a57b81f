/*
 * When the finger lifts over the right drawable, the field switches between hidden and shown text
 * and consumes that event. Every other touch goes to EditText as usual.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field that starts hidden; a tap on its right-hand drawable (set in the layout with
 * drawableRight) shows or hides the text.
 */
public class PasswordToggleEditText extends EditText {

    private boolean visible = false;

    public PasswordToggleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. The tap zone runs from the
        // drawable's left edge to the view's right edge: with width 600, right padding 20 and a
        // 48-pixel drawable, x must be at least 532.
        Drawable toggle = getCompoundDrawables()[2];
        if (toggle != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - toggle.getIntrinsicWidth()) {
            visible = !visible;
            setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            setSelection(getText().length());
            return true;
        }
        return super.onTouchEvent(event);
    }
}
