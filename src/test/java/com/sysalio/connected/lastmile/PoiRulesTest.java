/*
 * Checks the rules under the screens. These are POIs kept in preferences, the manager's ordered
 * list, a POI's address lookup and serialization, icon choice by POI type and car heading, and
 * metric and imperial distance text. LastMileScreens.save takes coordinates as integer
 * microdegrees, so 48137154 means 48.137154 degrees. Each test resets the held data first.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.StandIn;
import com.sysalio.connected.lastmile.business.poi.PoiManager;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;
import com.sysalio.connected.lastmile.utils.ImperialSettings;
import com.sysalio.connected.lastmile.utils.MetricSettings;
import com.sysalio.connected.lastmile.utils.PoiType;
import com.sysalio.connected.lastmile.utils.PoiTypeResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the screens rest on: the POI store, the manager's list, icons and distances.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LastMileScreens.forgetDataHolder();
    }

    @Test
    public void preferencesKeepAPoiUntilCleared() {
        // Before anything is stored, metric units are on and the note is empty.
        assertTrue(LastMilePreferences.isUseMetricSystem(app));
        assertEquals("", LastMilePreferences.getPoiNote(app));
        LastMileScreens.save(app, PoiType.CAR_LOCATION, 48137154, 11576124, "Marienplatz", "8");

        assertEquals("Marienplatz", LastMilePreferences.loadPoi(app, PoiType.CAR_LOCATION).getStreet());

        LastMilePreferences.clearPoi(app, PoiType.CAR_LOCATION.name());
        assertNull(LastMilePreferences.loadPoi(app, PoiType.CAR_LOCATION));
        // A POI saved with latitude 0 loads as null, the same as a cleared one.
        LastMileScreens.save(app, PoiType.CAR_LOCATION, 0, 11576124, "Marienplatz", "8");
        assertNull(LastMilePreferences.loadPoi(app, PoiType.CAR_LOCATION));
    }

    @Test
    public void refreshListsFinalNextLastCarAndDropsANextEqualToTheFinal() {
        LastMileScreens.save(app, PoiType.CAR_LOCATION, 48137154, 11576124, "Marienplatz", "8");
        LastMileScreens.save(app, PoiType.LAST_DESTINATION, 48140000, 11560000, "Karlsplatz", "1");
        LastMileScreens.save(app, PoiType.NEXT_DESTINATION, 48152000, 11592000, "Englischer Garten", "1");
        LastMileScreens.save(app, PoiType.FINAL_DESTINATION, 48173000, 11546000, "Spiridon-Louis-Ring", "21");
        // The car was saved first, yet the manager lists the POIs as final, next, last, then car.
        // The order comes from the type, not from when each POI was saved.
        PoiManager manager = new PoiManager(app, new PrefsPoiProvider(app));
        assertEquals(List.of(PoiType.FINAL_DESTINATION, PoiType.NEXT_DESTINATION, PoiType.LAST_DESTINATION,
                PoiType.CAR_LOCATION), manager.getPois().stream().map(Poi::getType).toList());

        // clearLastDestination removes the POI both from the list and from preferences.
        manager.clearLastDestination();
        assertEquals(3, manager.getPois().size());
        assertNull(LastMilePreferences.loadPoi(app, PoiType.LAST_DESTINATION));

        // This next destination lies at other coordinates than the final, but it has the same
        // street and house number. After refresh it is gone, leaving only the final destination
        // and the car, since the last destination was cleared above.
        LastMileScreens.save(app, PoiType.NEXT_DESTINATION, 48170000, 11540000, "Spiridon-Louis-Ring", "21");
        manager.refresh();
        assertEquals(List.of(PoiType.FINAL_DESTINATION, PoiType.CAR_LOCATION),
                manager.getPois().stream().map(Poi::getType).toList());
    }

    @Test
    public void aLookupThatFindsNoAddressTellsItsListenersAndAPoiSerializes() throws Exception {
        Poi poi = new Poi(PoiType.CAR_LOCATION, new GeoPointWrapper(48137154, 11576124), "", "Marienplatz", "8",
                "", "", "", 1_700_000_000_000L, app);
        List<String> told = new ArrayList<>();
        // The listener is registered after the lookup starts, and the test waits until it has been
        // called. The lookup finds no address, so hasAddress is false, and preferences hold the
        // POI with the street it was built with.
        poi.reverseGeocode();
        poi.registerListener(() -> told.add("address"));
        StandIn.await(() -> !told.isEmpty());
        assertFalse(poi.hasAddress());
        assertEquals("Marienplatz", LastMilePreferences.loadPoi(app, PoiType.CAR_LOCATION).getStreet());

        // A Java serialization round trip must keep the geo point, checked here through its
        // latitude in microdegrees.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(poi);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(poi.getGeoPoint().getLatitudeE6(), ((Poi) copy).getGeoPoint().getLatitudeE6());
    }

    @Test
    public void iconsFollowTypeAndCarHeading() {
        // Heading boundaries: 0 to 11 and 349 to 360 give T, 12 gives aa, 180 gives ai and 348
        // gives ab. Values outside 0 to 360, such as 361 and -1, give d.
        assertEquals(R.drawable.T, PoiTypeResolver.getHeadingIconResId(0));
        assertEquals(R.drawable.T, PoiTypeResolver.getHeadingIconResId(11));
        assertEquals(R.drawable.aa, PoiTypeResolver.getHeadingIconResId(12));
        assertEquals(R.drawable.ai, PoiTypeResolver.getHeadingIconResId(180));
        assertEquals(R.drawable.ab, PoiTypeResolver.getHeadingIconResId(348));
        assertEquals(R.drawable.T, PoiTypeResolver.getHeadingIconResId(349));
        assertEquals(R.drawable.T, PoiTypeResolver.getHeadingIconResId(360));
        assertEquals(R.drawable.d, PoiTypeResolver.getHeadingIconResId(361));
        assertEquals(R.drawable.d, PoiTypeResolver.getHeadingIconResId(-1));

        // The next destination has different icons on the map (g) and in the list (j).
        assertEquals(R.drawable.g, PoiTypeResolver.getMapIconResId(PoiType.NEXT_DESTINATION, app));
        assertEquals(R.drawable.j, PoiTypeResolver.getListIconResId(PoiType.NEXT_DESTINATION, app));
        // Once the car heading is 90, the car uses X both on the map and in the list, so its icon
        // follows the stored heading.
        LastMilePreferences.setCarHeading(app, 90);
        assertEquals(R.drawable.X, PoiTypeResolver.getMapIconResId(PoiType.CAR_LOCATION, app));
        assertEquals(R.drawable.X, PoiTypeResolver.getListIconResId(PoiType.CAR_LOCATION, app));
    }

    @Test
    public void distancesInMetricAndImperialUnits() {
        MetricSettings metric = new MetricSettings(app);
        // 1234 m becomes "1.23km" and 1199 m stays in metres, so the switch to kilometres lies
        // between those two values. A negative distance gives "0km".
        assertEquals("1.23km", metric.formatDistance(1234));
        assertEquals("1199m", metric.formatDistance(1199));
        assertEquals("0km", metric.formatDistance(-1));
        ImperialSettings imperial = new ImperialSettings(app);
        // 2000 m is 1.2427 mi, shown as 1.24. 100 m is 109.36 yd, shown as 109. 10 m is 32.8 ft,
        // shown as 32, so feet are cut off rather than rounded.
        assertEquals("1.24mi", imperial.formatDistance(2000));
        assertEquals("109yd", imperial.formatDistance(100));
        assertEquals("32ft", imperial.formatDistance(10));
    }
}
