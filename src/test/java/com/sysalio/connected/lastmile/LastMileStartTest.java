/*
 * Starts the app as Android does and checks its application class, car brand and launcher action.
 * It then connects a HeadUnit and feeds it the car's position and address, heading, a final and a
 * next destination and a distance unit. After the car goes, it checks what the preferences hold,
 * then opens the map from the launch intent and expects a marker for each stored place, printing
 * each stage along the way.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.maps.model.Marker;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.bmw.LastMileApplication;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;

import standin.HeadUnit;

/**
 * Starts LastMile as Android does (README's start command runs this test), then connects the
 * stand-in car: it feeds a position, two destinations and units, and goes; the launcher then opens
 * the map on what LastMile stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LastMileStartTest {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The test runner must have created LastMile's own Application subclass.
        assertEquals(LastMileApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER, Connected.getLauncherAction());
        System.out.println("LastMile started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        final HeadUnit car = HeadUnit.get();
        car.connect(app, LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER);
        // The car application is only launched once the looper runs, so the car data is fed after
        // this.
        LastMileScreens.idle();
        car.setCarData(62, "{\"latitude\":48.137154,\"longitude\":11.576124}");
        car.setCarData(57, "{\"street\":\"Marienplatz\",\"houseNumber\":\"8\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(59, "{\"latitude\":48.1386,\"longitude\":11.5736}");
        car.setCarData(60, "{\"street\":\"Frauenplatz\",\"houseNumber\":\"12\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(66, "{\"latitude\":48.1351,\"longitude\":11.5762}");
        car.setCarData(67, "{\"street\":\"Viktualienmarkt\",\"houseNumber\":\"3\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        // Miles as the distance unit, read back below as isUseMetricSystem false.
        car.setCarData(86, "{\"distance\":\"MILES\"}");
        System.out.println("The car holds:\n" + car.describe());
        // Disconnecting is what makes the session store its POIs in the preferences read below.
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        System.out.println("The car has gone. LastMile's preferences hold:\n  "
                + phone.getCarLocation() + "\n  " + phone.getFinalDestination() + "\n  "
                + phone.getNextDestination() + "\n  " + phone.getLastDestination()
                + "\n  car heading " + LastMilePreferences.getCarHeading(app)
                + ", metric system " + LastMilePreferences.isUseMetricSystem(app));
        assertPoi(phone.getCarLocation(), 48137154, 11576124, "Marienplatz");
        // Coordinates come back in millionths: 48.1386 becomes 48138600 and 11.5736 becomes
        // 11573600.
        assertPoi(phone.getFinalDestination(), 48138600, 11573600, "Frauenplatz");
        assertPoi(phone.getNextDestination(), 48135100, 11576200, "Viktualienmarkt");
        // The next destination was never cleared, so there is no last destination.
        assertNull(phone.getLastDestination());
        assertEquals(90, LastMilePreferences.getCarHeading(app));
        assertFalse(LastMilePreferences.isUseMetricSystem(app));

        map(app);
    }

    static void assertPoi(Poi poi, int latitudeE6, int longitudeE6, String street) {
        // E6 integers are compared exactly, so a coordinate off by one millionth fails.
        assertEquals(latitudeE6, poi.getGeoPoint().getLatitudeE6());
        assertEquals(longitudeE6, poi.getGeoPoint().getLongitudeE6());
        assertEquals(street, poi.getStreet());
    }

    /** The launcher opens the map, which shows what the car session left behind. */
    private static void map(Context app) throws Exception {
        // With the data holder gone, the map has to load what the session stored.
        LastMileScreens.forgetDataHolder();
        // Builds the activity with the package's launch intent, the way the launcher starts it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, launch).setup().get();
        LastMileScreens.idle();
        System.out.println("Map: " + String.join(" | ", LastMileScreens.texts(map)));
        for (Marker marker : LastMileScreens.map(map, R.id.D).getMarkers()) {
            System.out.println("  marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        // Three markers: the car location, the final destination and the next destination.
        assertEquals(3, LastMileScreens.map(map, R.id.D).getMarkers().size());
        LastMileScreens.shoot(map, "lastmile-map");
    }
}
