package com.sysalio.connected.util.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a text with HTTP GET on a thread of its own and tells its handler on the main thread.
 */
public class TextDownload {

    private final String url;
    private final AsyncDownloadHandler<String> handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextDownload(String url, AsyncDownloadHandler<String> handler) {
        this.url = url;
        this.handler = handler;
    }

    public void start() {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    final int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        mainHandler.post(() -> handler.onHttpError(status));
                        return;
                    }
                    final String body = read(connection.getInputStream());
                    mainHandler.post(() -> handler.onSuccess(body));
                } finally {
                    connection.disconnect();
                }
            } catch (final IOException e) {
                mainHandler.post(() -> handler.onIoError(e));
            }
        }, "TextDownload").start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
