package com.sysalio.connected.wikilocal.business;

import android.content.Context;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.net.AsyncDownload;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.DefaultDownloadHandler;
import com.sysalio.connected.util.net.factory.AsyncDownloadFactory;
import com.sysalio.connected.util.net.factory.TextDownloadFactory;
import com.sysalio.connected.wikilocal.business.interfaces.ParsingListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Provider class that downloads and parses a list of {@link ShortArticle2}s from a specific location
 * and loads them into a {@link ShortArticleCollection2}.
 */
public class ShortArticleProvider {
    private static final Logger LOG = Logger.getLogger("connected.wikilocal");
    private static final int DEFAULT_MAX_RESULTS = 15;

    private final Context context;
    final ProviderListener<ShortArticleCollection2> listener;
    private final MapLocation2 location;
    private final int maxResults;
    final String language;

    private AsyncDownloadFactory<String> downloadFactory = new TextDownloadFactory();
    private AsyncDownload<String> download;
    /**
     * Read by the download and parse callbacks, which may run on other threads. Every callback
     * checks it, so nothing reaches the listener after cancel().
     */
    volatile boolean cancelled;

    /**
     * Creates an object that is able to perform the download and parsing of a list of short articles
     * at a specific location asynchronously. If the download or parsing fails, the provided
     * {@link ProviderListener} will be notified.
     * <p>
     * Use {@link #start()} to start the download process.
     *
     * @param context
     *            The application context.
     * @param listener
     *            The listener that is notified about success or failure of the process.
     * @param location
     *            The location to search for articles.
     * @param maxResults
     *            The max results parameter for the WikiLocal REST call.
     * @param language
     *            The language parameter for the WikiLocal REST call.
     */
    public ShortArticleProvider(Context context, ProviderListener<ShortArticleCollection2> listener,
            MapLocation2 location, int maxResults, String language) {
        // This check runs only when assertions are enabled; otherwise null arguments are stored as
        // given.
        assert context != null && listener != null && location != null && language != null;
        this.context = context;
        this.listener = listener;
        this.location = location;
        this.maxResults = maxResults;
        this.language = language;
    }

    /**
     * Constructs a provider with the default maximum number of results
     *
     * @see #ShortArticleProvider(Context, ProviderListener, MapLocation2, int, String)
     */
    public ShortArticleProvider(Context context, ProviderListener<ShortArticleCollection2> listener,
            MapLocation2 location, String language) {
        this(context, listener, location, DEFAULT_MAX_RESULTS, language);
    }

    private String buildQuery(double longitude, double latitude, String language, int maxResults) {
        // Coordinates use Double.toString. For example, longitude 11.5, latitude 48.1, language
        // "de" and 15 results give "lon=11.5&lat=48.1&lang=de&maxresults=15".
        return "lon=" + longitude + "&lat=" + latitude + "&lang=" + language + "&maxresults="
                + maxResults;
    }

    public void start() {
        // Clearing the flag lets a cancelled provider be started again with the same location and
        // language.
        cancelled = false;
        String query = buildQuery(location.getLongitude(), location.getLatitude(), language,
                maxResults);

        try {
            // The multi-argument URI constructor quotes characters that are not legal in a query,
            // so unusual language or coordinate text is escaped rather than rejected.
            URI uri = new URI("http", "articles-service.example",
                    "/wikipedia/articleOverview/a4a/2", query, null);
            download = downloadFactory.createDownload(context, uri, downloadHandler);
            download.start();
        } catch (URISyntaxException e) {
            if (!cancelled) {
                LOG.warn(e, "Unable to create URI for download of short articles.");
                listener.onFailure(e);
            }
        }
    }

    private final AsyncDownloadHandler<String> downloadHandler = new DefaultDownloadHandler<String>() {
        @Override
        public void onSuccess(String data) {
            if (cancelled) return;
            new ParsingTask<>(data, new ShortArticleParser(language), parsingListener).execute();
        }

        @Override
        public void onHttpError(int statusCode) {
            if (!cancelled) {
                listener.onErrorCode(statusCode);
            }
        }

        @Override
        public void onIoError(IOException e) {
            if (!cancelled) {
                listener.onFailure(e);
            }
        }
    };

    final ParsingListener<ShortArticleCollection2> parsingListener = new ParsingListener<ShortArticleCollection2>() {

        @Override
        public void onStarted() {
            // The start of parsing is also reported through onEmpty, so the listener can receive
            // onEmpty before onResult.
            if (!cancelled) {
                listener.onEmpty();
            }
        }

        @Override
        public void onParsed(ShortArticleCollection2 result) {
            if (!cancelled) {
                // An empty collection is reported through onEmpty and never as onResult with zero
                // items.
                if (result.size() > 0) {
                    listener.onResult(result);
                } else {
                    listener.onEmpty();
                }
            }
        }

        @Override
        public void onFailed(Exception e) {
            if (!cancelled) {
                listener.onFailure(e);
            }
        }

    };

    /**
     * Only start() reads this factory, so a replacement must be set before start() to take effect.
     */
    void setDownloadFactory(AsyncDownloadFactory<String> downloadFactory) {
        this.downloadFactory = downloadFactory;
    }

    public void cancel() {
        // Repeated calls do nothing, so the download is cancelled and the message logged only
        // once.
        if (!cancelled) {
            LOG.debug("Cancelling download of short articles.");
            cancelled = true;
            // The download is null when start() was never called or the URI could not be built.
            if (download != null) {
                download.cancel();
            }
        }
    }
}
