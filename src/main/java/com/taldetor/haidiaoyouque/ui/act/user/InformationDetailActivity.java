/*
 * Displays one news item, passed whole as a Serializable "information" extra, without any network
 * request. The title and date go to text views and the HTML body goes into a web view. A missing
 * extra closes the screen before initWebView runs. The web view settings, download handling and
 * back-key handling match the question detail screen, but no WebViewClient is set here.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.HtmlUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Information;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯行情详情
 */
@ContentView(R.layout.activity_information_detail)
public class InformationDetailActivity extends AppBaseActivity {
    @ViewInject(R.id.webview)
    private ProgressWebView webView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_time)
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("资讯行情");

        Information information = (Information) getIntent().getSerializableExtra("information");
        if (information == null) {
            finish();
        } else {
            initWebView();
            titleView.setText(information.getNewstitle());
            // ctime is formatted by AppUtils.formatTime with the pattern yyyy-MM-dd, so only the
            // date is shown.
            timeView.setText(AppUtils.formatTime(information.getCtime(), "yyyy-MM-dd"));
            // The body passes through HtmlUtils.formatHtml and is loaded with a null base URL.
            webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(information.getNewscontent()),
                    "text/html", "utf-8", null);
        }
    }

    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(cacheDirPath);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs are passed on to an ACTION_VIEW intent; null and other
                // schemes are ignored.
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                    return;
                }
                setActTitle("文件下载");
                // 通过下载链接url 创建一个新的intent
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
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
}
