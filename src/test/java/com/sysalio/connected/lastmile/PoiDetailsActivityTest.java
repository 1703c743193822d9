/*
 * Checks the POI details screen opened for one list position. setUp resets the held data, calls
 * storeTrip and sets POI 0's distance to 800, so the screen has a fixed "~ 800m" to show. open
 * builds the activity with position 0 and idles the looper. The tests cover the texts and the
 * one-marker map, a navigate button that depends on some app resolving the navigation intent,
 * route updates arriving by broadcast, and a position with no POI.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.maps.GoogleMap;
import com.sysalio.connected.lastmile.activities.PoiDetailsActivity;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoiDetailsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LastMileScreens.forgetDataHolder();
        LastMileScreens.storeTrip(app);
        // The distance is set before open so that it is already in place when the screen builds
        // its texts.
        LastMileDataHolder.getInstance(app).getPoiManager().getPois().get(0).setDistance(800);
    }

    private PoiDetailsActivity open() {
        Intent intent = new Intent(app, PoiDetailsActivity.class).putExtra("lastminute.poiPositionInList", 0);
        PoiDetailsActivity details = Robolectric.buildActivity(PoiDetailsActivity.class, intent).setup().get();
        LastMileScreens.idle();
        return details;
    }

    @Test
    public void showsThePoiAndNavigatesWithAnotherApp() {
        // Registering a resolver for exactly this ACTION_VIEW URI makes the package manager report
        // a navigation app. The URI must match what the screen builds from POI 0's coordinates, or
        // the button is not enabled.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=48.173,11.546"));
        ResolveInfo navigator = new ResolveInfo();
        navigator.activityInfo = new ActivityInfo();
        navigator.activityInfo.packageName = "navigator.example";
        navigator.activityInfo.name = "Navigate";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(navigation, navigator);
        PoiDetailsActivity details = open();

        List<String> texts = LastMileScreens.texts(details);
        assertTrue(texts.contains("Final destination"));
        assertTrue(texts.contains("~ 800m"));
        assertTrue(texts.contains("Spiridon-Louis-Ring 21\nMuenchen\nGermany"));
        GoogleMap map = LastMileScreens.map(details, R.id.map);
        assertEquals(1, map.getMarkers().size());
        // The camera centres on the POI's latitude at zoom 14, with zero tolerance on the zoom.
        assertEquals(48.173, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14, map.getCameraPosition().zoom, 0);

        // Clicking the view labelled "Navigate" must start an ACTION_VIEW carrying the same
        // navigation URI.
        LastMileScreens.click(details.getWindow().getDecorView(), "Navigate");
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("google.navigation:q=48.173,11.546", started.getDataString());
    }

    @Test
    public void aRouteShowsItsDistanceAndMinutesAndATapReturnsThePoi() {
        PoiDetailsActivity details = open();
        View distance = details.findViewById(R.id.distance);
        // Before any route exists, tapping the distance leaves the activity open.
        distance.performClick();
        assertFalse(details.isFinishing());

        Poi poi = LastMileDataHolder.getInstance(app).getPoiManager().getPois().get(0);
        // A route of 1234 m and 899 s is shown as "1.23km (15 min)". 899 s is 14.98 minutes, so
        // the minutes are rounded rather than cut off.
        poi.setRoute(new Route(new ArrayList<GeoPointWrapper>(), 1234, 899, "c"));
        // The screen only picks up the new route after the DISTANCE_UPDATED broadcast, and idle
        // delivers it.
        app.sendBroadcast(new Intent("DISTANCE_UPDATED"));
        LastMileScreens.idle();
        assertTrue(LastMileScreens.texts(details).contains("1.23km (15 min)"));

        // Once a route is shown, tapping the distance finishes with RESULT_OK and hands back
        // position 0.
        distance.performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(0, shadowOf(details).getResultIntent().getIntExtra("lastminute.poiPositionInList", -1));
    }

    @Test
    public void withoutAPoiAtThePositionTheScreenStaysOpenAndStops() {
        // Position 9 has no POI. The screen still starts, the navigate button is not clickable and
        // taps do nothing. The controller is then taken through pause, stop and destroy so that
        // teardown runs without a POI.
        Intent intent = new Intent(app, PoiDetailsActivity.class).putExtra("lastminute.poiPositionInList", 9);
        ActivityController<PoiDetailsActivity> controller = Robolectric.buildActivity(PoiDetailsActivity.class, intent).setup();
        PoiDetailsActivity details = controller.get();

        assertFalse(details.findViewById(R.id.navigate_button).isClickable());
        details.findViewById(R.id.distance).performClick();
        assertFalse(details.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutANavigationAppTheButtonDoesNothing() {
        PoiDetailsActivity details = open();

        View navigate = details.findViewById(R.id.navigate_button);
        // No resolver is registered in this test, so no app handles the navigation intent and the
        // button stays unclickable.
        assertFalse(navigate.isClickable());
    }
}
