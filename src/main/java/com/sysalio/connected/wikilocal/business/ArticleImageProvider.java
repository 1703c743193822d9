/*
 * Fetches one article image for a single URL and delivers it to a listener, first from the shared
 * image disk cache and otherwise by an asynchronous download. A downloaded bitmap is resized to 87
 * by 140 and stored in the cache under the URL as given before it reaches the listener. The
 * volatile cancelled flag is shared by load, cancel and the download handler: load clears it,
 * cancel sets it once and stops any running download, and every listener call is skipped while it
 * is set.
 */
package com.sysalio.connected.wikilocal.business;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.util.conversion.ImageHelper;
import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.DefaultDownloadHandler;
import com.sysalio.connected.util.net.factory.AsyncDownloadFactory;
import com.sysalio.connected.util.net.factory.ImageDownloadFactory;
import com.sysalio.connected.wikilocal.business.interfaces.ImageProviderListener;
import com.google.common.base.Charsets;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Provider for article images.
 * 
 */
public class ArticleImageProvider {

    static final Logger logger = Logger.getLogger("connected.wikilocal");

    private static final int IMAGE_WIDTH = 87;
    private static final int IMAGE_HEIGHT = 140;

    private final Context context;
    final ImageProviderListener listener;
    final String imageUrl;

    ImageDiskCache diskCache;
    /**
     * Written by cancel and read from the download callbacks, which may run on another thread,
     * hence volatile.
     */
    volatile boolean cancelled;

    private AsyncDownload<Bitmap> download;
    private AsyncDownloadFactory<Bitmap> downloadFactory = new ImageDownloadFactory();

    /**
     * Callbacks for the download started in load; each reports to the listener only when the
     * request has not been cancelled.
     */
    AsyncDownloadHandler<Bitmap> downloadHandler = new DefaultDownloadHandler<Bitmap>() {

        @Override
        public void onHttpError(int responseCode) {
            if (!cancelled) {
                logger.info("Download of article image failed with status code %d.", responseCode);
                listener.onImageUnavailable();
            }
        }

        @Override
        public void onSuccess(final Bitmap bitmap) {
            logger.debug("Download of article image successful.");
            final Bitmap resizedImage;
            // A null bitmap is neither resized nor cached; the listener then receives null through
            // onImageLoaded rather than a call to onImageUnavailable.
            if (bitmap != null) {
                resizedImage = ImageHelper.resize(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT);
                // Caching happens even after cancellation, so a later load for the same URL can
                // hit the cache. A failure here is only logged and the image is still delivered;
                // this includes the RuntimeException raised when the cache could not be obtained
                // in the constructor.
                try {
                    diskCache.putImage(imageUrl, resizedImage);
                } catch (RuntimeException e) {
                    logger.error("Unable to put image for URL %s into ImageDiskCache.", imageUrl);
                }
            }
            else {
                resizedImage = null;
            }
            if (!cancelled) {
                listener.onImageLoaded(resizedImage);
            }
        }

        @Override
        public void onIoError(IOException e) {
            if (!cancelled) {
                logger.info("Download of article image failed. Returning empty image.");
                listener.onImageUnavailable();
            }
        }

    };

    /**
     * Creates a provider for the given listener. The listener will receive
     * images loaded from disk cache or downloaded from the Internet.
     * 
     * @param context The current application context.
     * @param listener The provider listener implementation.
     * @param imageUrl The URL for which the provider should retrieve the image.
     */
    public ArticleImageProvider(Context context, ImageProviderListener listener, String imageUrl) {
        assert context != null && listener != null && imageUrl != null;
        this.context = context;
        this.listener = listener;
        this.imageUrl = imageUrl;
        // When the cache cannot be obtained, diskCache stays null and load goes straight to the
        // download.
        try {
            this.diskCache = ImageDiskCache.getInstance(context);
        } catch (RuntimeException e) {
            logger.error(e, "Unable to retrieve instance of ImageDiskCache.");
        }
    }

    /**
     * Loads the image for the given URL, first from the ImageCache, otherwise
     * from the Internet. The result is then forwarded to the registered
     * listener.
     */
    public void load() {
        // Reset so that a provider cancelled earlier can be loaded again.
        cancelled = false;

        // Try to retrieve image from DiskCache
        Bitmap cachedBitmap = null;
        if (diskCache != null) {
            logger.debug("Trying to retrieve image for URL %s from ImageDiskCache...", imageUrl);
            try {
                cachedBitmap = diskCache.getImage(imageUrl);
            } catch (RuntimeException e) {
                logger.error(e, "Unable to retrieve image from ImageDiskCache.");
            }
        }
        // A cache miss and a failed cache read both lead to the download.
        if (cachedBitmap != null) {
            // Found in cache... no need to download it in background.
            if (!cancelled) {
                logger.debug("Found image for URL %s in ImageDiskCache.", imageUrl);
                listener.onImageLoaded(cachedBitmap);
            }
        }
        else {
            logger.debug("Image for URL %s not found in ImageDiskCache. Trying to download it...",
                    imageUrl);
            try {
                // The URL is decoded before downloading, so a space written as %20 becomes a real
                // space, while the cache key keeps the encoded form.
                this.download = downloadFactory.createDownload(context,
                        URLDecoder.decode(imageUrl, Charsets.UTF_8.name()), downloadHandler);
                download.start();
            } catch (UnsupportedEncodingException e) {
                if (!cancelled) {
                    logger.error(e, "Unable to decode image URL.");
                    listener.onImageUnavailable();
                }
            }
        }
    }

    /**
     * Overrides the default downloader factory.
     */
    void setDownloadFactory(AsyncDownloadFactory<Bitmap> downloadFactory) {
        this.downloadFactory = downloadFactory;
    }

    /**
     * Cancels the current request managed by this provider.
     */
    public void cancel() {
        // Repeated calls do nothing after the first; download is still null when the image came
        // from the cache, so nothing is stopped then.
        if (!cancelled) {
            logger.debug("Cancelling download of article image.");
            cancelled = true;
            if (download != null) {
                download.cancel();
            }
        }
    }

}
