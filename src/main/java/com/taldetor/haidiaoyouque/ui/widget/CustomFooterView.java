/*
 * Acts as the load-more footer for the refresh library's lists through IFooterCallBack. The
 * library calls its state methods, and each one sets the spinner's visibility and the hint text
 * together.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * The load-more row at the end of a list: a spinner while loading and a line of state text.
 */
public class CustomFooterView extends LinearLayout implements IFooterCallBack {

    private ProgressBar progressBar;
    private TextView hintText;

    public CustomFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // RecyclerView layout params, full width with wrapped height.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintText = new TextView(context);
        hintText.setPadding(padding, 0, 0, 0);
        addView(hintText);
        // Begins in the idle state, with no spinner and a hint to pull up for more.
        onStateReady();
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(View.GONE);
        hintText.setText("上拉加载更多");
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean success) {
        progressBar.setVisibility(View.GONE);
        // The same row shows either outcome; only the text differs.
        hintText.setText(success ? "加载完成" : "加载失败");
    }

    @Override
    public void onStateComplete() {
        // Shown once loading has reached the end of the data; the spinner stays hidden.
        progressBar.setVisibility(View.GONE);
        hintText.setText("没有更多数据了");
    }
}
