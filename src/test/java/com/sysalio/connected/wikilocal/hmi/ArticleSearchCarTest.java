/*
 * Drives WikiLocal through the HeadUnit car: each test connects, feeds car data, presses or picks
 * widgets, then checks widget rows, texts, flags, the screen state, and what lands in the
 * "wikilocal.cache2" cache. Before each test StandIn is started and the DataHolder and
 * ImageDiskCache instances are reset, so no cache contents or results carry over from an earlier
 * test. Loads that run in the background are waited for with StandIn.await until a widget turns
 * visible. Steps that only switch screens or labels are asserted right after the press.
 */
package com.sysalio.connected.wikilocal.hmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.HeadUnit;

/**
 * WikiLocal's article search and article details on the stand-in car, against the stand-in article
 * servers: the search from each search location, an article with its chapters and info, navigation,
 * favourites and their limit, and the labels of what can go wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchCarTest {

    /**
     * The position the searches run around; distances in the result rows, such as "17 m" for
     * Marienplatz, are measured from it.
     */
    private static final String AT_MARIENPLATZ = "{\"latitude\":48.137222,\"longitude\":11.575278}";

    private static final int LIST = R.id.search_result_list;

    /**
     * One HeadUnit is returned by HeadUnit.get() for all tests, which is why each test disconnects
     * it in disconnect().
     */
    private final HeadUnit car = HeadUnit.get();

    private Application app;

    private Cache<String, Serializable> cache;

    @Before
    public void start() throws Exception {
        StandIn.start();
        // Resetting the "instance" fields makes DataHolder and ImageDiskCache build anew for this
        // test's application, so nothing stored by an earlier test is found.
        StandIn.reset(DataHolder.class, "instance");
        StandIn.reset(ImageDiskCache.class, "instance");
        app = RuntimeEnvironment.getApplication();
        // The cache is fetched only after the reset, so it belongs to the new DataHolder rather
        // than to the one from an earlier test.
        cache = DataHolder.getInstance(app).getCacheManager().getCache("wikilocal.cache2");
    }

    @After
    public void disconnect() {
        car.disconnect();
    }

    /** Connects the car at a position, in a language. */
    private void connectAt(String position, String language) {
        car.connect(app, WikiLocalApplication.launcherAction);
        // Idling the main looper lets the work posted by connect finish before any car data
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, position);
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(87, "{\"language\":\"" + language + "\"}");
    }

    /** Presses search on the main screen and waits for the list. */
    private List<String> search() throws InterruptedException {
        car.press(116);
        // The search loads in the background, so rows are read only once the list has turned
        // visible.
        StandIn.await(() -> car.getWidget(LIST).visible);
        return car.getWidget(LIST).rows;
    }

    /** Picks a row of the search results and waits for the article. */
    private void open(int row) throws InterruptedException {
        car.pick(LIST, row);
        StandIn.await(() -> car.getWidget(R.id.list_article_text).visible);
    }

    private void waitForLabel(int labelId) throws InterruptedException {
        StandIn.await(() -> car.getWidget(labelId).visible);
    }

    private String text() {
        // The whole article text sits in the first row of this list, and the header below
        // likewise.
        return car.getWidget(R.id.list_article_text).rows.get(0);
    }

    private String header() {
        return car.getWidget(R.id.list_article_header).rows.get(0);
    }

    private void setNetwork(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the connection state on the shadow of the active network info, which is what the
        // app reads when it checks the network.
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(state);
    }

    @Test
    public void theCurrentPositionListsTheNearestArticlesInTheCarsLanguageAsTheCarMoves() throws Exception {
        connectAt(AT_MARIENPLATZ, "de_DE");

        List<String> rows = search();

        assertEquals(R.id.search_result_view, car.getState());
        assertEquals(4, rows.size());
        // A row joins headline, a newline, the teaser, the image and the distance with " | ".
        assertEquals("Marienplatz\nDer zentrale Platz der Münchner Altstadt. | [image 55105] | 17 m", rows.get(0));
        assertTrue(rows.get(1).startsWith("Frauenkirche (München)\n"));
        assertTrue(car.getWidget(R.id.refresh_button).visible);
        // The location label stays hidden for a search at the current position; the destination
        // and entered-location searches below show it.
        assertFalse(car.getWidget(R.id.search_result_location_label).visible);
        // The results are stored under "lastSearchResults" together with where the search ran.
        ShortArticleCollection2 stored = (ShortArticleCollection2) cache.get("lastSearchResults");
        assertEquals(Constants.SearchLocation.CURRENT_POSITION, stored.getSearchLocation());
        assertEquals(4, stored.size());

        car.setCarData(62, "{\"latitude\":48.138631,\"longitude\":11.573345}");
        // Moving the car updates the distances without a new search; the first argument is the
        // failure message, so a failing run prints the row.
        assertTrue(car.getWidget(LIST).rows.get(1), car.getWidget(LIST).rows.get(1).endsWith("| 0 m"));

        // A new language takes effect only on refresh, after which the first row is the English
        // headline of the Frauenkirche.
        car.setCarData(87, "{\"language\":\"en_GB\"}");
        car.press(R.id.refresh_button);
        StandIn.await(() -> car.getWidget(LIST).visible);
        assertTrue(car.getWidget(LIST).rows.get(0).startsWith("Frauenkirche, Munich\n"));
    }

    @Test
    public void theDestinationAndAnEnteredLocationAreSearchedWithTheirAddress() throws Exception {
        // With the country set to "US" addresses read street, house number, city ("Domkloster, 4
        // Cologne"), while tests without it expect street, city, house number.
        car.setCapability("vehicle.country", "US");
        connectAt(AT_MARIENPLATZ, "en_US");
        car.setCarData(66, "{\"latitude\":50.94129,\"longitude\":6.95817}");
        car.setCarData(67, "{\"street\":\"Domkloster\",\"houseNumber\":\"4\",\"city\":\"Cologne\","
                + "\"country\":\"Germany\"}");
        // Choosing widget 151 on the search location screen and going back puts the destination's
        // address, suffixed " (search location)", on widget 115.
        car.press(115);
        car.press(151);
        car.back();
        assertEquals("Domkloster, 4 Cologne (search location)", car.getWidget(115).text);

        List<String> rows = search();

        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("Cologne Cathedral\n"));
        // The refresh button shows only for a search at the current position.
        assertFalse(car.getWidget(R.id.refresh_button).visible);
        assertEquals("Domkloster, 4 Cologne", car.getWidget(R.id.search_result_location_label).text);

        car.back();
        // Widget 152 leads to entering a location; MARIENPLATZ is shared with
        // WikiLocalCarScreensTest.
        car.press(115);
        car.press(152);
        car.enterLocation(WikiLocalCarScreensTest.MARIENPLATZ);
        car.back();

        rows = search();

        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("Marienplatz\n"));
        assertEquals("Marienplatz, 1 Munich", car.getWidget(R.id.search_result_location_label).text);
        // The entered address is stored along with the cached results.
        assertEquals("Marienplatz, 1 Munich",
                ((ShortArticleCollection2) cache.get("lastSearchResults")).getAddress());
    }

    @Test
    public void eachFailedSearchShowsItsLabel() throws Exception {
        connectAt("{\"latitude\":0,\"longitude\":0}", "de_DE");
        car.press(116);
        // At latitude and longitude 0 the location error shows right after the press, without
        // waiting for a load.
        assertTrue(car.getWidget(R.id.location_error_label).visible);

        car.setCarData(62, "{\"latitude\":52.52,\"longitude\":13.405}");
        car.press(R.id.refresh_button);
        // A position where the servers have no articles ends in the no-results label.
        waitForLabel(R.id.no_search_results_label);

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this server gets status 503 with no body (length -1).
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // Port 0 above let the system pick a free port; http.proxyPort is set to it, after which a
        // refresh ends in the server error label.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            car.press(R.id.refresh_button);
            waitForLabel(R.id.server_error_label);
            // Only one error label shows at a time: the no-results label from the step before is
            // hidden again.
            assertFalse(car.getWidget(R.id.no_search_results_label).visible);

            // Once the server is stopped nothing listens on the proxy port, and a refresh ends in
            // the no-signal label instead.
            failing.stop(0);
            car.press(R.id.refresh_button);
            waitForLabel(R.id.no_signal_label);
        } finally {
            // In finally, StandIn.start runs even when an assertion in the try fails, so the proxy
            // port changed above does not remain for the steps that follow.
            StandIn.start();
        }

        setNetwork(NetworkInfo.State.DISCONNECTED);
        // With the network disconnected the connection error shows at once, and it replaces the
        // no-signal label.
        car.press(R.id.refresh_button);
        assertTrue(car.getWidget(R.id.connection_error_label).visible);
        assertFalse(car.getWidget(R.id.no_signal_label).visible);
        setNetwork(NetworkInfo.State.CONNECTED);
    }

    @Test
    public void anArticleShowsItsTextImageAndTheChosenChapter() throws Exception {
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();

        // Row 1 is the second result, the Frauenkirche.
        open(1);

        assertEquals(R.id.state_article_details, car.getState());
        // The header is headline, newline, an empty chapter part, then the loaded image shown by
        // its size in bytes.
        assertTrue(header(), header().matches("Frauenkirche \\(München\\)\n \\| \\[image of \\d+ bytes\\]"));
        // Text starts with the intro; each chapter follows with its title and a colon on a line of
        // its own.
        assertTrue(text().startsWith("Die Frauenkirche ist die Domkirche des Erzbistums.\n\nBau:\n"));
        assertTrue(text().contains("Türme:\n"));
        // The more-text label stays hidden because the whole text fits.
        assertFalse(car.getWidget(R.id.label_more_text_available).visible);
        for (int button : new int[] {R.id.btn_toolbar_readout, R.id.btn_toolbar_chapter,
                R.id.btn_toolbar_navigate, R.id.btn_toolbar_favorites}) {
            assertTrue(car.getWidget(button).enabled);
        }

        car.press(R.id.btn_toolbar_chapter);
        assertEquals(104, car.getState());
        assertEquals("Frauenkirche (München)", car.getWidget(119).text);
        // Chapter titles are listed in order; a subchapter is indented by four spaces.
        assertEquals(List.of("Bau", "    Innenraum"), car.getWidget(131).rows);
        // From the chapter screen, widget 231 leads to the article info with its author, and back
        // returns to the chapter screen.
        car.press(231);
        assertEquals(R.id.state_about, car.getState());
        assertEquals("Lukas Hofer", car.getWidget(R.id.label_article_info_author).text);
        car.back();

        // Picking row 1 of the chapter list opens "Innenraum": the header names the chapter and
        // the text starts at it.
        car.pick(131, 1);

        assertEquals(R.id.state_article_details, car.getState());
        assertTrue(header().startsWith("Frauenkirche (München)\nInnenraum |"));
        assertTrue(text().startsWith("Innenraum:\nIm Boden ist ein Fußabdruck"));

        car.press(R.id.btn_toolbar_chapter);
        // Pressing the title widget 119 on the chapter screen returns to the whole article.
        car.press(119);
        assertTrue(text().startsWith("Die Frauenkirche ist die Domkirche"));
    }

    @Test
    public void navigateHandsTheArticlesPointToTheCar() throws Exception {
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();
        open(3);

        car.press(R.id.btn_toolbar_navigate);

        // The guidance names the article and its own coordinates, not the car's position.
        assertEquals("Hofbräuhaus at 48.13767,11.579749", car.getGuidance());
    }

    @Test
    public void withoutNavigationAndReadOutTheirButtonsAreOff() throws Exception {
        // Capabilities are set before connect so the app sees them when the car connects.
        car.setCapability("navigation", "false");
        car.setCapability("tts", "false");
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();
        open(0);

        assertFalse(car.getWidget(R.id.btn_toolbar_navigate).enabled);
        // An image of -1 means the disabled navigate button shows no image.
        assertEquals(-1, car.getWidget(R.id.btn_toolbar_navigate).image);
        assertFalse(car.getWidget(R.id.btn_toolbar_readout).enabled);
        assertTrue(car.getWidget(R.id.btn_toolbar_chapter).enabled);
    }

    @SuppressWarnings("unchecked")
    private List<ShortArticle2> favourites() {
        return (List<ShortArticle2>) cache.get("favourites");
    }

    @Test
    public void favouritesAreAddedAndRemovedUpToThirty() throws Exception {
        // 29 stored favourites leave room for one more; adding one fills the list to 30 and
        // removing it brings it back to 29.
        ArrayList<ShortArticle2> stored = new ArrayList<>();
        for (int i = 0; i < 29; i++) {
            stored.add(new ShortArticle2.Builder(new MapLocation2(50, i), "Article " + i).setLanguage("de").build());
        }
        cache.put("favourites", stored);
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();
        open(0);
        assertEquals("Add to favourites", car.getWidget(R.id.btn_toolbar_favorites).text);

        car.press(R.id.btn_toolbar_favorites);

        assertEquals("Remove from favourites", car.getWidget(R.id.btn_toolbar_favorites).text);
        assertEquals(30, favourites().size());
        // The new favourite is appended at the end, index 29.
        assertEquals("Marienplatz", favourites().get(29).getHeadline());

        car.press(R.id.btn_toolbar_favorites);

        assertEquals("Add to favourites", car.getWidget(R.id.btn_toolbar_favorites).text);
        assertEquals(29, favourites().size());
    }

    @Test
    public void anArticleLoadsAgainOnRetryWhenTheNetworkIsBack() throws Exception {
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();
        // The network goes down after the search, so picking a row fails to load the article.
        setNetwork(NetworkInfo.State.DISCONNECTED);
        car.pick(LIST, 0);
        assertTrue(car.getWidget(R.id.label_connection_error).visible);
        // On a failed load the read-out button becomes Retry and favourites are disabled until the
        // article loads.
        assertEquals("Retry", car.getWidget(R.id.btn_toolbar_readout).text);
        assertFalse(car.getWidget(R.id.btn_toolbar_favorites).enabled);

        setNetwork(NetworkInfo.State.CONNECTED);
        // Pressing Retry loads the article again now that the network is back, clearing the error
        // label.
        car.press(R.id.btn_toolbar_readout);
        StandIn.await(() -> car.getWidget(R.id.list_article_text).visible);

        assertFalse(car.getWidget(R.id.label_connection_error).visible);
        assertTrue(text().startsWith("Der Marienplatz ist seit dem Mittelalter"));
        assertTrue(car.getWidget(R.id.btn_toolbar_favorites).enabled);
    }

    @Test
    public void withoutReadOutARetryThatLoadsHidesTheRetryButton() throws Exception {
        car.setCapability("tts", "false");
        connectAt(AT_MARIENPLATZ, "de_DE");
        search();
        setNetwork(NetworkInfo.State.DISCONNECTED);
        car.pick(LIST, 0);
        assertEquals("Retry", car.getWidget(R.id.btn_toolbar_readout).text);

        setNetwork(NetworkInfo.State.CONNECTED);
        car.press(R.id.btn_toolbar_readout);
        StandIn.await(() -> car.getWidget(R.id.list_article_text).visible);
        // Without read-out, the button served only as Retry, so once the retry loads it is
        // disabled.
        assertFalse(car.getWidget(R.id.btn_toolbar_readout).enabled);
    }
}
