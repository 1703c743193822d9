/*
 * Serves fixed sample POIs through the PoiProvider interface. The constructor calls initPois once,
 * which builds car location, final, next and last destination POIs from hard-coded coordinates and
 * address parts. The getters then return those same objects on every call. The last destination is
 * built and then set to null, so getLastDestination returns null. The update time is read from the
 * clock on each call, and the note is always empty.
 */
package com.sysalio.connected.lastmile.persistence;

import android.content.Context;

import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiType;

/**
 * Mock implementation of {@link PoiProvider} interface, providing hardcoded
 * values.
 */
public class MockPoiProvider implements PoiProvider {

	private Poi nextDestination;
	private Poi lastDestination;
	private Poi carLocation;
	private Poi finalDestination;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the application {@link Context}.
	 */
	public MockPoiProvider(Context context) {
		initPois(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getCarLocation() {
		return carLocation;
	}

	void initPois(Context context) {
		// Degrees are scaled to millionths and truncated toward zero by the int cast.
		GeoPointWrapper carLocationPoint = new GeoPointWrapper(
				(int) (48.075670 * 1E6), (int) (11.660957 * 1E6));
		carLocation = new Poi(PoiType.CAR_LOCATION, carLocationPoint, "Muenchen",
				"Street", "1", "", "", "here is my car",
				System.currentTimeMillis(), context);

		GeoPointWrapper finalDestinationPoint = new GeoPointWrapper(
				(int) (48.120415 * 1E6), (int) (11.534991 * 1E6));

		finalDestination = new Poi(PoiType.FINAL_DESTINATION, finalDestinationPoint,
				"Muenchen", "Street", "2", "", "", "i wanna be here",
				System.currentTimeMillis(), context);

		GeoPointWrapper nextDestinationPoint = new GeoPointWrapper(
				(int) (48.091381 * 1E6), (int) (11.597443 * 1E6));
		nextDestination = new Poi(PoiType.NEXT_DESTINATION, nextDestinationPoint,
				"Muenchen", "Street ", "3", "", "", "pass me ;)",
				System.currentTimeMillis(), context);

		GeoPointWrapper lastDestinationPoint = new GeoPointWrapper(
				(int) (48.193030 * 1E6), (int) (11.557310 * 1E6));
		lastDestination = new Poi(PoiType.LAST_DESTINATION, lastDestinationPoint,
				"Muenchen", "Street ", "4", "", "", "I was here",
				System.currentTimeMillis(), context);
		lastDestination = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getNextDestination() {
		return nextDestination;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getFinalDestination() {
		return finalDestination;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getLastDestination() {
		return lastDestination;
	}

	@Override
	public long getLastUpdateTime() {
		// Gives a fresh timestamp on each call rather than any POI's update time.
		return System.currentTimeMillis();
	}

	@Override
	public String getNote() {
		return "";
	}
}
