/*
 * Stacks comment rows vertically and stores the click and long-press listeners. The listeners are
 * not attached to anything here; they are exposed through getters. The rows themselves come from
 * the adapter, which receives this view in setAdapter.
 */
package com.taldetor.haidiaoyouque.ui.widget.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldetor.haidiaoyouque.ui.adapter.circle.CommentAdapter;

/**
 * The comments of a post, one row per comment, built by a CommentAdapter. Row taps and long
 * presses are reported with the comment's position.
 */
public class CommentListView extends LinearLayout {

    /**
     * Each stays null until its setter is called.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClick(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * This view keeps no reference to the adapter; it only passes itself to bindListView.
     */
    public void setAdapter(CommentAdapter adapter) {
        adapter.bindListView(this);
    }

    public interface OnItemClickListener {
        void onItemClick(int commentPosition);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int commentPosition);
    }
}
