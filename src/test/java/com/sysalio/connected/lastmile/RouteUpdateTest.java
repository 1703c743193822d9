/*
 * Checks RouteUpdateService, fed with location fixes. Each fix sets every POI's distance to the
 * straight-line distance times 1.1, rounded. For POIs that are close enough it fetches walking
 * routes, and it sends DISTANCE_UPDATED broadcasts, which the map uses to draw the selected POI's
 * route. setUp resets the held data and calls StandIn.start before each test. Direct calls also
 * check that RouteParser and RouteParserTask give null for answers without a usable route.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;

import org.junit.Before;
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
import com.google.android.gms.maps.model.Polyline;
import com.sysalio.connected.StandIn;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.business.route.RouteParser;
import com.sysalio.connected.lastmile.business.route.RouteParserTask;
import com.sysalio.connected.lastmile.business.service.RouteUpdateService;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The phone's location drives the route service: distances, walking routes from the stand-in
 * directions server, and the broadcast that the map draws the chosen route from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RouteUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LastMileScreens.forgetDataHolder();
        StandIn.start();
    }

    @Test
    public void aFixGivesDistancesAndRoutesToNearPoisAndTheMapDrawsTheChosenOne() throws Exception {
        // From the fix used below, the final destination is about 0.11 degrees north (about 12.3
        // km) and 0.07 degrees east (about 5.3 km), roughly 13.4 km away. Only it gets no route.
        // The next destination and the car are a few hundred metres from the fix.
        LastMileScreens.save(app, PoiType.FINAL_DESTINATION, 48250000, 11650000, "Freisinger Landstrasse", "1");
        LastMileScreens.save(app, PoiType.NEXT_DESTINATION, 48135100, 11576200, "Viktualienmarkt", "3");
        LastMileScreens.save(app, PoiType.CAR_LOCATION, 48137154, 11576124, "Marienplatz", "8");
        ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
        MapViewActivity activity = controller.get();
        LastMileScreens.idle();
        GoogleMap map = LastMileScreens.map(activity, R.id.D);
        View mapView = LastMileScreens.mapFragment(activity, R.id.D).getView();
        // Tapping the car marker (index 2) selects it. The route item stays disabled until a route
        // has arrived.
        LastMileScreens.tap(mapView, map.getProjection().toScreenLocation(map.getMarkers().get(2).getPosition()));
        MenuItem routeItem = LastMileScreens.actionMenu(activity).findItem(R.id.ac);
        assertFalse(routeItem.isEnabled());

        Location fix = LastMileScreens.fix(app, 48.1395, 11.5790);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RouteUpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the service from the
        // recorded intent and starts it by hand.
        Robolectric.buildService(RouteUpdateService.class, started).create().startCommand(0, 1);
        List<Poi> pois = LastMileDataHolder.getInstance(app).getPoiManager().getPois();
        // Routes arrive asynchronously. The test waits for the next destination (index 1) and the
        // car (index 2).
        StandIn.await(() -> pois.get(1).getRoute() != null && pois.get(2).getRoute() != null);

        for (Poi poi : pois) {
            // For example, a straight-line distance of 400 m is stored as 440.
            assertEquals(Math.round(poi.calculateDistanceToPoint(fix) * 1.1), poi.getDistance());
        }
        assertNull(pois.get(0).getRoute());
        for (Poi poi : pois.subList(1, 3)) {
            Route route = poi.getRoute();
            List<GeoPointWrapper> points = route.getPointList();
            // Each route begins at the fix (48.1395 is 48139500 microdegrees) and ends at its POI,
            // within the tolerance of assertNear. Its length is never shorter than the straight
            // line.
            assertNear(48139500, 11579000, points.get(0));
            assertNear(poi.getGeoPoint().getLatitudeE6(), poi.getGeoPoint().getLongitudeE6(),
                    points.get(points.size() - 1));
            assertTrue(route.getDistance() >= poi.calculateDistanceToPoint(fix));
            assertTrue(route.getDuration() > 0);
        }
        long broadcasts = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "DISTANCE_UPDATED".equals(intent.getAction())).count();
        // Five DISTANCE_UPDATED broadcasts are expected, written as 3 + 2 for three POIs and two
        // routes.
        assertEquals(3 + 2, broadcasts);

        // The chosen POI's route came with a broadcast: the map draws it and offers the route item.
        assertTrue(routeItem.isEnabled());
        // The expected line uses the same "lat,lon" text as lines(). Dividing each microdegree
        // value by 1E6 must give the same double the map holds, or the string comparison fails.
        List<String> route = new ArrayList<String>();
        for (GeoPointWrapper point : pois.get(2).getRoute().getPointList()) {
            route.add(point.getLatitudeE6() / 1E6 + "," + point.getLongitudeE6() / 1E6);
        }
        assertEquals(List.of(route), lines(map));
        // Selecting the route item again still leaves exactly one line, identical to the first,
        // rather than drawing a second one.
        activity.onOptionsItemSelected(routeItem);
        assertEquals(List.of(route), lines(map));

        // Tearing the activity down must also stop the service.
        controller.pause().stop().destroy();
        assertEquals(RouteUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void walkingAwayFromTheFirstPoiOrAlongItStillUpdatesEveryDistance() {
        // Both farther than 10 km, so no route is asked for. The last fix keeps the first POI's
        // distance within 10 m and changes the second's.
        LastMileScreens.save(app, PoiType.FINAL_DESTINATION, 48300000, 11750000, "Freisinger Landstrasse", "1");
        // This car lies 0.17 degrees of longitude (about 12.7 km) east of the fixes, also beyond
        // routing range.
        LastMileScreens.save(app, PoiType.CAR_LOCATION, 48140000, 11750000, "Wasserburger Landstrasse", "8");
        // No activity is built in this test, so the manager is refreshed by hand to load the saved
        // POIs.
        LastMileDataHolder.getInstance(app).getPoiManager().refresh();
        List<Poi> pois = LastMileDataHolder.getInstance(app).getPoiManager().getPois();
        RouteUpdateService service = Robolectric.buildService(RouteUpdateService.class).create().get();
        for (double[] place : new double[][] {{48.1395, 11.5790}, {48.1380, 11.5770}}) {
            Location fix = new Location("gps");
            fix.setLatitude(place[0]);
            fix.setLongitude(place[1]);
            service.onStartCommand(new Intent().putExtra("lastminute.positionChanged", fix), 0, 1);
            for (Poi poi : pois) {
                assertEquals(Math.round(poi.calculateDistanceToPoint(fix) * 1.1), poi.getDistance());
            }
        }
        int first = pois.get(0).getDistance();
        Location along = new Location("gps");
        along.setLatitude(48.1375);
        along.setLongitude(11.5781);
        // The first POI's distance stays as it was, yet the second is still recalculated. One
        // unchanged POI does not stop the others from being updated.
        service.onStartCommand(new Intent().putExtra("lastminute.positionChanged", along), 0, 1);
        assertEquals(first, pois.get(0).getDistance());
        assertEquals(Math.round(pois.get(1).calculateDistanceToPoint(along) * 1.1), pois.get(1).getDistance());
    }

    @Test
    public void anOverLimitOrIncompleteAnswerGivesNoRoute() throws Exception {
        // An OVER_QUERY_LIMIT answer gives null. So does an OK answer whose leg has a distance but
        // no duration.
        assertNull(RouteParser.parse(new JSONObject("{\"routes\":[],\"status\":\"OVER_QUERY_LIMIT\"}")));
        assertNull(RouteParser.parse(new JSONObject("{\"routes\":[{\"copyrights\":\"c\",\"overview_polyline\":"
                + "{\"points\":\"_p~iF~ps|U\"},\"legs\":[{\"distance\":{\"value\":1234}}]}],\"status\":\"OK\"}")));

        final List<Route> parsed = new ArrayList<Route>();
        // The task parses off the main thread and hands its result to the callback. An empty JSON
        // object gives null there, and the POI passed is null. The test waits because the result
        // comes later.
        new RouteParserTask((route, poi) -> parsed.add(route), null).execute(new JSONObject());
        StandIn.await(() -> !parsed.isEmpty());
        assertNull(parsed.get(0));
    }

    /** The lines on the map, each as its points. */
    private static List<List<String>> lines(GoogleMap map) {
        // Lines are collected in the order the map returns them, each point as "lat,lon" in
        // degrees, to match the strings built in the test.
        List<List<String>> lines = new ArrayList<List<String>>();
        for (Polyline line : map.getPolylines()) {
            List<String> points = new ArrayList<String>();
            for (LatLng point : line.getPoints()) {
                points.add(point.latitude + "," + point.longitude);
            }
            lines.add(points);
        }
        return lines;
    }

    /** The polyline keeps 1e-5 degrees, and the decoder may lose one more microdegree. */
    private static void assertNear(int latitudeE6, int longitudeE6, GeoPointWrapper point) {
        // The tolerance of 6 microdegrees comes from rounding to 1e-5 degrees (at most 5
        // microdegrees) plus one more from decoding. For example, 48137154 may come back as
        // 48137150.
        assertEquals(latitudeE6, point.getLatitudeE6(), 6);
        assertEquals(longitudeE6, point.getLongitudeE6(), 6);
    }
}
