/*
 * Runs ShortArticleProvider, ArticleProvider and ArticleImageProvider under Robolectric against
 * servers started by StandIn.start, resetting the DataHolder and ImageDiskCache instances before
 * each test. Providers report through listener callbacks that may arrive later, so the tests
 * record each call in Outcome or a one-element array and wait with StandIn.await before asserting.
 * Searches are checked for language, distance order and direction, and articles for their chapters
 * and a second load served from the cache. Images are checked for their scaled size and whether
 * ImageDiskCache keeps them.
 */
package com.sysalio.connected.wikilocal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.business.interfaces.ImageProviderListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The article providers against the stand-in article servers, through the proxy properties.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting both singletons keeps articles and images cached by an earlier test from
        // answering this one.
        StandIn.start();
        StandIn.reset(DataHolder.class, "instance");
        StandIn.reset(ImageDiskCache.class, "instance");
    }

    /** Records what a provider hands on. */
    static final class Outcome<T> implements ProviderListener<T> {
        /**
         * Every callback is recorded in order, so a test can require exactly one call of one kind,
         * such as ["result"].
         */
        final List<String> calls = new ArrayList<>();
        T result;

        @Override
        public void onResult(T result) {
            this.result = result;
            calls.add("result");
        }

        @Override
        public void onErrorCode(int code) {
            calls.add("code " + code);
        }

        @Override
        public void onFailure(Exception e) {
            calls.add("failure " + e);
        }

        @Override
        public void onEmpty() {
            calls.add("empty");
        }
    }

    /**
     * Waits for the first callback, then fails unless the only call so far was onResult.
     */
    private ShortArticleCollection2 search(MapLocation2 place, String language) throws Exception {
        Outcome<ShortArticleCollection2> outcome = new Outcome<>();
        new ShortArticleProvider(context, outcome, place, language).start();
        StandIn.await(() -> !outcome.calls.isEmpty());
        assertEquals(List.of("result"), outcome.calls);
        return outcome.result;
    }

    @Test
    public void searchListsTheNearestArticlesInTheLanguage() throws Exception {
        // Each row is a language, then the expected nearest headline for Munich and for Cologne,
        // in the order of places.
        String[][] nearest = {{"de", "Marienplatz", "Kölner Dom"}, {"en", "Marienplatz", "Cologne Cathedral"}};
        MapLocation2[] places = {Constants.ExampleLocation.MUNICH, Constants.ExampleLocation.COLOGNE};
        for (String[] expected : nearest) {
            for (int p = 0; p < places.length; p++) {
                List<ShortArticle2> items = search(places[p], expected[0]).getItems();
                assertEquals(expected[p + 1], items.get(0).getHeadline());
                // Distances from the search place must never decrease down the list: the results
                // come nearest first.
                double last = 0;
                for (ShortArticle2 item : items) {
                    assertEquals(expected[0], item.getLanguage());
                    double distance = LocationHelper.distanceMeters(places[p], item.getLocation());
                    assertTrue(distance >= last);
                    last = distance;
                    // the direction the server computed is the one the app computes
                    int served = item.getDirectionImageId(Constants.SearchLocation.OTHER);
                    item.updateBearing(places[p]);
                    assertEquals(served, item.getDirectionImageId(Constants.SearchLocation.OTHER));
                }
            }
        }
    }

    @Test
    public void searchWithNothingFoundIsEmpty() throws Exception {
        Outcome<ShortArticleCollection2> farAway = new Outcome<>();
        new ShortArticleProvider(context, farAway, Constants.ExampleLocation.BERLIN, "de").start();
        Outcome<ShortArticleCollection2> otherLanguage = new Outcome<>();
        // Both searches run at once, and neither is an error: nothing near Berlin in German and
        // nothing in French near Munich both report onEmpty.
        new ShortArticleProvider(context, otherLanguage, Constants.ExampleLocation.MUNICH, "fr").start();
        StandIn.await(() -> !farAway.calls.isEmpty() && !otherLanguage.calls.isEmpty());
        assertEquals(List.of("empty"), farAway.calls);
        assertEquals(List.of("empty"), otherLanguage.calls);
    }

    @Test
    public void articleIsLoadedWithItsChaptersThenFromTheCache() throws Exception {
        MapLocation2 place = new MapLocation2(48.138631, 11.573345);
        Outcome<Article> outcome = new Outcome<>();
        new ArticleProvider(context, outcome, place, "Frauenkirche (München)", "de").load();
        StandIn.await(() -> !outcome.calls.isEmpty());
        assertEquals(List.of("result"), outcome.calls);
        Article article = outcome.result;
        assertEquals("Lukas Hofer", article.getAuthor());
        assertEquals("http://articles-images.example/frauenkirche.png", article.getImageUrl());
        assertEquals(List.of("Die Frauenkirche ist die Domkirche des Erzbistums."), article.getShortDescription());
        List<String> chapters = new ArrayList<>();
        for (ArticleChapter chapter : article.getChapters()) {
            chapters.add(chapter.getLevel() + " " + chapter.getChapterHeadline());
        }
        // Chapters come as one flat list in page order, each with its heading level, which may
        // jump from 1 to 3.
        assertEquals(List.of("1 Bau", "3 Türme", "2 Innenraum"), chapters);

        Outcome<Article> again = new Outcome<>();
        // No await here: the assertion right after load() passes only if the cached article is
        // handed to the listener before load() returns.
        new ArticleProvider(context, again, place, "Frauenkirche (München)", "de").load();
        assertEquals(article, again.result);
    }

    @Test
    public void imageIsLoadedScaledAndKept() throws Exception {
        String url = "http://articles-images.example/koelner-dom.png";
        Bitmap[] loaded = new Bitmap[1];
        new ArticleImageProvider(context, new ImageProviderListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onImageUnavailable() {
            }
        }, url).load();
        StandIn.await(() -> loaded[0] != null);
        // The listener gets the image scaled to 87 by 140 pixels.
        assertEquals(87, loaded[0].getWidth());
        assertEquals(140, loaded[0].getHeight());
        // The loaded image is also kept in ImageDiskCache under its address.
        assertNotNull(ImageDiskCache.getInstance(context).getImage(url));
    }

    @Test
    public void missingImageIsUnavailable() throws Exception {
        boolean[] unavailable = new boolean[1];
        new ArticleImageProvider(context, new ImageProviderListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
            }

            @Override
            public void onImageUnavailable() {
                unavailable[0] = true;
            }
        }, "http://articles-images.example/none.png").load();
        StandIn.await(() -> unavailable[0]);
        // A missing image reports onImageUnavailable and leaves nothing in ImageDiskCache for that
        // address.
        assertNull(ImageDiskCache.getInstance(context).getImage("http://articles-images.example/none.png"));
    }
}
