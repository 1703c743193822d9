package com.sysalio.connected.lastmile;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sysalio.connected.Screens;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.lang.reflect.Field;

/**
 * What LastMile's screen tests share: the POIs a car session leaves behind, and reading a screen.
 */
final class LastMileScreens extends Screens {

    private LastMileScreens() {
    }

    /**
     * The data holder outlives a test's application; each test starts without it.
     */
    static void forgetDataHolder() throws Exception {
        Field instance = LastMileDataHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
}
