package com.sysalio.connected.wikilocal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A simple POJO-like value class - equals comparison takes the values into account but uses degree of nearness instead of exact equals.
 */
public class MapLocation implements Parcelable, Serializable {
	/**
	 * Generated serial UID.
	 */
	private static final long serialVersionUID = 9025123289842391324L;

	/** Constant tolerance for differences in the latitude / longitude values. */
	private final double TOLERANCE = .00001d;

	/** Latitude */
	private final double mLatitude;

	/** Longitude */
	private final double mLongitude;

	/**
	 * Default constructor.
	 *
	 * @param latitude the latitude to set
	 * @param longitude the longitude to set
	 */
	public MapLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/**
	 * Simple implementation of a distance calculation.
	 *
	 * @param location the other location to calculate the distance with
	 * @return the simplified distance
	 */
	private double distanceTO(MapLocation location) {
		// Distance is measured in degrees, not metres, and a degree of longitude weighs the same
		// as a degree of latitude. Example: differences of 0.000003 and 0.000004 give 0.000005.
		double latDiff = Math.abs(mLatitude - location.getLatitude());
		double longDiff = Math.abs(mLongitude - location.getLongitude());

		return Math.hypot(latDiff, longDiff);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns true if the value is near an other location within the tolerance range.
	 *
	 * @param object the other location
	 * @return if true -> the locations are the same -> otherwise -> false
	 */
	@Override
	public boolean equals(Object object) {
		if(!(object instanceof MapLocation)) {
			return false;
		} else {
			// Equal when that distance is strictly below TOLERANCE, so the example above counts as
			// equal. Null or any other type gives false.
			return distanceTO((MapLocation) object) < TOLERANCE;
		}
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

	//  ---------------------------------------------------------------------------------------------------- Parcelable -
	/** The creator constant. */
	public static final Parcelable.Creator<MapLocation> CREATOR = new Parcelable.Creator<MapLocation>() {
		@Override
		public MapLocation createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first double read is the latitude,
			// matching the write order in writeToParcel.
			return new MapLocation(source.readDouble(), source.readDouble());
		}

		@Override
		public MapLocation[] newArray(int size) {
			return new MapLocation[size];
		}
	};

	/**
     * {@inheritDoc}
     */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(mLatitude);
		dest.writeDouble(mLongitude);
	}
}
