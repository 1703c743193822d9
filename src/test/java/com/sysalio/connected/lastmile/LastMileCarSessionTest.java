/*
 * Connects LastMile's car application, feeds it car data and disconnects. It then reads the stored
 * destinations from the phone's preferences to check which of them survive a session.
 */
package com.sysalio.connected.lastmile;

import static com.sysalio.connected.lastmile.LastMileStartTest.assertPoi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.lastmile.bmw.LastMileApplication;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;

import standin.HeadUnit;

/**
 * The rules of LastMile's car session: which destinations it stores when the car goes, as the
 * phone side reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class LastMileCarSessionTest {

    private static final String ODEONSPLATZ =
            "{\"street\":\"Odeonsplatz\",\"houseNumber\":\"2\",\"city\":\"Munich\",\"country\":\"Germany\"}";

    private final HeadUnit car = HeadUnit.get();

    private Application app;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        car.connect(app, LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER);
        // The launch only completes when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        car.disconnect();
    }

    @Test
    public void nextDestinationAtZeroBecomesTheLastOne() {
        car.setCarData(66, "{\"latitude\":48.171875,\"longitude\":11.5625}");
        car.setCarData(67, ODEONSPLATZ);
        // A next destination is first set to Odeonsplatz, then reset to 0,0 with an empty address.
        // When the car goes there is no next destination, and the earlier one is kept as the last,
        // with 48.171875 read back as 48171875 in millionths.
        car.setCarData(66, "{\"latitude\":0,\"longitude\":0}");
        car.setCarData(67, "{}");
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        assertNull(phone.getNextDestination());
        final Poi last = phone.getLastDestination();
        assertPoi(last, 48171875, 11562500, "Odeonsplatz");
        assertEquals("Munich", last.getCity());
    }

    @Test
    public void nextDestinationAtTheFinalOneIsStoredOnce() {
        car.setCarData(59, "{\"latitude\":48.15625,\"longitude\":11.59375}");
        car.setCarData(60, ODEONSPLATZ);
        // The next destination is at 11.59376 against the final's 11.59375, 10 apart in E6 units,
        // and still counts as the final one. Only the final destination is stored, with no next or
        // last.
        car.setCarData(66, "{\"latitude\":48.15625,\"longitude\":11.59376}");
        car.setCarData(67, ODEONSPLATZ);
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        assertPoi(phone.getFinalDestination(), 48156250, 11593750, "Odeonsplatz");
        assertNull(phone.getNextDestination());
        assertNull(phone.getLastDestination());
    }
}
