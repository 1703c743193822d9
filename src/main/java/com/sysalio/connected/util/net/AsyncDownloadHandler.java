package com.sysalio.connected.util.net;

import java.io.IOException;

/**
 * Told, on the main thread, how a download ended.
 *
 * @param <T> type of the downloaded content
 */
public interface AsyncDownloadHandler<T> {

    void onCancelled();

    void onSuccess(T result);

    void onIoError(IOException exception);

    void onHttpError(int httpResponseCode);
}
