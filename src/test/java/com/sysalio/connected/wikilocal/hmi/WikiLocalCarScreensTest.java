/*
 * Checks WikiLocal's main screen and the choice of where to search, through the HeadUnit car and
 * without any article search. Destination data sent to the car and an address entered on the car
 * set the text of widget 115, which searchLocation reads. Each choice is checked after going back
 * to the main screen, and ending guidance falls back to the current position. The last test checks
 * that disconnecting stores the time in the cache.
 */
package com.sysalio.connected.wikilocal.hmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;

import java.util.Date;

import standin.HeadUnit;

/**
 * WikiLocal's car screens on the stand-in car: the main screen, choosing where to search, and the
 * way back and the results the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiLocalCarScreensTest {

    /**
     * The destination address as the car sends it, keyed "houseNumber".
     */
    static final String LEOPOLDSTRASSE = "{\"street\":\"Leopoldstrasse\",\"houseNumber\":\"10\","
            + "\"city\":\"Munich\",\"country\":\"Germany\"}";

    /**
     * An address as entered on the car, with "housenumber" and its own coordinates;
     * ArticleSearchCarTest and TourGuideAndFavouritesCarTest use it too.
     */
    static final String MARIENPLATZ = "{\"country\":\"Germany\",\"province\":\"Bavaria\","
            + "\"city\":\"Munich\",\"street\":\"Marienplatz\",\"housenumber\":\"1\","
            + "\"latitude\":48.137,\"longitude\":11.575}";

    private final HeadUnit car = HeadUnit.get();

    private Application app;

    @Before
    public void start() throws Exception {
        // Only DataHolder is reset; no test here searches, so StandIn is not started.
        StandIn.reset(DataHolder.class, "instance");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void disconnect() {
        car.disconnect();
    }

    private void connect() {
        car.connect(app, WikiLocalApplication.launcherAction);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Route guidance to Leopoldstrasse: the car's next destination and its address. */
    private void guideToLeopoldstrasse() {
        car.setCarData(66, "{\"latitude\":48.15625,\"longitude\":11.59375}");
        car.setCarData(67, LEOPOLDSTRASSE);
    }

    private String searchLocation() {
        return car.getWidget(115).text;
    }

    @Test
    public void theCarShowsTheMainScreen() {
        connect();

        assertEquals(102, car.getState());
        assertEquals("Tour guide", car.getWidget(111).text);
        assertEquals("Current position", searchLocation());
        assertTrue(car.getWidget(115).enabled);
        // With a freshly reset DataHolder, widgets 112 and 113 are disabled on the main screen.
        assertFalse(car.getWidget(112).enabled);
        assertFalse(car.getWidget(113).enabled);
    }

    @Test
    public void eachSearchLocationComesBackToTheMainScreen() {
        connect();
        guideToLeopoldstrasse();

        car.press(115);
        assertEquals(109, car.getState());
        assertEquals("Destination", car.getWidget(151).text);
        assertTrue(car.getWidget(151).enabled);
        // Image 55032 marks the chosen entry on screen 109: first the current position (150), then
        // the destination (151) once it is pressed.
        assertEquals(55032, car.getWidget(150).image);
        car.press(151);
        assertEquals(55032, car.getWidget(151).image);
        car.back();
        assertEquals(102, car.getState());
        // The destination's address, suffixed " (search location)", replaces "Current position".
        assertEquals("Leopoldstrasse, Munich 10 (search location)", searchLocation());

        car.press(115);
        assertEquals(55032, car.getWidget(151).image);
        car.press(150);
        car.back();
        assertEquals("Current position", searchLocation());

        car.press(115);
        car.press(152);
        // Widget 152 opens entry state 161; entering a location returns straight to the main
        // screen 102.
        assertEquals(161, car.getState());
        car.enterLocation(MARIENPLATZ);
        assertEquals(102, car.getState());
        assertEquals("Marienplatz, Munich 1 (search location)", searchLocation());
    }

    @Test
    public void withoutNavigationTheSearchLocationCannotBeChosen() {
        car.setCapability("navigation", "false");
        connect();

        assertFalse(car.getWidget(115).enabled);
    }

    @Test
    public void guidanceEndingFallsBackToTheCurrentPosition() {
        connect();
        guideToLeopoldstrasse();
        car.press(115);
        car.press(151);

        // A destination at 0,0 ends guidance: the destination entry is disabled and the current
        // position is chosen again.
        car.setCarData(66, "{\"latitude\":0,\"longitude\":0}");
        assertFalse(car.getWidget(151).enabled);
        assertTrue(car.getWidget(150).selected);
        assertEquals(55032, car.getWidget(150).image);
        car.back();
        assertEquals("Current position", searchLocation());

        guideToLeopoldstrasse();
        car.press(115);
        car.press(151);
        car.back();
        // Guidance ending while the main screen shows also resets the search location to the
        // current position.
        car.setCarData(66, "{\"latitude\":0,\"longitude\":0}");
        assertEquals("Current position", searchLocation());
    }

    @Test
    public void anEnteredLocationReplacesTheChoiceMadeBeforeIt() {
        connect();
        guideToLeopoldstrasse();
        car.press(115);
        car.press(151);
        car.press(152);
        // Going back from entry returns to screen 109 with nothing changed; the entry made
        // afterwards replaces the destination chosen before.
        car.back();
        assertEquals(109, car.getState());
        car.press(152);

        car.enterLocation(MARIENPLATZ);

        assertEquals("Marienplatz, Munich 1 (search location)", searchLocation());
        car.back();
        assertEquals(102, car.getState());
        assertEquals("Marienplatz, Munich 1 (search location)", searchLocation());
    }

    @Test
    public void theMainScreenStoresTheTimeWhenTheCarGoes() {
        connect();
        // Disconnecting stores a Date under "lastUpdate" in the cache.
        car.disconnect();

        assertTrue(DataHolder.getInstance(app).getCacheManager().getCache("wikilocal.cache2")
                .get("lastUpdate") instanceof Date);
    }
}
