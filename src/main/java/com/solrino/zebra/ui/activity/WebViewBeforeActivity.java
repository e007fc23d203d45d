/*
 * A SimpleActivity screen that loads a page in a WebView built in code. start puts the "url" and
 * "title" extras on the intent, and the title and data steps read them back.
 */
package com.solrino.zebra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Shows the web page it is handed, under the given title.
 */
public class WebViewBeforeActivity extends SimpleActivity {

    /**
     * Both extras are read under exactly these keys, so any caller that builds its own intent must
     * use "url" and "title" as well.
     */
    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewBeforeActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected String getScreenTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        // The WebView is created here rather than inflated, and it only shows once it is added to
        // the inherited binding's flContent.
        WebView webView = new WebView(this);
        binding.flContent.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
