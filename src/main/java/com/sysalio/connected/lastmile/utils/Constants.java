/*
 * Holds shared string constants used across the app. The package name is passed by PoiTypeResolver
 * to Logger.getLogger. The rest are keys for the car heading, the measuring system, a distance
 * broadcast and the fields of a point of interest. Changing a value means data stored or sent
 * under the old text is no longer found.
 */
package com.sysalio.connected.lastmile.utils;

public class Constants {

    public static final String PACKAGE_NAME =
            "connected.lastmile";

    /**
     * Key for the heading of the car.
     */
    public static final String CAR_HEADING = "carHeading";
    /**
     * Key for the measuring system (metric or imperial).
     */
    public static final String USE_METRIC_SYSTEM = "useMetricSystem";

    /**
     * Key to broadcast updated distances.
     */
    public static final String DISTANCE_UPDATED = "DISTANCE_UPDATED";

    public static final String POI_LATITUDE = "POI_LATITUDE";
    public static final String POI_LONGITUDE = "POI_LONGITUDE";
    public static final String POI_STREET = "POI_STREET";
    public static final String POI_SNIPPETTEXT = "POI_SNIPPETTEXT";
    public static final String POI_HOUSENUMBER = "POI_HOUSENUMBER";
    public static final String POI_COUNTRY = "POI_COUNTRY";
    public static final String POI_CITY = "POI_CITY";
    public static final String POI_AREACODE = "POI_ARREACODE";
    public static final String POI_LASTUPDATE = "POI_LASTUPDATE";
    public static final String POI_NOTE = "POI_NOTE";

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private Constants() {
    }
}
