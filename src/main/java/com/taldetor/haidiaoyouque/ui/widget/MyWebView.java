package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the match detail's intro.
 */
public class MyWebView extends WebView {

    /**
     * Only the layout-inflation constructor exists, so this view is built from XML.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
