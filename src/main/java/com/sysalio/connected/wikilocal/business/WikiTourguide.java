package com.sysalio.connected.wikilocal.business;

import android.content.Context;

import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.wikilocal.business.interfaces.LanguageListener;
import com.sysalio.connected.wikilocal.business.interfaces.LocationListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.business.interfaces.TourguideListener;
import com.sysalio.connected.wikilocal.hmi.WikilocalCarApplication;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.LanguageHelper;
import com.sysalio.connected.wikilocal.util.LocationHelper;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The WikiTourguide is an object to manage the retrieval of article list via {@link ShortArticleProvider},
 * which itself manages the retrieval of the the list of POIs. It also includes methods to manage
 * the use of the individual articles via the class {@link ArticleProvider}.
 */
public class WikiTourguide {
    private static final int MAX_POIS = 50;
    static final Logger LOG = Logger.getLogger("connected.wikilocal");
    /**
     * Distances come from LocationHelper.distanceMeters, and 50 m or less counts as not moved.
     */
    private static final int MOVED_DISTANCE_THRESHOLD = 50; // in meter.
    private final DataManager dataManager;
    final Context context;
    final TourguideListener listener;
    private ShortArticleProvider shortArticleProvider;
    ArticleProvider articleProvider;

    private Status status = Status.STOPPED;

    volatile boolean showingCurrent;
    /**
     * The list grows with every short-article result and shrinks only when the car moves away from
     * entries. Entries already in history are skipped at selection.
     */
    final List<ShortArticle2> possibleArticles = Lists.newArrayList();
    /**
     * Newest entries come first because every selected article is added with addFirst. The head is
     * the article being shown or loaded, and index 1 is the one before it.
     */
    volatile LinkedList<ShortArticle2> history = Lists.newLinkedList();

    ShortArticle2 currentArticle;
    MapLocation2 currentLocation;
    private MapLocation2 lastLocation;
    private ArticleDirection direction;

    /**
     * The language stays null until the first language update arrives, and its current value is
     * passed to each new provider.
     */
    String language;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(MapLocation2 location) {
            // Null and ERROR_LOCATION updates are ignored, so currentLocation keeps the last valid
            // position.
            if (location != null && !location.equals(MapLocation2.ERROR_LOCATION)) {
                LOG.debug("Current position changed: %f, %f", location.getLatitude(), location.getLongitude());
                currentLocation = location;
            }
        }
    };

    private final LanguageListener languageListener = new LanguageListener() {

        @Override
        public void onLanguageChanged(VehicleLanguage language) {
            WikiTourguide.this.language = LanguageHelper.languageCode(language);
        }

    };

    private final ProviderListener<ShortArticleCollection2> shortArticleListener = new ProviderListener<ShortArticleCollection2>() {
        @Override
        public void onEmpty() {
            LOG.info("No short article downloaded.");
            listener.onStarted();
        }

        @Override
        public void onErrorCode(int code) {
            LOG.error("Short article download failed with status code %d.", code);
            listener.onProgress(code);
        }

        @Override
        public void onResult(ShortArticleCollection2 result) {
            possibleArticles.addAll(result.getItems());

            currentArticle = selectNextArticle();

            if (currentArticle != null) {
                LOG.info("%d POIs loaded. Starting loading of article '%s'", result.size(), currentArticle.getHeadline());
                // The article is added before its download starts, as in nextArticle, so
                // getCurrentHeadline and previousArticle already see it while it loads.
                history.addFirst(currentArticle);
                articleProvider = new ArticleProvider(context, articleListener, currentArticle.getLocation(), currentArticle.getHeadline(), language);
                articleProvider.load();
            } else {
                // When no position is known, the log shows 0, 0; these values are only logged.
                double latitude = 0;
                double longitude = 0;
                if (currentLocation != null) {
                    latitude = currentLocation.getLatitude();
                    longitude = currentLocation.getLongitude();
                }

                boolean hasCarMoved = hasCarMoved();

                LOG.debug("POIs loaded, but there are no unread ones left (longitude: %f, latitude: %f, history size: %d, possible POIs size: %d, car has moved: %b).",
                        longitude, latitude, history.size(), possibleArticles.size(), hasCarMoved);
                listener.onStarted();
            }
        }

        @Override
        public void onFailure(Exception e) {
            LOG.error(e, "Short article download failed.");
            listener.onFailure(e);
        }

    };

    final ProviderListener<Article> articleListener = new ProviderListener<Article>() {

        @Override
        public void onEmpty() {
            LOG.info("No article downloaded.");
            // Nothing to show: a NEXT load drops the article from the history as a failed one does.
            discardCurrentArticle();
            listener.onStarted();
        }

        @Override
        public void onErrorCode(int code) {
            LOG.error("Article download failed with status code %d.", code);
            discardCurrentArticle();
            listener.onProgress(code);
        }

        @Override
        public void onResult(Article article) {
            LOG.info("Article '%s' loaded.", article.getHeadline());
            listener.onArticleLoaded(currentArticle, article);
        }

        @Override
        public void onFailure(Exception e) {
            LOG.error(e, "Article download failed.");
            discardCurrentArticle();
            listener.onFailure(e);
        }
    };

    /**
     * Prepares a new tourguide instance without actually enabling it.
     * Use {@link #start()} to start the guide.
     *
     * @param context
     *            The application context.
     * @param listener
     *            A listener to notify about asynchronous loading events.
     */
    public WikiTourguide(Context context, TourguideListener listener) {
        assert context != null && listener != null;
        this.context = context;
        this.listener = listener;
        dataManager = WikilocalCarApplication.getDataManager();
    }

    final void discardCurrentArticle() {
        // Only a NEXT load pushed the failed article onto the history, so only then is the head
        // removed. A PREVIOUS load keeps the older entry it reloaded.
        if (direction == ArticleDirection.NEXT && !history.isEmpty()) history.removeFirst();
        // now we are showing the current article, which might be from previous load
        showingCurrent = true;
    }

    private void loadShortArticles() {
        // Without a valid position no query is sent, and the listener is told through onCompleted.
        if (!hasValidLocation()) {
            LOG.debug("retrieveShortArticles - Current car position is not available.");
            listener.onCompleted();
        } else {
            // Cancelling sets the old provider's cancelled flag, so its late callbacks cannot add
            // a second result to possibleArticles.
            if (shortArticleProvider != null) {
                // stop old download
                shortArticleProvider.cancel();
            }
            LOG.debug("Loading new POIs at lat: %f and long: %f", currentLocation.getLatitude(), currentLocation.getLongitude());
            shortArticleProvider = new ShortArticleProvider(context, shortArticleListener,
                    currentLocation, MAX_POIS, language);
            shortArticleProvider.start();
        }
    }

    final boolean hasCarMoved() {
        return (lastLocation != null)
                && (LocationHelper.distanceMeters(lastLocation, currentLocation) > MOVED_DISTANCE_THRESHOLD);
    }

    /**
     * Returns the short article that is closest to the current location and that is {@code not} already in the
     * history of retrieved articles.
     *
     * @return The short article that is closest to the current location. May return <code>null</code> if all
     *         available articles are in the history, i.e. none are left.
     */
    final ShortArticle2 selectNextArticle() {
        // The first call seeds lastLocation, so hasCarMoved stays false until the car is more than
        // 50 m from that point.
        if (lastLocation == null) lastLocation = currentLocation;
        if (hasCarMoved()) {
            double movedDistance = LocationHelper.distanceMeters(lastLocation, currentLocation);
            int sizeBefore = possibleArticles.size();
            for (Iterator<ShortArticle2> iterator = possibleArticles.iterator(); iterator.hasNext();) {
                ShortArticle2 article = iterator.next();
                MapLocation2 location = article.getLocation();
                // For example, a POI 300 m from lastLocation and 350 m from currentLocation is
                // dropped; one at 300 m and 260 m stays, with its distance set to 260.
                double lastLocationDistance = LocationHelper.distanceMeters(lastLocation, location);
                double currentLocationDistance = LocationHelper.distanceMeters(currentLocation, location);

                // Article is further away than we have been before, so it is obsolete.
                if (currentLocationDistance > lastLocationDistance) {
                    iterator.remove();
                } else {
                    // Update distance: it has become a bit closer
                    article.setDistance(currentLocationDistance);
                }
            }

            LOG.info("Car moved %f m. %d POIs are now further away and became obsolete.", movedDistance, sizeBefore - possibleArticles.size());
            // Resetting the reference point means the next movement is measured from here, not
            // from the first position.
            lastLocation = currentLocation;
        }

        // Sort articles by their distance
        Collections.sort(possibleArticles, ShortArticle2.DISTANCE_COMPARATOR);

        for (Iterator<ShortArticle2> iterator = possibleArticles.iterator(); iterator.hasNext();) {
            ShortArticle2 article = iterator.next();
            // This relies on ShortArticle2 equality. Each candidate causes a linear scan of the
            // linked list, so the cost grows with history size times list size.
            if (!history.contains(article)) {
                return article;
            }
        }

        return null;
    }

    private boolean hasValidLocation() {
        return currentLocation != null && !currentLocation.equals(MapLocation2.ERROR_LOCATION);
    }

    /**
     * Starts the tourguide by registering for language and position updates.
     */
    public void start() {
        // The status guard keeps the listeners from being registered twice, or removed when they
        // were never added.
        if (status == Status.STOPPED) {
            status = Status.STARTED;
            LOG.info("Starting Tourguide.");
            dataManager.addLanguageListener(languageListener);
            dataManager.addCurrentPositionListener(locationListener);
        }
    }

    /**
     * Stops the tourguide; it listens no more to language updates and position updates.
     */
    public void stop() {
        if (status == Status.STARTED) {
            status = Status.STOPPED;
            LOG.info("Stopping Tourguide.");
            dataManager.removeCurrentPositionListener(locationListener);
            dataManager.removeLanguageListener(languageListener);
        }
    }

    /**
     * Loads the next article using the {@link ArticleProvider}.
     */
    public void nextArticle() {
        LOG.debug("Loading next article...");
        showingCurrent = false;
        direction = ArticleDirection.NEXT;
        // This must be read before selectNextArticle, which moves lastLocation to currentLocation
        // once the car has moved; after that, hasCarMoved would return false.
        boolean hasCarMoved = hasCarMoved();
        currentArticle = selectNextArticle();
        if (currentArticle != null) {
            // article selected, start provider
            history.addFirst(currentArticle);
            if (articleProvider != null) articleProvider.cancel();
            LOG.debug("Starting article download...");
            articleProvider = new ArticleProvider(context, articleListener, currentArticle.getLocation(), currentArticle.getHeadline(), language);
            articleProvider.load();
        } else if (hasCarMoved || (possibleArticles.isEmpty() && history.isEmpty())) { // car moved or no POIs known yet. So start loading.
            loadShortArticles(); // listener is notified when loading has ended.
        } else {
            LOG.info("Car hasn't moved and we already had all POIs.");
            listener.onStarted();
        }
    }

    /**
     * Loads the previous article using the {@link ArticleProvider}.
     */
    public void previousArticle() {
        LOG.debug("Loading previous article...");
        direction = ArticleDirection.PREVIOUS;
        if (history.isEmpty()) throw new IllegalStateException(
                "No previous article availbale. Check with hasPreviousArticle() before calling this method.");

        // When showingCurrent is set, the head is already the shown article and is loaded again. A
        // single remaining entry is never removed, so getFirst always has an element.
        if (history.size() > 1 && !showingCurrent) {
            // not the first article currently visible, so discard the current one from history
            history.removeFirst();
        }
        currentArticle = history.getFirst();
        if (articleProvider != null) articleProvider.cancel();
        LOG.debug("Starting article download...");
        articleProvider = new ArticleProvider(context, articleListener, currentArticle.getLocation(), currentArticle.getHeadline(), language);
        articleProvider.load();
        showingCurrent = false;
    }

    /**
     * @return The headline of the article that follows the currently shown article. But if the current article is still
     *         loading, return the headline of this article. If there is no next article, simply return an
     *         empty string.
     */
    public String getCurrentHeadline() {
        // This follows the same rule as previousArticle: with showingCurrent it uses the head,
        // otherwise index 1, which is the article previousArticle would load.
        if (showingCurrent && !history.isEmpty()) {
            return history.getFirst().getHeadline();
        } else if (history.size() > 1) {
            return history.get(1).getHeadline();
        } else {
            return "";
        }
    }

    /**
     * @return true, if a <b>current</b> and <b>previous</b> headline is available.
     */
    public boolean hasPreviousArticle() {
        // This mirrors previousArticle: with showingCurrent one entry is enough, otherwise the
        // head would be removed first, so two entries are needed.
        if (showingCurrent) {
            return !history.isEmpty();
        } else {
            return history.size() > 1;
        }
    }

    private enum Status {
        STOPPED, STARTED
    }

    private enum ArticleDirection {
        PREVIOUS, NEXT
    }

}
