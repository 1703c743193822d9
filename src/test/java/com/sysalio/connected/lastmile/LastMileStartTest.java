package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.bmw.LastMileApplication;
import com.sysalio.connected.lastmile.business.service.RouteUpdateService;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;

import standin.HeadUnit;

/**
 * Starts LastMile as Android does (README's start command runs this test), then connects the
 * stand-in car: it feeds a position, two destinations and units, and goes; the phone side then
 * reads what LastMile stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LastMileStartTest {

    @Test
    public void start() {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(LastMileApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("LastMile started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        final HeadUnit car = HeadUnit.get();
        car.connect(app, LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, "{\"latitude\":48.140625,\"longitude\":11.578125}");
        car.setCarData(57, "{\"street\":\"Marienplatz\",\"houseNumber\":\"1\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(59, "{\"latitude\":48.15625,\"longitude\":11.59375}");
        car.setCarData(60, "{\"street\":\"Leopoldstrasse\",\"houseNumber\":\"10\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(66, "{\"latitude\":48.171875,\"longitude\":11.5625}");
        car.setCarData(67, "{\"street\":\"Odeonsplatz\",\"houseNumber\":\"2\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(86, "{\"distance\":\"MILES\"}");
        System.out.println("The car holds:\n" + car.describe());
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        System.out.println("The car has gone. LastMile's preferences hold:\n  "
                + phone.getCarLocation() + "\n  " + phone.getFinalDestination() + "\n  "
                + phone.getNextDestination() + "\n  " + phone.getLastDestination()
                + "\n  car heading " + LastMilePreferences.getCarHeading(app)
                + ", metric system " + LastMilePreferences.isUseMetricSystem(app));
        assertPoi(phone.getCarLocation(), 48140625, 11578125, "Marienplatz");
        assertPoi(phone.getFinalDestination(), 48156250, 11593750, "Leopoldstrasse");
        assertPoi(phone.getNextDestination(), 48171875, 11562500, "Odeonsplatz");
        assertNull(phone.getLastDestination());
        assertEquals(90, LastMilePreferences.getCarHeading(app));
        assertFalse(LastMilePreferences.isUseMetricSystem(app));
    }

    static void assertPoi(Poi poi, int latitudeE6, int longitudeE6, String street) {
        assertEquals(latitudeE6, poi.getGeoPoint().getLatitudeE6());
        assertEquals(longitudeE6, poi.getGeoPoint().getLongitudeE6());
        assertEquals(street, poi.getStreet());
    }

    /**
     * After a car session: the launcher opens the map; a phone fix gives the distances; then the
     * list, a destination's details, and the list and the map after deleting the car's position.
     */
    @Test
    public void phone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LastMileScreens.forgetDataHolder();
        LastMileScreens.storeTrip(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MapViewActivity> mapScreen = Robolectric.buildActivity(MapViewActivity.class, launch).setup();
        MapViewActivity map = mapScreen.get();
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.40);
        fix.setLongitude(11.75);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        Intent service = shadowOf(map).getNextStartedService();
        Robolectric.buildService(RouteUpdateService.class, service).create().startCommand(0, 1);
        idle();
        show("Map", map);
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.D)).getMap();
        showMarkers(googleMap);
        LastMileScreens.shoot(map, "lastmile-map");

        ViewGroup bar = (ViewGroup) map.getActionBar().getCustomView();
        bar.getChildAt(2).performClick();
        mapScreen.pause().stop();
        Activity list = next(map);
        show("Destination list", list);
        LastMileScreens.shoot(list, "lastmile-list");

        ListView rows = list.findViewById(android.R.id.list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity details = next(list);
        show("Details", details);
        LastMileScreens.shoot(details, "lastmile-details");

        rows.setItemChecked(2, true);
        idle();
        LastMileScreens.click(list.getWindow().getDecorView(), "Delete");
        show("Destination list after deleting the car", list);
        list.onBackPressed();
        mapScreen.restart().resume();
        idle();
        showMarkers(googleMap);
    }

    private static void showMarkers(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            System.out.println("  marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return activity;
    }

    private static void show(String screen, Activity activity) {
        System.out.println(screen + ": " + String.join(" | ", LastMileScreens.texts(activity)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
