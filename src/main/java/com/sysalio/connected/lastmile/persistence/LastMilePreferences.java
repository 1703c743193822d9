package com.sysalio.connected.lastmile.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiType;
import com.google.android.maps.GeoPoint;

/**
 * Manages information about related car points and loads them into {@link Poi} objects.
 */
public class LastMilePreferences {

	/**
	 * All values live in one private preferences file. POI keys are the
	 * type name plus a suffix, so CAR_LOCATION with POI_CITY gives "CAR_LOCATIONPOI_CITY". The
	 * suffixes, including the spelling ARREACODE, must match across loadPoi, clearPoi and savePoi.
	 */
	private static final String PREFS_NAME = "lastmile.preferences";

	/**
	 * Gets the car orientation.
	 * 
	 * @param context
	 *            the context.
	 * @return the car orientation if stored already or 0 otherwise.
	 */
	public static int getCarHeading(Context context) {

		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to 0 when no heading was stored.
		return prefs.getInt("carHeading", 0);
	}

	/**
	 * Loads POI data from preferences store.
	 * 
	 * @param context
	 *            the application context.
	 * @param poiType
	 *            the type of POI to load.
	 * @return the loaded POI.
	 */
	public static Poi loadPoi(Context context, PoiType poiType) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		final GeoPoint geoPoint = new GeoPoint(prefs.getInt(poiType.name()
				+ "POI_LATITUDE", 0), prefs.getInt(poiType.name()
				+ "POI_LONGITUDE", 0));

		// A coordinate that was never stored reads back as 0, so either one being 0 counts as no
		// stored POI and null is returned.
		if (geoPoint.getLatitudeE6() == 0 || geoPoint.getLongitudeE6() == 0) {
			return null;
		}

		// Missing address parts load as empty strings, never null, which equals and hasAddress
		// rely on.
		final String city = prefs.getString(poiType.name() + "POI_CITY", "");
		final String street = prefs
				.getString(poiType.name() + "POI_STREET", "");
		final String houseNumber = prefs.getString(poiType.name()
				+ "POI_HOUSENUMBER", "");
		final String areaCode = prefs.getString(poiType.name()
				+ "POI_ARREACODE", "");
		final String country = prefs.getString(poiType.name() + "POI_COUNTRY",
				"");
		final String snippetText = prefs.getString(poiType.name()
				+ "POI_SNIPPETTEXT", "");
		final long lastUpdate = prefs.getLong(poiType.name()
				+ "POI_LASTUPDATE", 0L);

		// The POI gets the caller's context so it can resolve its title and geocode itself.
		return new Poi(poiType, new GeoPointWrapper(geoPoint), city, street,
				houseNumber, areaCode, country, snippetText, lastUpdate,
				context);
	}

	/**
	 * Sets the car orientation.
	 * 
	 * @param context
	 *            the context.
	 * @param heading
	 *            the car orientation.
	 */
	public static void setCarHeading(Context context, int heading) {

		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("carHeading", heading);
		editor.commit();
	}

	/**
	 * Removes POI from the store.
	 * 
	 * @param context
	 *            the context.
	 * @param poiType
	 *            type of POI.
	 */
	public static void clearPoi(Context context, String poiType) {
		// poiType must be the PoiType name, because loadPoi builds its keys from name().
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();

		editor.remove(poiType + "POI_LATITUDE");
		editor.remove(poiType + "POI_LONGITUDE");
		editor.remove(poiType + "POI_CITY");
		editor.remove(poiType + "POI_STREET");
		editor.remove(poiType + "POI_HOUSENUMBER");
		editor.remove(poiType + "POI_ARREACODE");
		editor.remove(poiType + "POI_COUNTRY");
		editor.remove(poiType + "POI_SNIPPETTEXT");
		editor.remove(poiType + "POI_LASTUPDATE");

		editor.commit();
	}

	/**
	 * Saves single POI in preference store.
	 * 
	 * @param context
	 *            the context.
	 * @param poiType
	 *            the type of the poi.
	 * @param poi
	 *            the POI to save.
	 */
	public static void savePoi(Context context, String poiType, Poi poi) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();

		// Needs a POI with a non-null geo point. The same nine keys that clearPoi removes are
		// written here.
		editor.putInt(poiType + "POI_LATITUDE", poi.getGeoPoint()
				.getLatitudeE6());
		editor.putInt(poiType + "POI_LONGITUDE", poi.getGeoPoint()
				.getLongitudeE6());
		editor.putString(poiType + "POI_STREET", poi.getStreet());
		editor.putString(poiType + "POI_SNIPPETTEXT", poi.getSnippetText());
		editor.putString(poiType + "POI_HOUSENUMBER", poi.getHouseNumber());
		editor.putString(poiType + "POI_COUNTRY", poi.getCountry());
		editor.putString(poiType + "POI_CITY", poi.getCity());
		editor.putString(poiType + "POI_ARREACODE", poi.getAreaCode());
		editor.putLong(poiType + "POI_LASTUPDATE", poi.getUpdateTime());

		editor.commit();
	}

	/**
	 * Sets the boolean value indicating, which measurement system to be used.
	 * 
	 * True if metric system is used. False if no metric system is used.
	 * 
	 * @param context
	 *            the application context.
	 * @param useMetric
	 *            true to set metric system.
	 */
	public static void setUseMetricSystem(Context context,
			boolean useMetric) {

		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("useMetricSystem", useMetric);
		editor.commit();
	}

	public static void setPoiNote(Context context, String note) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		// One note is shared by all POI types; it is not keyed per type.
		editor.putString("POI_NOTE", note);
		editor.commit();
	}

	/**
	 * Gets the boolean value indicating, which measurement system to be used.
	 * 
	 * True if metric system is used. False if imperial system is used.
	 * 
	 * @param context
	 *            the application context.
	 * @return the stored value.
	 */
	public static boolean isUseMetricSystem(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to metric when nothing was stored.
		return prefs.getBoolean("useMetricSystem", true);
	}

	/**
	 * Returns a note related to the current Poi.
	 * @param context the application context.
	 * @return stored note or empty string if not stored
	 */
	public static String getPoiNote(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString("POI_NOTE","");
	}
}
