/*
 * Acts as the pull-to-refresh header through IHeaderCallBack. The library calls its state methods
 * as the pull goes from normal to ready to refreshing to finished, and each call sets the
 * spinner's visibility and the hint text together.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * The pull-to-refresh header of a list: a spinner while refreshing and a line of state text.
 */
public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {

    private ProgressBar progressBar;
    private TextView hintText;

    public CustomGifHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintText = new TextView(context);
        hintText.setPadding(padding, 0, 0, 0);
        addView(hintText);
        // Starts in the normal state, with no spinner and a hint to pull down.
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        progressBar.setVisibility(View.GONE);
        hintText.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        // Reached once the pull is far enough that letting go starts a refresh.
        progressBar.setVisibility(View.GONE);
        hintText.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        progressBar.setVisibility(View.GONE);
        // Success and failure both hide the spinner and differ only in text.
        hintText.setText(success ? "刷新完成" : "刷新失败");
    }
}
