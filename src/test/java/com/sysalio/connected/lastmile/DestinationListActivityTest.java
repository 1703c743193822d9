/*
 * Tests the destination list built from a stored trip: its rows' titles, distances and addresses
 * in metric and imperial units, and deleting the car's location everywhere it appears. It also
 * covers keeping the search text across a restart and passing a choice made in the details screen
 * back to the caller. Each test starts without a data holder and with the final destination, next
 * destination and car location saved in preferences.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sysalio.connected.lastmile.activities.DestinationListActivity;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.activities.PoiDetailsActivity;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DestinationListActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LastMileScreens.forgetDataHolder();
        // Preferences hold the trip before any screen opens.
        LastMileScreens.storeTrip(app);
    }

    private ActivityController<DestinationListActivity> open() {
        ActivityController<DestinationListActivity> controller =
                Robolectric.buildActivity(DestinationListActivity.class).setup();
        // Running the looper after setup lets the list finish loading before a test reads it.
        LastMileScreens.idle();
        return controller;
    }

    @Test
    public void rowsShowTitleDistanceAndAddressInTheChosenUnits() {
        List<Poi> pois = LastMileDataHolder.getInstance(app).getPoiManager().getPois();
        pois.get(0).setDistance(2000);
        pois.get(1).setDistance(900);
        // A next destination with a route shows the route's 1234 m as 1.23km, not its own 900 m.
        pois.get(1).setRoute(new Route(new ArrayList<GeoPointWrapper>(), 1234, 899, "c"));
        DestinationListActivity list = open().get();

        List<String> texts = LastMileScreens.texts(list);
        assertTrue(texts.get(0).startsWith("Last update: "));
        assertEquals("Final destination", texts.get(1));
        // Without a route, the 2000 m set above shows as ~ 2km.
        assertEquals("~ 2km", texts.get(2));
        assertEquals("Spiridon-Louis-Ring 21 80331 Muenchen", texts.get(3));
        assertEquals("Next destination", texts.get(4));
        assertEquals("1.23km", texts.get(5));
        assertTrue(texts.contains("Marienplatz 8 80331 Muenchen"));

        LastMilePreferences.setUseMetricSystem(app, false);
        app.sendBroadcast(new Intent("DISTANCE_UPDATED"));
        LastMileScreens.idle();
        // After switching to miles, DISTANCE_UPDATED refreshes the rows: 2000 m divided by
        // 1609.344 m per mile gives 1.2427, shown as ~ 1.24mi.
        assertEquals("~ 1.24mi", LastMileScreens.texts(list).get(2));
    }

    @Test
    public void deletingTheCarRemovesItFromListStoreAndMap() {
        DestinationListActivity list = open().get();
        ListView rows = list.findViewById(android.R.id.list);

        // Row 2 is the car location, after the final and the next destination; checking it makes
        // Delete act on it.
        rows.setItemChecked(2, true);
        LastMileScreens.idle();
        LastMileScreens.click(list.getWindow().getDecorView(), "Delete");

        // The deletion reaches the list, the POI manager, the saved CAR_LOCATION and a map opened
        // afterwards, each left with the two destinations.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(2, LastMileDataHolder.getInstance(app).getPoiManager().getPois().size());
        assertNull(LastMilePreferences.loadPoi(app, PoiType.CAR_LOCATION));
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        assertEquals(2, LastMileScreens.map(map, R.id.D).getMarkers().size());
    }

    @Test
    public void searchTextIsKeptAndLongPressOffersToClearIt() {
        ActivityController<DestinationListActivity> controller = open();
        ((EditText) controller.get().findViewById(R.id.n)).setText("Olympia");
        // Destroying the screen and opening a new one must bring back the typed text.
        controller.pause().stop().destroy();

        DestinationListActivity list = open().get();
        EditText field = list.findViewById(R.id.n);
        assertEquals("Olympia", field.getText().toString());

        field.performLongClick();
        // A long press on the search field opens a dialog whose Clear button empties the field.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        LastMileScreens.click(popup.getWindow().getDecorView(), "Clear");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void tapOpensDetailsAndAConfirmedChoiceGoesBackToTheMap() {
        DestinationListActivity list = open().get();
        ListView rows = list.findViewById(android.R.id.list);

        // Tapping row 1 starts PoiDetailsActivity with that position in the extra.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("lastminute.poiPositionInList", -1));

        Intent choice = new Intent().putExtra("lastminute.poiPositionInList", 1);
        // An OK result from the details screen with a position makes the list finish with OK and
        // the same position, so the choice reaches whoever opened the list.
        shadowOf(list).receiveResult(details, Activity.RESULT_OK, choice);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("lastminute.poiPositionInList", -1));
    }
}
