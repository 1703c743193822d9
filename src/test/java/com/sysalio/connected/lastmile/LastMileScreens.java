package com.sysalio.connected.lastmile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sysalio.connected.Screens;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.PoiType;

/**
 * What LastMile's screen tests share: the POIs a car session leaves behind, and reading a screen.
 */
final class LastMileScreens extends Screens {

    private LastMileScreens() {
    }

    /** The phone's GPS reports a fix at the point. */
    static Location fix(Context context, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        return fix;
    }

    /**
     * The data holder outlives a test's application; each test starts without it.
     */
    static void forgetDataHolder() throws Exception {
        StandIn.reset(LastMileDataHolder.class, "instance");
    }

    /**
     * Stores what a car session stores: the car's position and its final and next destination.
     */
    static void storeTrip(Context context) {
        save(context, PoiType.FINAL_DESTINATION, 48173000, 11546000, "Spiridon-Louis-Ring", "21");
        save(context, PoiType.NEXT_DESTINATION, 48152000, 11592000, "Englischer Garten", "1");
        save(context, PoiType.CAR_LOCATION, 48137154, 11576124, "Marienplatz", "8");
    }

    static void save(Context context, PoiType type, int latE6, int lonE6, String street, String house) {
        LastMilePreferences.savePoi(context, type.name(), new Poi(type, new GeoPointWrapper(latE6, lonE6),
                "Muenchen", street, house, "80331", "Germany", "", 1_700_000_000_000L, context));
    }

    static SupportMapFragment mapFragment(FragmentActivity activity, int id) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    static GoogleMap map(FragmentActivity activity, int id) {
        return mapFragment(activity, id).getMap();
    }

    /** A finger's tap on the view at the point. */
    static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
        idle();
    }

    /** The options menu as the action bar shows it, overflow items included. */
    static Menu actionMenu(Activity activity) {
        return actionMenu(activity.getWindow().getDecorView());
    }

    private static Menu actionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu menu = actionMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }
}
