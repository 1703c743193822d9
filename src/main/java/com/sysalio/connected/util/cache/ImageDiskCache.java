package com.sysalio.connected.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalio.connected.util.conversion.ImageHelper;

import java.io.IOException;

/**
 * The app's one store of images by URL, kept as PNG files that outlive the process.
 */
public final class ImageDiskCache {

    private static ImageDiskCache instance;

    private final TwoLevelLruCache<Bitmap> images;

    private ImageDiskCache(Context context) {
        images = new TwoLevelLruCache<Bitmap>(context, "images", 4, 100, 10 * 1024 * 1024) {
            @Override
            protected byte[] toBytes(Bitmap value) {
                return ImageHelper.toPngBytes(value);
            }

            @Override
            protected Bitmap fromBytes(byte[] data) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IOException("Not an image");
                }
                return bitmap;
            }
        };
    }

    public static synchronized ImageDiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDiskCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the image stored for the URL, or null
     */
    public Bitmap getImage(String url) {
        return images.get(url);
    }

    /**
     * Stores the image under the URL.
     */
    public void putImage(String url, Bitmap image) {
        images.put(url, image);
    }
}
