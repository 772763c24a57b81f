package com.taldetor.haidiaoyouque.ui.widget.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.span.PositionClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.circle.FavortAdapter;

/**
 * The names of the users who liked a post, each a clickable span, as text built by a
 * FavortAdapter.
 */
public class FavortListView extends TextView {

    private PositionClickListener spanClickListener;

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until set; the getter returns it as it is.
     */
    public void setSpanClickListener(PositionClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    public PositionClickListener getSpanClickListener() {
        return spanClickListener;
    }

    /**
     * The adapter writes the name spans into this view; no reference to the adapter is kept here.
     */
    public void setAdapter(FavortAdapter adapter) {
        adapter.bindListView(this);
    }
}
