package com.sysalio.connected.util.net.factory;

import android.content.Context;

import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;

import java.net.URI;

/**
 * Creates the downloads of one kind of content; a download runs once started.
 *
 * @param <T> type of the downloaded content
 */
public interface AsyncDownloadFactory<T> {

    AsyncDownload<T> createDownload(Context context, String url, AsyncDownloadHandler<T> handler);

    default AsyncDownload<T> createDownload(Context context, URI uri, AsyncDownloadHandler<T> handler) {
        return createDownload(context, uri.toASCIIString(), handler);
    }
}
