/*
 * Shows one question entry's content in a web view. It reads the entry id from the intent, fetches
 * the entry with request 105, and renders the returned HTML body and title. The id must be
 * present; without it the screen closes before the web view is looked up or any request is sent.
 * Links tapped in the page load inside the same web view, and the back key walks that in-page
 * history before it closes the screen.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.HtmlUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.NewSchool;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 疑惑解答详情
 */
@ContentView(R.layout.activity_doubt_answer_detail)
public class DoubtAnswerDetailActivity extends AppBaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    private ProgressWebView webView;
    private String studyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("疑惑问答");
        // An optional title extra replaces the default title set just above.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setActTitle(title);
        }
        studyId = getIntent().getStringExtra("id");
        // A null, empty or whitespace-only id finishes the screen at once, and webView stays null
        // on this path.
        if (studyId == null || studyId.trim().length() == 0) {
            finish();
        } else {
            // The web view is looked up here by hand, only on the valid-id path, while titleView
            // is injected by annotation.
            webView = (ProgressWebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new UrlOverrideWebViewClient());

            //设置 缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 开启 database storage API 功能
            webView.getSettings().setDatabaseEnabled(true);
            // getDir creates the app-private directory if needed and returns it; its path is used
            // as the geolocation database location.
            String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setGeolocationDatabasePath(cacheDirPath);
            // 开启 DOM storage API 功能
            webView.getSettings().setDomStorageEnabled(true);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https URLs are passed on; null and other schemes are ignored.
                    // A valid URL goes to whichever app handles ACTION_VIEW, after the title is
                    // switched to the download label.
                    if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                        return;
                    }
                    setActTitle("文件下载");
                    // 通过下载链接url 创建一个新的intent
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            loadDetail();
        }
    }

    /**
     * Loading the URL and returning true keeps every link navigation inside this web view.
     */
    class UrlOverrideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当触发返回键时
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 如果能回退
            // 网页回退
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                webView.destroy();
                webView = null;
                finish();
            }
        }
        return false;
    }

    private void loadDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "105");
        map.put("studyid", studyId);
        // Uses the three-argument doPost, unlike the list screen, which passes a progress flag.
        doPost(ServerUrls.loginUrl, map, 105);
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode == 105) {
            RespData<NewSchool> respData = JSON.parseObject(result, new TypeReference<RespData<NewSchool>>() {
            });
            // A null parse or a missing object leaves the page blank and the title unset. The body
            // passes through HtmlUtils.formatHtml and is loaded with a null base URL.
            if (respData != null && respData.getObj() != null) {
                webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(respData.getObj().getStudycontent()),
                        "text/html", "utf-8", null);
                titleView.setText(respData.getObj().getStudytitle());
            }
        }
    }
}
