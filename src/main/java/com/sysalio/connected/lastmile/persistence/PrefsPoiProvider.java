/*
 * Reads the four POI types from LastMilePreferences, starts reverse geocoding for any loaded POI
 * lacking city or country, and serves the results through PoiProvider. Construction and each of
 * the four POI getters run loadPois again. So every getter call rereads storage, builds new Poi
 * objects, and may start another geocoding task for each POI still without an address.
 * getLastUpdateTime and getNote return what the latest loadPois computed, without rereading.
 */
package com.sysalio.connected.lastmile.persistence;

import android.content.Context;

import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiType;

/**
 * Implementation of {@link PoiProvider} interface, uses shared preferences as
 * storage for POIs.
 * <p>
 * This class also does reverse geocoding to retrieve address of POIs.
 */
public class PrefsPoiProvider implements PoiProvider {

	private final Context context;
	private Poi nextDestination;
	private Poi finalDestination;
	private Poi carLocation;
	private Poi lastDestination;
	private long lastUpdateTime;
	private String note;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the application context.
	 */
	public PrefsPoiProvider(Context context) {
		this.context = context;
		loadPois();
	}

	/**
	 * loadPoi returns null for a type whose stored latitude or longitude is 0, so any of these
	 * fields may be null.
	 */
	private void loadPois() {
		nextDestination = LastMilePreferences.loadPoi(context,
				PoiType.NEXT_DESTINATION);
		lastDestination = LastMilePreferences.loadPoi(context,
				PoiType.LAST_DESTINATION);
		carLocation = LastMilePreferences.loadPoi(context, PoiType.CAR_LOCATION);
		finalDestination = LastMilePreferences.loadPoi(context,
				PoiType.FINAL_DESTINATION);
		updateLastUpdateTime();
		reverseGeocodeMissing();
		note = LastMilePreferences.getPoiNote(context);
	}

	/**
	 * hasAddress needs both country and city to be non-empty, so a POI with only a street is still
	 * geocoded.
	 */
	private void reverseGeocodeMissing() {
		if (nextDestination != null && !nextDestination.hasAddress()) {
			nextDestination.reverseGeocode();
		}
		if (carLocation != null && !carLocation.hasAddress()) {
			carLocation.reverseGeocode();
		}
		if (finalDestination != null && !finalDestination.hasAddress()) {
			finalDestination.reverseGeocode();
		}
		if (lastDestination != null && !lastDestination.hasAddress()) {
			lastDestination.reverseGeocode();
		}
	}

	/**
	 * Takes the largest update time among next destination, car location and final destination.
	 * The last destination is not counted, and with none of the three loaded the result stays 0.
	 */
	private void updateLastUpdateTime() {
		lastUpdateTime = 0;
		if (nextDestination != null
				&& lastUpdateTime < nextDestination.getUpdateTime()) {
			lastUpdateTime = nextDestination.getUpdateTime();
		}
		if (carLocation != null
				&& lastUpdateTime < carLocation.getUpdateTime()) {
			lastUpdateTime = carLocation.getUpdateTime();
		}
		if (finalDestination != null
				&& lastUpdateTime < finalDestination.getUpdateTime()) {
			lastUpdateTime = finalDestination.getUpdateTime();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getCarLocation() {
		loadPois();
		return carLocation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getNextDestination() {
		loadPois();
		return nextDestination;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getFinalDestination() {
		loadPois();
		return finalDestination;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Poi getLastDestination() {
		loadPois();
		return lastDestination;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public String getNote() {
		return note;
	}
}
