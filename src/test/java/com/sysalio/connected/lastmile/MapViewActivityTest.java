/*
 * Checks the map screen under Robolectric with a fixed 360x640dp xhdpi screen and native graphics,
 * so a marker's projected pixel position can be compared with the map view's size. Each test
 * clears the held data, optionally calls storeTrip, builds the activity through its full startup
 * and idles the main looper before reading the map found under R.id.D. Assertions read markers,
 * the camera, overlay texts, the action bar's custom view and the intents the activity starts. The
 * helper actions returns that action bar row, and onScreen tells whether a marker's projection
 * falls inside the map view.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sysalio.connected.lastmile.activities.LastMileInfoAboutActivity;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.activities.PoiDetailsActivity;

import java.util.List;

/**
 * The qualifiers fix the screen in pixels: 360dp at xhdpi (density 2) is 720px wide. The onScreen
 * checks and the 90px tap offset below only hold for this geometry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapViewActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting the held data before each test keeps one test's POIs out of the next. The
        // no-data test depends on starting empty.
        LastMileScreens.forgetDataHolder();
    }

    private MapViewActivity open() {
        // setup() drives create, start, resume and visible. idle is called afterwards so that work
        // posted during startup has run before the map is read.
        ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
        LastMileScreens.idle();
        return controller.get();
    }

    @Test
    public void storedPoisBecomeMarkersThatFitOnTheMap() {
        LastMileScreens.storeTrip(app);
        MapViewActivity activity = open();
        GoogleMap map = LastMileScreens.map(activity, R.id.D);

        // Marker order is relied on across the tests: index 0 is the final destination, 1 the next
        // destination and 2 the car.
        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        assertEquals("Final destination", markers.get(0).getTitle());
        assertEquals("Next destination", markers.get(1).getTitle());
        assertEquals("Car", markers.get(2).getTitle());
        assertEquals(R.drawable.f, markers.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.g, markers.get(1).getIcon().getResourceId());
        assertEquals(R.drawable.T, markers.get(2).getIcon().getResourceId());
        // Every marker projecting inside the view shows that the first camera position takes in
        // all three POIs.
        for (Marker marker : markers) {
            assertTrue(onScreen(activity, marker));
        }
        // Child 2 of the custom action bar row is enabled when POIs exist. The no-data test
        // expects it disabled.
        assertTrue(actions(activity).getChildAt(2).isEnabled());
        // The no-data popup must not be up when POIs are stored, either because no dialog was ever
        // made or because it is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutPoisTheNoDataPopupShowsAndTheActionsAreOff() {
        MapViewActivity activity = open();

        // Without stored POIs a dialog must exist. getLatestDialog returning null here would fail
        // the test with an exception rather than an assertion.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(LastMileScreens.texts(popup.getWindow().getDecorView()).contains("OK"));
        assertFalse(actions(activity).getChildAt(2).isEnabled());
        assertEquals(0, LastMileScreens.map(activity, R.id.D).getMarkers().size());
    }

    @Test
    public void viewToggleGoesNextAllCar() {
        LastMileScreens.storeTrip(app);
        MapViewActivity activity = open();
        GoogleMap map = LastMileScreens.map(activity, R.id.D);
        View overlay = activity.findViewById(R.id.B);

        // Repeated clicks on the same menu item cycle the overlay text: next destination, then all
        // destinations, then car. On the first step the camera moves so that the final marker
        // (index 0) leaves the screen while the car (index 2) stays on it.
        shadowOf(activity).clickMenuItem(R.id.ae);
        LastMileScreens.idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(LastMileScreens.texts(overlay).contains("Next destination"));
        assertFalse(onScreen(activity, map.getMarkers().get(0)));
        assertTrue(onScreen(activity, map.getMarkers().get(2)));

        shadowOf(activity).clickMenuItem(R.id.ae);
        LastMileScreens.idle();
        // On the second step the final marker is back on screen, so the camera again spans every
        // POI.
        assertTrue(LastMileScreens.texts(overlay).contains("All destinations"));
        assertTrue(onScreen(activity, map.getMarkers().get(0)));

        shadowOf(activity).clickMenuItem(R.id.ae);
        LastMileScreens.idle();
        assertTrue(LastMileScreens.texts(overlay).contains("Car"));
        // On the third step the camera centres on the car. The zoom is compared with zero
        // tolerance, so it must be exactly 19.
        assertEquals(48.137154, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(19, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void mapTypeAndMyLocation() {
        LastMileScreens.storeTrip(app);
        MapViewActivity activity = open();
        GoogleMap map = LastMileScreens.map(activity, R.id.D);

        // The same item toggles between satellite and normal on alternate clicks.
        shadowOf(activity).clickMenuItem(R.id.ad);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.ad);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // After a location fix is reported, R.id.ab centres the camera on that fix at zoom 19.
        LastMileScreens.fix(app, 48.14, 11.58);
        shadowOf(activity).clickMenuItem(R.id.ab);
        assertEquals(48.14, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(19, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void tappingAMarkerOpensItsInfoWindowWhichOpensTheDetails() {
        LastMileScreens.storeTrip(app);
        MapViewActivity activity = open();
        GoogleMap map = LastMileScreens.map(activity, R.id.D);
        View mapView = LastMileScreens.mapFragment(activity, R.id.D).getView();
        Marker next = map.getMarkers().get(1);

        // The first tap lands on the marker's own screen point and opens its info window.
        LastMileScreens.tap(mapView, map.getProjection().toScreenLocation(next.getPosition()));
        assertTrue(next.isInfoWindowShown());
        // The info window stands on top of the marker's icon.
        Point at = map.getProjection().toScreenLocation(next.getPosition());
        // The second tap lands 90px above the marker's anchor, inside the window. It opens
        // PoiDetailsActivity.
        LastMileScreens.tap(mapView, new Point(at.x, at.y - 90));

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The position extra is 1, the next destination's index, and backtargetmap is 1.
        assertEquals(1, details.getIntExtra("lastminute.poiPositionInList", -1));
        assertEquals(1, details.getIntExtra("lastminute.backtargetmap", 0));
    }

    @Test
    public void infoImageOpensTheAboutScreen() {
        LastMileScreens.storeTrip(app);
        MapViewActivity activity = open();

        // Child 3 of the action bar row starts the about screen.
        actions(activity).getChildAt(3).performClick();
        assertEquals(LastMileInfoAboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The custom view's children are addressed by index (2 and 3 in these tests), so changing
     * their order in the layout changes what these tests check.
     */
    private static ViewGroup actions(MapViewActivity activity) {
        return (ViewGroup) activity.getActionBar().getCustomView();
    }

    /**
     * Projects the marker's LatLng to map-view pixels and checks it with inclusive bounds. On this
     * screen a point at x = 720 still counts as on screen.
     */
    private static boolean onScreen(MapViewActivity activity, Marker marker) {
        View mapView = LastMileScreens.mapFragment(activity, R.id.D).getView();
        Point p = LastMileScreens.map(activity, R.id.D).getProjection().toScreenLocation(marker.getPosition());
        return p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= mapView.getHeight();
    }
}
