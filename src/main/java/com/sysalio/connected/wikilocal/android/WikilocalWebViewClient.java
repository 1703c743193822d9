package com.sysalio.connected.wikilocal.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Simple {@link WebViewClient} that assumes that all links will be opened inside the current
 * web view.
 */
public class WikilocalWebViewClient extends WebViewClient {

    /**
     * Every link is loaded in this same view. Returning true tells WebView the URL was handled
     * here, so it is not handed to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(
            final WebView view, final String url) {
        view.loadUrl(url);

        return true;
    }

}
