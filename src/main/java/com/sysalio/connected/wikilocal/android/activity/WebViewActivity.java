/*
 * Loads the URL passed in the "url" extra into a web view with JavaScript enabled. Links followed
 * on the page load in the same view through WikilocalWebViewClient.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.android.WikilocalWebViewClient;

/**
 * Activity for displaying web site with web view.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Parameter for passing URL.
     */
    public static final String URL_EXTRA = "url";

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.M);

        String url = getIntent().getStringExtra(URL_EXTRA);
        // Without the extra, the layout is shown with an empty web view and nothing is loaded.
        if (url != null) {
            WebView webView = (WebView) findViewById(R.id.Z);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WikilocalWebViewClient());
            webView.loadUrl(url);
        }
    }

}
