package com.sysalio.connected.util.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads one URL with {@link HttpURLConnection} on a background thread and hands the outcome to
 * its {@link AsyncDownloadHandler} on the main thread.
 *
 * @param <T> type of the downloaded content
 */
public abstract class AsyncDownload<T> {

    private static final int TIMEOUT_MS = 30 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncDownload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String url;
    private final AsyncDownloadHandler<T> handler;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Set once the outcome is handed on or the download cancelled; nothing is handed on after. */
    private boolean ended;
    private volatile HttpURLConnection connection;

    protected AsyncDownload(String url, AsyncDownloadHandler<T> handler) {
        this.url = url;
        this.handler = handler;
    }

    /** Reads the content of a successful answer. */
    protected abstract T read(InputStream in) throws IOException;

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /**
     * Stops the download; the handler gets {@link AsyncDownloadHandler#onCancelled()} unless the
     * outcome was handed on already. Call it on the main thread.
     */
    public void cancel() {
        if (!ended) {
            ended = true;
            HttpURLConnection open = connection;
            if (open != null) {
                open.disconnect();
            }
            handler.onCancelled();
        }
    }

    private void download() {
        HttpURLConnection open = null;
        try {
            open = (HttpURLConnection) new URL(url).openConnection();
            connection = open;
            open.setConnectTimeout(TIMEOUT_MS);
            open.setReadTimeout(TIMEOUT_MS);
            final int status = open.getResponseCode();
            if (status / 100 != 2) {
                handOn(new Runnable() {
                    @Override
                    public void run() {
                        handler.onHttpError(status);
                    }
                });
                return;
            }
            final T result;
            try (InputStream in = open.getInputStream()) {
                result = read(in);
            }
            handOn(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(result);
                }
            });
        } catch (final IOException e) {
            handOn(new Runnable() {
                @Override
                public void run() {
                    handler.onIoError(e);
                }
            });
        } finally {
            if (open != null) {
                open.disconnect();
            }
        }
    }

    private void handOn(final Runnable outcome) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    outcome.run();
                }
            }
        });
    }
}
