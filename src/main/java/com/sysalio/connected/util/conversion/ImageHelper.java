package com.sysalio.connected.util.conversion;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Conversions of bitmaps.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * @return the bitmap as PNG bytes
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * @return the bitmap scaled to the given size
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
