package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.bmw.LastMileApplication;
import com.sysalio.connected.lastmile.business.service.RouteUpdateService;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.time.Duration;
import java.util.List;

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
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(LastMileApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("LastMile started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        final HeadUnit car = HeadUnit.get();
        car.connect(app, LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER);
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
        car.setCarData(86, "{\"distance\":\"MILES\"}");
        System.out.println("The car holds:\n" + car.describe());
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        System.out.println("The car has gone. LastMile's preferences hold:\n  "
                + phone.getCarLocation() + "\n  " + phone.getFinalDestination() + "\n  "
                + phone.getNextDestination() + "\n  " + phone.getLastDestination()
                + "\n  car heading " + LastMilePreferences.getCarHeading(app)
                + ", metric system " + LastMilePreferences.isUseMetricSystem(app));
        assertPoi(phone.getCarLocation(), 48137154, 11576124, "Marienplatz");
        assertPoi(phone.getFinalDestination(), 48138600, 11573600, "Frauenplatz");
        assertPoi(phone.getNextDestination(), 48135100, 11576200, "Viktualienmarkt");
        assertNull(phone.getLastDestination());
        assertEquals(90, LastMilePreferences.getCarHeading(app));
        assertFalse(LastMilePreferences.isUseMetricSystem(app));

        phone(app);
    }

    static void assertPoi(Poi poi, int latitudeE6, int longitudeE6, String street) {
        assertEquals(latitudeE6, poi.getGeoPoint().getLatitudeE6());
        assertEquals(longitudeE6, poi.getGeoPoint().getLongitudeE6());
        assertEquals(street, poi.getStreet());
    }

    /**
     * After the car session, which parked a few hundred metres from its destinations: the launcher
     * opens the map; a phone fix gives the distances, and the walking routes come from the stand-in
     * directions server; a tap on the final destination and the route item draw its route; then the
     * list, a destination's details, and the list and the map after deleting the car's position.
     */
    private static void phone(Context app) throws Exception {
        LastMileScreens.forgetDataHolder();
        StandIn.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MapViewActivity> mapScreen = Robolectric.buildActivity(MapViewActivity.class, launch).setup();
        MapViewActivity map = mapScreen.get();
        LastMileScreens.idle();
        LastMileScreens.fix(app, 48.1395, 11.5790);
        Intent service = shadowOf(map).getNextStartedService();
        Robolectric.buildService(RouteUpdateService.class, service).create().startCommand(0, 1);
        List<Poi> pois = LastMileDataHolder.getInstance(app).getPoiManager().getPois();
        StandIn.await(() -> pois.stream().allMatch(poi -> poi.getRoute() != null));
        GoogleMap googleMap = LastMileScreens.map(map, R.id.D);
        showMarkers(googleMap);

        LastMileScreens.tap(LastMileScreens.mapFragment(map, R.id.D).getView(),
                googleMap.getProjection().toScreenLocation(googleMap.getMarkers().get(0).getPosition()));
        MenuItem routeItem = LastMileScreens.actionMenu(map).findItem(R.id.ac);
        assertTrue(routeItem.isEnabled());
        map.onOptionsItemSelected(routeItem);
        LastMileScreens.idle();
        show("Map", map);
        showRoute(googleMap);
        assertEquals(1, googleMap.getPolylines().size());
        // The overlay that tells of the press hides 2.5 s later, by the wall clock.
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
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
        LastMileScreens.idle();
        LastMileScreens.click(list.getWindow().getDecorView(), "Delete");
        show("Destination list after deleting the car", list);
        list.onBackPressed();
        mapScreen.restart().resume();
        LastMileScreens.idle();
        showMarkers(googleMap);
        showRoute(googleMap);
    }

    private static void showMarkers(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            System.out.println("  marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
    }

    private static void showRoute(GoogleMap map) {
        for (Polyline line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            System.out.println("  route: " + points.size() + " points from " + points.get(0) + " to "
                    + points.get(points.size() - 1));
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
        LastMileScreens.idle();
        return activity;
    }

    private static void show(String screen, Activity activity) {
        System.out.println(screen + ": " + String.join(" | ", LastMileScreens.texts(activity)));
    }
}
