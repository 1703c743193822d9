package com.sysalio.connected.lastmile.persistence;

import com.sysalio.connected.lastmile.models.Poi;

/**
 * This interface provides all stored POIs (car location, final destination,
 * etc.), this might be just a wrapper to some other storage, see
 * {@link PrefsPoiProvider} class.
 */
public interface PoiProvider {

	/**
	 * @return POI object for car location, may be <code>null</code>
	 */
	public Poi getCarLocation();

	/**
	 * @return POI object for the next destination, may be <code>null</code>
	 */
	public Poi getNextDestination();

	/**
	 * @return POI object for the final car destination, may be
	 *         <code>null</code>
	 */
	public Poi getFinalDestination();

	/**
	 * @return POI object for the last car destination, may be
	 *         <code>null</code>
	 */
	public Poi getLastDestination();

	/**
	 * @return time in milliseconds of latest update time of POI data.
	 */
	public long getLastUpdateTime();

	/**
	 * @return stored note or empty string if not stored
	 */
	public String getNote();
}
