/*
 * Keeps a latitude and longitude as integer millionths of a degree in a serializable value that is
 * read from a GeoPoint or raw ints and rebuilt as a new GeoPoint on each asGeoPoint call.
 */
package com.sysalio.connected.lastmile.models;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;

public class GeoPointWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 48.0756 degrees is held as 48075600.
     */
    private final int mLat, mLon;

    public GeoPointWrapper(int lat, int lon) {
        mLat = lat;
        mLon = lon;
    }

    public GeoPointWrapper(GeoPoint geoPoint) {
        this.mLat = geoPoint.getLatitudeE6();
        this.mLon = geoPoint.getLongitudeE6();
    }

    /**
     * @return {@link GeoPoint} from this wrapper
     */
    public GeoPoint asGeoPoint() {
        return new GeoPoint(mLat, mLon);
    }

    public int getLatitudeE6() {
        return mLat;
    }

    public int getLongitudeE6() {
        return mLon;
    }

    @Override
    public String toString() {
        return "Lat:" + mLat + " Lon:" + mLon;
    }
}
