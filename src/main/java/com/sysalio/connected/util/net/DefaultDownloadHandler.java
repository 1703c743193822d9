package com.sysalio.connected.util.net;

import java.io.IOException;

/**
 * An {@link AsyncDownloadHandler} that ignores each outcome; subclasses override those they need.
 *
 * @param <T> type of the downloaded content
 */
public class DefaultDownloadHandler<T> implements AsyncDownloadHandler<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onHttpError(int httpResponseCode) {
    }

    @Override
    public void onIoError(IOException exception) {
    }

    @Override
    public void onCancelled() {
    }
}
