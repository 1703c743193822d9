/*
 * Checks that DataHolder.getInstance moves favourites, the last search and the update time from
 * the legacy cache file "wikilocal.cache" into "wikilocal.cache2". Along the way each ShortArticle
 * becomes a ShortArticle2 and each ShortArticleCollection a ShortArticleCollection2.
 * writeLegacyCache must run before getInstance, and WikiLocalPreferences records the move so it
 * happens once.
 */
package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.FileBackedCacheSerializable;
import com.sysalio.connected.wikilocal.model.MapLocation;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.WikiLocalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The one-time move of favourites and the last search from the earlier cache form.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHolderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fixed instant, so the moved lastUpdate can be compared with equals.
     */
    private final Date lastUpdate = new Date(1000000);

    @Before
    public void setUp() throws Exception {
        // Resets DataHolder's "instance" field, so the getInstance in each test is the one that
        // finds the legacy data.
        StandIn.reset(DataHolder.class, "instance");
    }

    /**
     * Writes the three legacy keys: one favourite with distance 123.9, bearing 90 and no language,
     * a last search around that same list, and lastUpdate.
     */
    private void writeLegacyCache(String headline) {
        ArrayList<ShortArticle> articles = new ArrayList<>(List.of(
                new ShortArticle(new MapLocation(48.137154, 11.57549), headline, 123.9, 90, "Square")));
        Cache<String, Serializable> legacy = new FileBackedCacheSerializable(context, "wikilocal.cache");
        legacy.put("wikilocal.cache.favourites", articles);
        legacy.put("wikilocal.cache.lastsearchresults",
                new ShortArticleCollection("Nearby", articles, "Some street 1", "DESTINATION_LOCATION"));
        legacy.put("wikilocal.cache.last_update", lastUpdate);
    }

    @Test
    public void legacyCacheIsMovedToTheCurrentOne() {
        writeLegacyCache("Marienplatz");
        // The current cache uses short keys without the "wikilocal.cache." prefix.
        Cache<String, Serializable> cache = DataHolder.getInstance(context).getCacheManager().getCache("wikilocal.cache2");

        ShortArticle2 favourite = ((List<ShortArticle2>) cache.get("favourites")).get(0);
        assertEquals("Marienplatz", favourite.getHeadline());
        assertEquals("Square", favourite.getAbstract());
        assertEquals(new MapLocation2(48.137154, 11.57549), favourite.getLocation());
        // The legacy article carried no language, so the moved one gets "en".
        assertEquals("en", favourite.getLanguage());
        // 123.9 metres shows as "123 m": the fraction is dropped, not rounded.
        assertEquals("123 m", favourite.getLocationBasedDistance(context));
        ShortArticle2 east = new ShortArticle2.Builder(null, "").setBearing(Constants.Bearing.E).build();
        // Legacy bearing 90 must pick the same direction image as a new article built with
        // Constants.Bearing.E.
        assertEquals(east.getDirectionImageId(null), favourite.getDirectionImageId(null));

        ShortArticleCollection2 lastSearch = (ShortArticleCollection2) cache.get("lastSearchResults");
        assertEquals(Constants.SearchLocation.CURRENT_DESTINATION, lastSearch.getSearchLocation());
        assertEquals("Some street 1", lastSearch.getAddress());
        assertEquals(favourite, lastSearch.getItem(0));
        assertEquals(lastUpdate, cache.get("lastUpdate"));

        // After the move the legacy favourites entry is gone.
        assertNull(new FileBackedCacheSerializable(context, "wikilocal.cache").get("wikilocal.cache.favourites"));
        assertTrue(WikiLocalPreferences.isCacheMigrated(context));
    }

    @Test
    public void equalLegacyArticlesAreOneInASet() {
        ShortArticle square = new ShortArticle(new MapLocation(48.137154, 11.57549), "Marienplatz", 123.9, 90, "Square");
        ShortArticle again = new ShortArticle(new MapLocation(48.137154, 11.57549), "Marienplatz", 17.0, 270, "Square");
        // The two differ only in distance (123.9 against 17.0) and bearing (90 against 270), so
        // ShortArticle's equals and hashCode leave those out.
        assertEquals(1, new HashSet<>(List.of(square, again)).size());
    }

    @Test
    public void legacyCacheIsMovedOnlyOnce() throws Exception {
        writeLegacyCache("Marienplatz");
        DataHolder.getInstance(context);
        // Only the singleton is reset, not the preferences, so the migrated flag stays set and the
        // "Frauenkirche" write is not moved.
        StandIn.reset(DataHolder.class, "instance");
        writeLegacyCache("Frauenkirche");
        Cache<String, Serializable> cache = DataHolder.getInstance(context).getCacheManager().getCache("wikilocal.cache2");
        assertEquals("Marienplatz", ((List<ShortArticle2>) cache.get("favourites")).get(0).getHeadline());
    }
}
