/*
 * Runs WikiLocal's tour guide, read-out, favourites and last-search screens through the HeadUnit
 * car, with English as the car's language. Before each test StandIn is started and DataHolder's
 * instance is reset, and it is reset again after each test, so favourites and results put in the
 * cache here reach no other test. Helpers press or pick and then wait with StandIn.await until a
 * loading label is hidden. Favourites are preloaded through cache() before connecting so the app
 * finds them. tourGuideLabel scans the tour guide's error labels to tell which one shows.
 */
package com.sysalio.connected.wikilocal.hmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;

import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.HeadUnit;

/**
 * WikiLocal's tour guide, read-out, favourites and last search results on the stand-in car, over
 * the stand-in article servers: the car at Munich's Marienplatz, its language English.
 */
@RunWith(RobolectricTestRunner.class)
public class TourGuideAndFavouritesCarTest {

    /**
     * The same position as in ArticleSearchCarTest; distances such as "17 m" to Marienplatz are
     * measured from it.
     */
    static final String AT_MARIENPLATZ = "{\"latitude\":48.137222,\"longitude\":11.575278}";

    /** A few hundred metres north-east of Marienplatz. */
    static final String NEAR_HOFBRAEUHAUS = "{\"latitude\":48.140625,\"longitude\":11.578125}";

    static final int READ_OUT = R.id.tourguide_read_out;

    static final int FAVOURITE = R.id.tourguide_favourite;

    static final int PREVIOUS = R.id.tourguide_skip_to_previous;

    static final int NEXT = R.id.tourguide_skip_to_next;

    /**
     * The error labels tourGuideLabel looks through, in this order.
     */
    static final int[] TOUR_GUIDE_LABELS = {R.id.tourguide_location_error_label,
            R.id.tourguide_no_results_available_label, R.id.tourguide_connection_error_label,
            R.id.tourguide_timeout_label};

    private final HeadUnit car = HeadUnit.get();

    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.start();
        // The reset here and again in disconnect() keeps favourites written by these tests from
        // reaching tests that share the DataHolder instance.
        StandIn.reset(DataHolder.class, "instance");
    }

    @After
    public void disconnect() throws ReflectiveOperationException {
        car.disconnect();
        StandIn.reset(DataHolder.class, "instance");
    }

    /** Connects the car, English-speaking, at a place (null: its position is not known). */
    private void connectAt(String position) {
        car.connect(app, WikiLocalApplication.launcherAction);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(87, "{\"language\":\"en_GB\"}");
        // A null position sends no position at all, so the app has none when the tour guide
        // starts.
        if (position != null) {
            car.setCarData(62, position);
        }
    }

    /** Presses a widget and waits until the tour guide no longer shows it is loading. */
    private void pressAndLoad(int widgetId) throws InterruptedException {
        car.press(widgetId);
        // The loading label hides once loading ends in either an article or an error label, so
        // this waits for both outcomes.
        StandIn.await(() -> !car.getWidget(R.id.tourguide_loading_label).visible);
    }

    private void pickAndLoadDetails(int listId, int row) throws InterruptedException {
        car.pick(listId, row);
        StandIn.await(() -> !car.getWidget(R.id.label_loading).visible);
    }

    private void search() throws InterruptedException {
        car.press(116);
        StandIn.await(() -> !car.getWidget(R.id.loading_label).visible);
    }

    /** @return the headline of the article the tour guide shows */
    private String tourGuideHeadline() {
        // The headline is the first line of the first header row.
        return car.getWidget(R.id.tourguide_article_header_list).rows.get(0).split("\n")[0];
    }

    private Object previousHeadline() {
        // The previous button's tooltip property holds the headline of the article it goes back
        // to.
        return car.getWidget(PREVIOUS).properties.get("tooltip");
    }

    /** @return the one error label the tour guide shows, 0 for none */
    private int tourGuideLabel() {
        // If more than one label were visible, the one later in TOUR_GUIDE_LABELS would be
        // returned.
        int shown = 0;
        for (int label : TOUR_GUIDE_LABELS) {
            if (car.getWidget(label).visible) {
                shown = label;
            }
        }
        return shown;
    }

    private Cache<String, Serializable> cache() {
        // Fetched on each call because the DataHolder instance is reset between tests.
        return DataHolder.getInstance(app).getCacheManager().getCache("wikilocal.cache2");
    }

    @Test
    public void theTourGuideStepsThroughTheNearestArticlesAndBack() throws Exception {
        connectAt(AT_MARIENPLATZ);

        pressAndLoad(111);
        assertEquals("Marienplatz", tourGuideHeadline());
        // Previous is disabled on the first article of the tour.
        assertFalse(car.getWidget(PREVIOUS).enabled);
        pressAndLoad(NEXT);
        assertEquals("Frauenkirche, Munich", tourGuideHeadline());
        assertTrue(car.getWidget(PREVIOUS).enabled);
        assertEquals("Marienplatz", previousHeadline());
        pressAndLoad(NEXT);
        assertEquals("Viktualienmarkt", tourGuideHeadline());
        assertEquals("Frauenkirche, Munich", previousHeadline());

        // Going back replays the history: previous shows the article before, down to Marienplatz,
        // where previous is disabled again.
        pressAndLoad(PREVIOUS);
        assertEquals("Frauenkirche, Munich", tourGuideHeadline());
        assertEquals("Marienplatz", previousHeadline());
        pressAndLoad(PREVIOUS);
        assertEquals("Marienplatz", tourGuideHeadline());
        assertFalse(car.getWidget(PREVIOUS).enabled);
        car.press(R.id.tourguide_navigate_to);
        // Guidance uses the article's coordinates, which differ slightly from the car's.
        assertEquals("Marienplatz at 48.137154,11.57549", car.getGuidance());
    }

    @Test
    public void eachTourGuideFailureShowsItsLabelAndRetryLoadsAgain() throws Exception {
        connectAt(null);
        pressAndLoad(111);
        assertEquals(R.id.tourguide_location_error_label, tourGuideLabel());
        // After a failure the read-out button becomes Retry, and pressing it loads again.
        assertEquals("Retry", car.getWidget(READ_OUT).text);

        // A position is known now but has no articles, so the no-results label shows.
        car.setCarData(62, "{\"latitude\":52.52,\"longitude\":13.405}");
        pressAndLoad(READ_OUT);
        assertEquals(R.id.tourguide_no_results_available_label, tourGuideLabel());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info the retry ends in the connection error label; the network
        // saved above is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pressAndLoad(READ_OUT);
        assertEquals(R.id.tourguide_connection_error_label, tourGuideLabel());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The socket frees its port when the try-with-resources block closes it, so nothing
        // listens on the proxy port and the retry ends in the timeout label.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        pressAndLoad(READ_OUT);
        assertEquals(R.id.tourguide_timeout_label, tourGuideLabel());

        // Restarting StandIn and restoring the position lets the retry load Marienplatz with no
        // error label.
        StandIn.start();
        car.setCarData(62, AT_MARIENPLATZ);
        pressAndLoad(READ_OUT);
        assertEquals(0, tourGuideLabel());
        assertEquals("Marienplatz", tourGuideHeadline());
    }

    @Test
    public void aNextArticleWithNothingToShowLeavesTheHistory() throws Exception {
        connectAt(AT_MARIENPLATZ);
        pressAndLoad(111);
        pressAndLoad(NEXT);
        // In French the next step finds nothing, so the no-results label shows.
        car.setCarData(87, "{\"language\":\"fr_FR\"}");
        pressAndLoad(NEXT);
        assertEquals(R.id.tourguide_no_results_available_label, tourGuideLabel());

        car.setCarData(87, "{\"language\":\"en_GB\"}");
        pressAndLoad(READ_OUT);
        // The retry in English lands on Viktualienmarkt with the Frauenkirche as previous, so the
        // failed step added nothing to the history.
        assertEquals("Viktualienmarkt", tourGuideHeadline());
        assertEquals("Frauenkirche, Munich", previousHeadline());
    }

    @Test
    public void readOutHandsTheCarTheWholeArticleOrTheChosenChapter() throws Exception {
        connectAt(AT_MARIENPLATZ);
        pressAndLoad(111);

        car.press(READ_OUT);
        // Read-out switches the car to state 4500.
        assertEquals(4500, car.getState());
        // Read-out text: headline, ". ", the intro lines, then each chapter as its title with a
        // colon and its lines; each list item becomes a line of its own.
        assertEquals("Marienplatz. Marienplatz has been the heart of the city since the Middle Ages.\n"
                + "The Marian column stands on it.\n\n\n"
                + "History:\nMarkets and tournaments were once held here.\n\n"
                + "New Town Hall:\nThe town hall on the north side has a glockenspiel in its tower.\n"
                + "Glockenspiel at 11 am\nin summer also at 5 pm\nCellar restaurant in the courtyard\n\n",
                car.getReadout());
        car.back();
        car.press(R.id.tourguide_chapter_select);
        // With chapter row 1 chosen, read-out hands over the headline and only that chapter.
        car.pick(131, 1);
        car.press(READ_OUT);
        assertEquals("Marienplatz. New Town Hall:\n"
                + "The town hall on the north side has a glockenspiel in its tower.\n"
                + "Glockenspiel at 11 am\nin summer also at 5 pm\nCellar restaurant in the courtyard\n\n",
                car.getReadout());
    }

    @Test
    public void favouritesAddedOnTheCarAreListedNewestFirstFromTheCar() throws Exception {
        connectAt(AT_MARIENPLATZ);
        pressAndLoad(111);
        car.press(FAVOURITE);
        // The favourite button's text flips once the article is a favourite.
        assertEquals("Remove from favourites", car.getWidget(FAVOURITE).text);
        pressAndLoad(NEXT);
        car.press(FAVOURITE);
        car.back();

        car.press(112);
        assertEquals(107, car.getState());
        assertFalse(car.getWidget(269).visible);
        // Favourites are listed newest first; widget 269 stays hidden while the list has entries.
        assertEquals(List.of(
                "Frauenkirche, Munich\nThe cathedral with the two towers. | [image 55106] | 212 m",
                "Marienplatz\nThe central square of Munich's old town. | [image 55102] | 17 m"),
                car.getWidget(144).rows);
        car.setCarData(62, NEAR_HOFBRAEUHAUS);
        // After the car moves, the favourite's distance is measured from the new position.
        assertEquals("Marienplatz\nThe central square of Munich's old town. | [image 55103] | 433 m",
                car.getWidget(144).rows.get(1));

        pickAndLoadDetails(144, 1);
        assertTrue(car.getWidget(R.id.list_article_header).rows.get(0).startsWith("Marienplatz\n"));
        // A favourite opened from the list shows its details with the remove option.
        assertEquals("Remove from favourites", car.getWidget(R.id.btn_toolbar_favorites).text);
    }

    @Test
    public void theFavouritesShowTheirEmptyLabelOnceTheLastIsRemoved() throws Exception {
        // A single favourite, so removing it leaves the list empty.
        cache().put("favourites", new ArrayList<>(List.of(new ShortArticle2.Builder(
                new MapLocation2(48.137154, 11.57549), "Marienplatz").setLanguage("en").build())));
        connectAt(AT_MARIENPLATZ);
        car.press(112);
        pickAndLoadDetails(144, 0);
        car.press(R.id.btn_toolbar_favorites);
        car.back();

        assertEquals(107, car.getState());
        // Once the last favourite is removed, widget 269 shows and the list 144 is hidden.
        assertTrue(car.getWidget(269).visible);
        assertFalse(car.getWidget(144).visible);
    }

    @Test
    public void aThirtyFirstFavouriteShowsTheFullScreenAndOkGoesBack() throws Exception {
        ArrayList<ShortArticle2> favourites = new ArrayList<>();
        // 30 favourites fill the list, so any further add hits the limit.
        for (int i = 0; i < 30; i++) {
            favourites.add(new ShortArticle2.Builder(new MapLocation2(48.1, 11.5), "Place " + i)
                    .setLanguage("en").build());
        }
        cache().put("favourites", favourites);
        connectAt(AT_MARIENPLATZ);

        pressAndLoad(111);
        car.press(FAVOURITE);
        // Adding a 31st opens screen 106; widget 143 returns to the tour guide, and the article is
        // not added.
        assertEquals(106, car.getState());
        car.press(143);
        assertEquals(103, car.getState());
        assertEquals("Marienplatz", tourGuideHeadline());
        assertEquals("Add to favourites", car.getWidget(FAVOURITE).text);

        car.back();
        search();
        pickAndLoadDetails(R.id.search_result_list, 0);
        // The same limit applies from the article details, and OK returns there too.
        car.press(R.id.btn_toolbar_favorites);
        assertEquals(106, car.getState());
        car.press(143);
        assertEquals(R.id.state_article_details, car.getState());
        car.back();
        car.back();
        // After both attempts the list still holds 30.
        assertEquals(30, ((List<?>) cache().get("favourites")).size());
    }

    @Test
    public void theLastSearchAroundTheCarIsListedWithDistancesFromTheCar() throws Exception {
        connectAt(NEAR_HOFBRAEUHAUS);
        search();
        // The rows are copied before going back, since the list widget's rows are read again
        // later.
        List<String> found = new ArrayList<>(car.getWidget(R.id.search_result_list).rows);
        car.back();

        car.press(113);
        assertEquals(255, car.getState());
        // For a search around the car, the address label 256 stays hidden and the stored results
        // are listed unchanged.
        assertFalse(car.getWidget(256).visible);
        assertEquals(found, car.getWidget(257).rows);
        car.setCarData(62, AT_MARIENPLATZ);
        // The last results' distances follow the car: after it moves to Marienplatz, row 2 reads
        // "17 m".
        assertEquals("Marienplatz\nThe central square of Munich's old town. | [image 55102] | 17 m",
                car.getWidget(257).rows.get(2));

        pickAndLoadDetails(257, 2);
        assertTrue(car.getWidget(R.id.list_article_header).rows.get(0).startsWith("Marienplatz\n"));
    }

    @Test
    public void theLastSearchAtAnEnteredAddressShowsTheAddress() throws Exception {
        connectAt(NEAR_HOFBRAEUHAUS);
        car.press(115);
        car.press(152);
        car.enterLocation(WikiLocalCarScreensTest.MARIENPLATZ);
        search();
        car.back();

        car.press(113);
        assertTrue(car.getWidget(256).visible);
        // For a search at an entered location the address label shows, along with widget 329.
        assertTrue(car.getWidget(329).visible);
        assertEquals("Marienplatz, Munich 1", car.getWidget(256).text);
        assertEquals(car.getWidget(R.id.search_result_list).rows, car.getWidget(257).rows);
    }
}
