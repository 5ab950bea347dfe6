/*
 * Shows a web page for a tapped carousel image. onCreate inflates the layout and binds the views
 * in initUI. initData then reads the "location" extra and loads it in a WebView, or closes the
 * screen when the extra is missing. Once a page has loaded, its title replaces the header text.
 * Back steps through the web history before leaving, and the WebView is destroyed together with
 * the Activity.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;

/**
 * 首页轮播图点击后打开的页面: 在WebView中加载轮播图的链接(extra "location")
 */
public class SlideshowActivity extends BaseActivityMy implements View.OnClickListener {

    private TextView goback;
    private TextView tv_title;
    private WebView wv_slideshow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);
        // initUI has to run before initData, because initData uses wv_slideshow and tv_title.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        goback = (TextView) findViewById(R.id.goback);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_slideshow = (WebView) findViewById(R.id.wv_slideshow);
        goback.setOnClickListener(this);
    }

    private void initData() {
        String location = getIntent().getStringExtra("location");
        if (TextUtils.isEmpty(location)) {
            // An empty or absent address leaves nothing to show. finish() does not end this
            // method, so the return is what stops the WebView setup.
            finish();
            return;
        }
        WebSettings settings = wv_slideshow.getSettings();
        // JavaScript is switched on. Wide viewport together with overview mode makes a page laid
        // out for a wide screen fit the device width when it first loads.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 链接在本页面内打开, 标题跟随网页
        wv_slideshow.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page with no title keeps the current header text.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    tv_title.setText(view.getTitle());
                }
            }
        });
        wv_slideshow.loadUrl(location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_slideshow.canGoBack()) {
            wv_slideshow.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the Activity itself is torn down.
        wv_slideshow.destroy();
        super.onDestroy();
    }
}
