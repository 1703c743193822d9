/*
 * Keeps the wikilocal caches in a process-wide singleton and registers them with one CacheManager.
 * When it is first built, it creates the two-level LRU cache for Serializable values, which holds
 * favourites, last search results and the last update date. Next, as a one-time step guarded by a
 * preference flag, it moves the same data out of the legacy file cache, converting ShortArticle
 * objects into ShortArticle2 on the way. Last, it creates the expiring cache of Parcelable
 * articles. The order matters, because the migration writes into the serializable cache, so that
 * cache must exist before the migration runs.
 */
package com.sysalio.connected.wikilocal;

import android.content.Context;
import android.os.Parcelable;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.CacheManager;
import com.sysalio.connected.util.cache.FileBackedCacheSerializable;
import com.sysalio.connected.util.cache.TwoLevelLruCache;
import com.sysalio.connected.util.cache.TwoLevelLruCacheSerializable;
import com.sysalio.connected.util.localization.LocalizationManager;
import com.sysalio.connected.wikilocal.model.MapLocation;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.CacheWithExpirationParcelable;
import com.sysalio.connected.wikilocal.util.WikiLocalPreferences;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataHolder {

    /**
     * The same version number is passed to both caches.
     */
    private static final int CACHE_VERSION = 1;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, given as the size of each of the two caches.
     */
    private static final int CACHE_SIZE_BYTES = 5 * 1024 * 1024;

    private static final Logger LOG = Logger.getLogger(Constants.Other.LOGGER_TAG);

    private static DataHolder instance;

    /**
     * The context from the first getInstance call; contexts passed to later calls are never
     * stored.
     */
    private final Context context;

    TwoLevelLruCache<Serializable> serializableCache;

    Cache<String, Parcelable> parcelableCache;

    private final CacheManager cacheManager = new CacheManager();

    private DataHolder(final Context context) {
        this.context = context;
        // This cache has to be built before migrateLegacyCache runs, because the migration puts
        // its converted entries into it.
        serializableCache = new TwoLevelLruCacheSerializable(context, Constants.Cache.CACHE2_NAME, CACHE_VERSION,
                3, CACHE_SIZE_BYTES);
        migrateLegacyCache();
        cacheManager.addCache(serializableCache);

        parcelableCache = new CacheWithExpirationParcelable(context, Constants.Cache.ARTICLE_CACHE_NAME, CACHE_VERSION,
                5, CACHE_SIZE_BYTES, Constants.Other.EXPIRATION_MINUTES);
        cacheManager.addCache(parcelableCache);
    }

    /**
     * Because the method is synchronized, concurrent first calls still build exactly one instance,
     * and so run the migration only once.
     */
    public static synchronized DataHolder getInstance(final Context context) {
        if (instance == null) {
            instance = new DataHolder(context);
        }

        return instance;
    }

    /**
     * Converts legacy articles one by one and keeps their order; an empty list gives an empty
     * list. Every result is tagged with the current locale's language, not the language the
     * article was first stored in.
     */
    private ArrayList<ShortArticle2> convertArticles(final List<ShortArticle> items) {

        final ArrayList<ShortArticle2> ret = Lists.newArrayList();

        final String language = LocalizationManager.getLocale(context).getLanguage();

        for (final ShortArticle shortArticle : items) {

            MapLocation2 loc = null;

            final MapLocation location = shortArticle.getLocation();
            // A legacy article without a location is converted with a null MapLocation2.
            if (location != null) {
                loc = new MapLocation2(location.getLatitude(), location.getLongitude());
            }

            // intValue() drops any fractional part of the distance, so 12.7 becomes 12.
            final ShortArticle2 article = new ShortArticle2.Builder(loc, shortArticle.getHeadline())
                    .setDistance(shortArticle.getDistance().intValue())
                    .setBearingInDegrees(shortArticle.getIBearing())
                    .setAbstract(shortArticle.getAbstract())
                    .setLanguage(language)
                    .build();

            // Seen from the article's own location the bearing is 0, and 0 relative to a heading
            // of -b is b: the legacy bearing in degrees.
            article.updateBearing(-shortArticle.getIBearing(), loc);

            ret.add(article);
        }
        return ret;
    }

    /**
     * If migration hasn't been attempted before, try to read the legacy cache, and write the news feed articles to the
     * current cache.
     */
    private void migrateLegacyCache() {
        // The flag is set before anything is read, so a migration that fails or stops early is
        // never tried again on later starts.
        boolean alreadyMigrated = WikiLocalPreferences.isCacheMigrated(context);

        if (alreadyMigrated) {
            LOG.debug("Migration of news feed descriptions not necessary.");
        } else {
            LOG.debug("Trying to migrate news feed descriptions from legacy to current cache implementation...");
            WikiLocalPreferences.setCacheMigrated(context);

            try {
                // If the legacy class cannot be loaded, the method returns and leaves the current
                // cache untouched.
                Class.forName("com.sysalio.connected.util.cache.FileBackedCacheSerializable");
            } catch (final Exception e) {
                LOG.debug("Legacy cache implementation not available. Stopping migration.");
                return;
            }
            try {
                Cache<String, Serializable> legacyCache =
                        new FileBackedCacheSerializable(context, Constants.Cache.LEGACY_CACHE_NAME);

                // A stored value of another type throws ClassCastException. The outer catch logs
                // it and skips every remaining step, including clearing the legacy cache.
                List<ShortArticle> favourites =
                        (ArrayList<ShortArticle>) legacyCache.get(Constants.Cache.LEGACY_FAVOURITES_KEY);
                // When there are no favourites, nothing is written, so whatever the current cache
                // already holds under FAVOURITES_KEY stays.
                if (favourites != null && !favourites.isEmpty()) {

                    final ArrayList<ShortArticle2> migratedFavourites = convertArticles(favourites);
                    serializableCache.put(Constants.Cache.FAVOURITES_KEY, migratedFavourites);
                    LOG.debug("Migration of favorites with %s entries", Integer.valueOf(migratedFavourites.size()));
                } else {
                    LOG.debug("No wikilocal Favorites in legacy cache. Migration not necessary.");
                }

                ShortArticleCollection lastResults =
                        (ShortArticleCollection) legacyCache.get(Constants.Cache.LEGACY_LAST_SEARCH_KEY);

                if (lastResults != null) {

                    final ArrayList<ShortArticle2> migratedItems = convertArticles(lastResults.getItems());
                    final ShortArticleCollection2 newArticles =
                            new ShortArticleCollection2(lastResults.getHeadline(), migratedItems);

                    newArticles.setAddress(lastResults.getSearchLocationAddress());

                    // Unknown or null legacy location names become CURRENT_POSITION here.
                    newArticles.setSearchLocation(Constants.SearchLocation
                            .getSearchLocationFromString(lastResults.getSearchLocation()));

                    serializableCache.put(Constants.Cache.LAST_SEARCH_RESULTS_KEY, newArticles);
                    LOG.debug("Migration of shortArticleCollection with %s entries", Integer.valueOf(newArticles.size()));

                } else {
                    LOG.debug("No Last search result in legacy cache. Migration not necessary.");
                }

                Date date = (Date) legacyCache
                        .get(Constants.Cache.LEGACY_LAST_UPDATE_KEY);
                if (date != null) {
                    serializableCache.put(Constants.Cache.LAST_UPDATE_KEY, date);
                    LOG.debug("Migration of last update date: %s", date);
                } else {
                    LOG.debug("No last update date in legacy cache. Migration not necessary.");
                }

                // This line is reached only if every read and write above succeeded, so on any
                // exception the legacy data is kept on disk.
                legacyCache.clear();
            } catch (final Exception e) {
                LOG.error(e, "Error during the migration of wikilocal cache.");
            }
        }
    }

    /**
     * The returned manager holds both caches, and the serializable cache already holds any
     * migrated data.
     */
    public CacheManager getCacheManager() {
        return cacheManager;
    }
}
