/*
 * Builds a new TextDownload for each request, so callers get the answer body as UTF-8 text.
 */
package com.sysalio.connected.util.net.factory;

import android.content.Context;

import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.TextDownload;

/**
 * Creates {@link TextDownload}s.
 */
public class TextDownloadFactory implements AsyncDownloadFactory<String> {

    @Override
    public AsyncDownload<String> createDownload(Context context, String url, AsyncDownloadHandler<String> handler) {
        // The context is not used; nothing runs until the caller calls start.
        return new TextDownload(url, handler);
    }
}
