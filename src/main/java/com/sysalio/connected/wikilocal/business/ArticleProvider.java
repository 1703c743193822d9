/*
 * Loads one article, identified by location, title and language, from a named cache or from the
 * article service. load builds the query URL and then either returns a cached Article at once or
 * starts a text download. The downloaded JSON goes to a ParsingTask with a fresh ArticleParser,
 * and the parsed Article is cached and passed to the listener. The volatile cancelled flag,
 * cleared by load and set by cancel, suppresses every listener call from the download and parsing
 * callbacks. The listener receives onResult, onErrorCode for HTTP errors, onFailure for I/O,
 * parsing or URL errors, and onEmpty when the service answered with an error object.
 */
package com.sysalio.connected.wikilocal.business;

import android.content.Context;
import android.os.Parcelable;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.DefaultDownloadHandler;
import com.sysalio.connected.util.net.factory.AsyncDownloadFactory;
import com.sysalio.connected.util.net.factory.TextDownloadFactory;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.business.interfaces.ParsingListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.google.common.base.Charsets;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * Article provider. Downloads the article and manages local caching.
 * 
 */
public class ArticleProvider {

    static final Logger logger = Logger.getLogger("connected.wikilocal");

    private final Context context;
    final ProviderListener<Article> listener;

    private final MapLocation2 location;
    private final String articleTitle;
    private final String language;

    /**
     * Shared between cancel and the asynchronous callbacks, hence volatile.
     */
    volatile boolean cancelled;

    private AsyncDownload<String> download;
    private AsyncDownloadFactory<String> downloadFactory = new TextDownloadFactory();

    /**
     * Obtained from the shared DataHolder under a fixed name, so providers for the same location
     * and title share entries.
     */
    final Cache<String, Parcelable> cache;

    private final AsyncDownloadHandler<String> downloadHandler = new DefaultDownloadHandler<String>() {

        @Override
        public void onHttpError(int responseCode) {
            if (!cancelled) {
                listener.onErrorCode(responseCode);
            }
        }

        @Override
        public void onIoError(IOException e) {
            if (!cancelled) {
                listener.onFailure(e);
            }
        }

        // Each download gets a new parser because ArticleParser keeps per-document state in
        // fields.
        @Override
        public void onSuccess(final String jsonData) {
            if (!cancelled) {
                final ParsingTask<Article> parsingTask =
                        new ParsingTask<Article>(jsonData, new ArticleParser(), parsingListener);
                parsingTask.execute();
            }
        }
    };

    final ParsingListener<Article> parsingListener = new ParsingListener<Article>() {

        // ParsingTask calls onStarted only for NO_RESULT, which happens when the parser returned
        // null for a JSON error object, so it is reported here as an empty result.
        @Override
        public void onStarted() {
            if (!cancelled) {
                listener.onEmpty();
            }
        }

        @Override
        public void onParsed(final Article article) {
            if (!cancelled) {
                try {
                    // An OutOfMemoryError while caching is swallowed, so the article is still
                    // delivered but not cached.
                    cache.put(cacheKey(), article);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                logger.debug("#### articles url: %s, location: %s" ,article.getSourceUrl(),article.getLocation().toString());
                
                listener.onResult(article);
                
            }
        }

        @Override
        public void onFailed(final Exception e) {
            if (!cancelled) {
                listener.onFailure(e);
            }
        }
    };

    public ArticleProvider(final Context context, ProviderListener<Article> listener,
            final MapLocation2 location, final String articleTitle, final String language) {

        assert context != null
                && listener != null
                && location != null
                && articleTitle != null
                && language != null;
        this.context = context;
        this.listener = listener;
        this.location = location;
        this.articleTitle = articleTitle;
        this.language = language;

        cache = DataHolder.getInstance(this.context).getCacheManager()
                .getCache("wikilocal.article");
    }

    /**
     * Longitude comes before latitude: 11.5, 48.1, the encoded title Old+Town and en give
     * _lon=11.5&_lat=48.1&_title=Old+Town&lang=en. The title must already be URL-encoded, and the
     * numbers use Java's default double formatting.
     */
    private String buildQuery(double longitude, double latitude, String title, String lang) {
        final StringBuilder builder = new StringBuilder();
        builder.append("_lon=");
        builder.append(longitude);
        builder.append("&_lat=");
        builder.append(latitude);
        builder.append("&_title=");
        builder.append(title);
        builder.append("&lang=");
        builder.append(lang);
        return builder.toString();
    }

    /**
     * Generates the cache key for the given location and article title.
     */
    final String cacheKey() {
        // Built from latitude, longitude and the unencoded title only: latitude 48.1, longitude
        // 11.5 and title Old Town give 48.1_11.5_Old Town.
        return location.getLatitude() + "_" + location.getLongitude() + "_" + articleTitle;
    }

    /**
     * Loads the article for the given location.
     */
    public void load() {
        cancelled = false;
        String query = null;
        try {
            // The URL is built before the cache lookup, so an encoding or URI error is reported
            // even when a cached article exists.
            query =
                    buildQuery(location.getLongitude(), location.getLatitude(),
                            URLEncoder.encode(articleTitle, Charsets.UTF_8.name()), language);
            
            final URI url =
                    new URI("http://articles-server.example/wikipedia/article/a4a/2?" + query);

            logger.debug("Retrieving articles from %s", url.toASCIIString());

            final String key = cacheKey();
            final Article article = (Article) cache.get(key);
            // A cache hit is delivered synchronously on the calling thread, with no download and
            // no cancellation check.
            if (article != null) {
                logger.debug("#### loaded from cache");
                listener.onResult(article);
            } else {
                this.download = downloadFactory.createDownload(context, url, downloadHandler);
                download.start();
            }
        } catch (UnsupportedEncodingException e) {
            if (!cancelled) {
                logger.error(e, "Unable to create query for article download.");
                listener.onFailure(e);
            }
        } catch (URISyntaxException e) {
            if (!cancelled) {
                logger.error(e, "Unable to create URI for article download.");
                listener.onFailure(e);
            }
        }
    }

    /**
     * Overrides the default downloader factory.
     */
    void setDownloadFactory(AsyncDownloadFactory<String> downloadFactory) {
        this.downloadFactory = downloadFactory;
    }

    /**
     * Cancels the current request managed by this provider.
     */
    public void cancel() {
        // Only the first call acts; download is null after a cache hit, so nothing needs stopping
        // then.
        if (!cancelled) {
            logger.debug("Cancelling download of article.");
            cancelled = true;
            if (download != null) {
                download.cancel();
            }
        }
    }
}
