package com.taldetor.haidiaoyouque.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the "link" extra in a web view under the "title" extra. Pages given "hastitlebar" 1 bring
 * their own title bar (the Lakala pay page), so the app's is hidden.
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends AppBaseActivity {

    @ViewInject(R.id.webview)
    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setActTitle(title);
        }
        // Only the exact value 1 hides the bar; a missing extra defaults to 0 and keeps it. The
        // title view's parent is hidden, which removes the whole bar.
        if (getIntent().getIntExtra("hastitlebar", 0) == 1) {
            ((View) findViewById(R.id.title).getParent()).setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this view, so back walks the page history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history and closes the activity only from the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
