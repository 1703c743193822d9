package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * Starts LastMile as Android does (README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LastMileStartTest {

    @Test
    public void start() {
        assertEquals(LastMileApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("LastMile started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());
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
