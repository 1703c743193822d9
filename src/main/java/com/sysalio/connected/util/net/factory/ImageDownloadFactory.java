/*
 * Builds image downloads: each call returns a fresh AsyncDownload whose read step decodes the
 * answer body with BitmapFactory, and the resulting bitmap reaches the handler's onSuccess.
 */
package com.sysalio.connected.util.net.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;

import java.io.InputStream;

/**
 * Creates downloads of images; content that is no image arrives as a null bitmap.
 */
public class ImageDownloadFactory implements AsyncDownloadFactory<Bitmap> {

    @Override
    public AsyncDownload<Bitmap> createDownload(Context context, String url, AsyncDownloadHandler<Bitmap> handler) {
        return new AsyncDownload<Bitmap>(url, handler) {
            @Override
            protected Bitmap read(InputStream in) {
                // Bytes that cannot be decoded give null here, which still counts as a success
                // rather than an I/O error.
                return BitmapFactory.decodeStream(in);
            }
        };
    }
}
