/*
 * Checks compass bearings between points a quarter of the equator apart, and that the distance
 * from a point to itself is zero.
 */
package com.sysalio.connected.wikilocal.util;

import static org.junit.Assert.assertEquals;

import com.sysalio.connected.wikilocal.Constants.Bearing;
import com.sysalio.connected.wikilocal.model.MapLocation2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Directions between places.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void bearingHoldsForPlacesFarApart() {
        assertEquals(Bearing.E, LocationHelper.bearing(new MapLocation2(0, 0), new MapLocation2(0, 90)));
        assertEquals(Bearing.W, LocationHelper.bearing(new MapLocation2(0, 0), new MapLocation2(0, -90)));
    }

    @Test
    public void thePlaceItselfIsNoDistanceAway() {
        MapLocation2 place = new MapLocation2(48.130037, 11.5755);
        // A tolerance of 0 demands exactly 0 meters, not just a tiny rounding error.
        assertEquals(0, LocationHelper.distanceMeters(place, place), 0);
    }
}
