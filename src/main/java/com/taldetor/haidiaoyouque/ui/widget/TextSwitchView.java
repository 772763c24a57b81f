package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * Shows a list of headlines one at a time, scrolling up to the next one after a fixed pause.
 */
public class TextSwitchView extends TextSwitcher implements TextSwitcher.ViewFactory {

    private String[] resources;
    private int index = 0;
    /**
     * Pause between switches in ms; it stays 0 until setTextStillTime is called.
     */
    private long stillTime;
    /** Holds the switch task whether or not the view is attached, so that it can always be removed. */
    private final Handler handler = new Handler();

    /**
     * Reposts itself after each switch, so it keeps running until setTextStillTime removes it. It
     * reads resources, so setResources must come before the first run.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first headline: with 3 headlines the index runs 0, 1, 2, 0.
            index = (index + 1) % resources.length;
            // setText plays the slide animations, unlike setCurrentText.
            setText(resources[index]);
            handler.postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher's two TextViews at once through makeView.
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height. The incoming text slides from one height
     * below into place, and the outgoing one to one height above, each over 500 ms.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Shows the first headline at once.
     */
    public void setResources(String[] resources) {
        // Needs at least one headline; an empty array throws at resources[0].
        this.resources = resources;
        index = 0;
        // No animation here, and the index reset above keeps getIndex in step with what is shown.
        setCurrentText(resources[0]);
    }

    /**
     * Starts switching every stillTime ms; a later call restarts the timer.
     */
    public void setTextStillTime(long stillTime) {
        this.stillTime = stillTime;
        // Removing first keeps a single task queued, so repeated calls do not speed up the
        // switching.
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, stillTime);
    }

    /**
     * @return the index into the resources of the headline shown
     */
    public int getIndex() {
        return index;
    }
}
