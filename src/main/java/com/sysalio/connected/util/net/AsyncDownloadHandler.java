package com.sysalio.connected.util.net;

import java.io.IOException;

/**
 * Receives the outcome of an {@link AsyncDownload} on the main thread: exactly one of the four
 * calls per download.
 *
 * @param <T> type of the downloaded content
 */
public interface AsyncDownloadHandler<T> {

    /** The server answered with a 2xx status; the content as read. */
    void onSuccess(T result);

    /** The server answered with another status. */
    void onHttpError(int httpResponseCode);

    /** The server could not be reached or the answer not be read. */
    void onIoError(IOException exception);

    /** The download was cancelled before it ended. */
    void onCancelled();
}
