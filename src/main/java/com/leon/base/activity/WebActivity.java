/*
 * Displays a web page inside the app: the header shows the "title" extra and the WebView loads the
 * "url" extra.
 */
package com.leon.base.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leon.base.R;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.widget.HeaderView;

/**
 * 网页（协议）页面：标题取 "title"，加载 "url"
 */
public class WebActivity extends BaseAdActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        HeaderView header_view = findViewById(R.id.header_view);
        header_view.setTitle(getIntent().getStringExtra("title"));

        WebView web_view = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
