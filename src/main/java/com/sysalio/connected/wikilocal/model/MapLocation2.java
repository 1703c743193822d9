package com.sysalio.connected.wikilocal.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Pojo LocationValueObject reference for latitude and longitude values uses degree of nearness and not dummy field comparison.
 */
public class MapLocation2 implements Parcelable, Serializable {

    /**
    * Serial UID.
    */
   private static final long serialVersionUID = 1L;

    /**
    * Static error location.
    */
   public static final MapLocation2 ERROR_LOCATION = new MapLocation2(0.0d, 0.0d);

    /** Constant tolerance for differences in the latitude / longitude values. */
    private final double TOLERANCE = 0.00001d;
    /** Latitude. */
    private final double mLatitude;

    /** Longitude. */
    private final double mLongitude;

    /**
     * Constructor.
     * @param latitude the latitude to set.
     * @param longitude the longitude to set.
     */
    public MapLocation2(final double latitude, final double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Simple implementation of a distance calculation.
     * @param location the other location to calculate the distance with.
     * @return the simplified distance.
     */
    private double distanceTo(final MapLocation2 location) {
        // Euclidean distance in degrees with no correction for latitude. Example: differences of
        // 0.000003 and 0.000004 give 0.000005.
        double latDiff = Math.abs(mLatitude - location.getLatitude());
        double longDiff = Math.abs(mLongitude - location.getLongitude());

        return Math.hypot(latDiff, longDiff);
    }



    /**
     * @param location
     *            to convert
     * @return MapLocation from Android Location
     */
    public static MapLocation2 valueOf(Location location) {
        // The location must not be null. Only latitude and longitude are taken over.
        return new MapLocation2(location.getLatitude(), location.getLongitude());
    }

    /**
     * {@inheritDoc}.
     * Returns true if the value is near an other location within the tolerance range.
     *
     * @param o the other location.
     * @return if true -> the locations are the same -> otherwise -> false.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof MapLocation2)) {
            return false;
        }
        // Strictly below TOLERANCE counts as equal, so the 0.000005 example above is equal. Any
        // location within that range of 0,0 also equals ERROR_LOCATION.
        return (distanceTo((MapLocation2) o) < TOLERANCE);
    }


    /**
     * {@inheritDoc}.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Each coordinate's 64-bit pattern is folded to 32 bits by xor-ing its high and low
        // halves, then combined with the factor 31.
        temp = Double.doubleToLongBits(mLatitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        return "MapLocation [mLatitude=" + mLatitude + ", mLongitude=" + mLongitude + "]";
    }

//  ---------------------------------------------------------------------------------------------------- Parcelable -
    /**
     * The creator constant.
     */
    public static final Parcelable.Creator<MapLocation2> CREATOR = new Parcelable.Creator<MapLocation2>() {
        @Override
        public MapLocation2 createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first value read is the latitude, as
            // written by writeToParcel.
            return new MapLocation2(source.readDouble(), source.readDouble());
        }

        @Override
        public MapLocation2[] newArray(int size) {
            return new MapLocation2[size];
        }
    };

    /**
     * {@inheritDoc}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);

    }
}
