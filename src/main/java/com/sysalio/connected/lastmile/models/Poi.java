package com.sysalio.connected.lastmile.models;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.AddressListener;
import com.sysalio.connected.lastmile.utils.PoiType;
import com.sysalio.connected.lastmile.utils.PoiTypeResolver;
import com.sysalio.connected.util.concurrent.BaseAsyncTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains information about a single point of interest like a car
 * location/start location/destination.<br>
 * This POI might be serialized, laying it in the bundle.
 */
public class Poi implements Serializable {
    private static final long serialVersionUID = 4713026120027595969L;

    private final static Logger sLogger = Logger.getLogger("connected.lastmile");

    private final PoiType mType;
    private GeoPointWrapper mGeoPoint;
    /**
     * The volatile address fields are written when the geocoding task completes and may be read
     * from other threads, for example by hasAddress.
     */
    private volatile String mCity = "";
    private volatile String mStreet = "";
    private String mHouseNumber = "";
    private String mAreaCode = "";
    private volatile String mCountry = "";
    private String mSnippetText = "";
    private long mUpdateTime;
    /**
     * Stays -1 until setDistance is called.
     */
    private int mDistance = -1;
    /**
     * Only the full constructor sets the context. getTitle and reverse geocoding need it, so a POI
     * built from the type alone, or read back from its serialized form, can do neither.
     */
    private transient Context mContext;
    /**
     * True from reverseGeocode until its task ends. registerListener keeps listeners only while
     * this is true.
     */
    private volatile boolean mLoadingAddress = false;

    private final List<AddressListener> mListeners = new ArrayList<AddressListener>();

    private Route mRoute;

    /**
     * @param poiType - initial POI type.
     */
    public Poi(PoiType poiType) {
        this.mType = poiType;

    }

    /**
     * Initializes a POI object.
     * @param poiType , the POI type.
     * @param geoPoint , the geo point.
     * @param city , the the city name.
     * @param street , the name of the street.
     * @param houseNumber , the house number.
     * @param areaCode , area code.
     * @param country , the countrie's name.
     * @param snippetText , snipet text.
     * @param timestamp , the timestamp of last update
     * @param context , the application context.
     */
    public Poi(PoiType poiType, GeoPointWrapper geoPoint, String city, String street,
               String houseNumber, String areaCode, String country, String snippetText, long timestamp,
               Context context) {

        this.mContext = context;
        this.mType = poiType;
        this.mGeoPoint = geoPoint;
        this.mCity = city;
        this.mStreet = street;
        this.mHouseNumber = houseNumber;
        this.mAreaCode = areaCode;
        this.mCountry = country;
        this.mSnippetText = snippetText;
        this.mUpdateTime = timestamp;
    }

    /**
     * Calculates the distance between the given {@link android.location.Location} and this POI.
     *
     * @param location the given location.
     * @return the distance between the given {@link android.location.Location} and this POI.
     */
    public float calculateDistanceToPoint(Location location) {

        Location target = new Location("");
        // E6 integers are scaled back to degrees, so 48075670 becomes 48.07567. As a float this
        // keeps about seven significant digits, roughly 0.000004 degrees at this size. A non-null
        // geo point is required.
        float lat = (float)(mGeoPoint.getLatitudeE6() / 1E6);
        float lon = (float)(mGeoPoint.getLongitudeE6() / 1E6);

        target.setLatitude(lat);
        target.setLongitude(lon);
        // Location.distanceTo returns metres.
        float distance = location.distanceTo(target);

        sLogger.verbose("%s from %s - %s to %s - %s", distance, location.getLatitude(),
                  location.getLongitude(), lat, lon);
        return distance;
    }

    /**
     * Poi's are equal if their address parts are equal.
     * @param other the other source.
     *
     * @return true if POI's are equal, and false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        // A POI always equals itself. Otherwise two POIs are equal only when both have a geo point
        // and their street, house number, city and country match. Coordinates, type, area code and
        // snippet are not compared, and this side's strings must be non-null.
        if (this == other) {
            return true;
        }

        if (other == null || !(other instanceof Poi)) {
            return false;
        }

        Poi otherPoi = (Poi)other;

        if (otherPoi.getGeoPoint() == null || mGeoPoint == null) {
            return false;
        }
        if (!mStreet.equals(otherPoi.getStreet())) {
            return false;
        }
        if (!mHouseNumber.equals(otherPoi.getHouseNumber())) {
            return false;
        }
        if (!mCity.equals(otherPoi.getCity())) {
            return false;
        }
        if (!mCountry.equals(otherPoi.getCountry())) {
            return false;
        }
        return true;
    }

    /**
     * Equal POIs have equal address parts, so the hash is built from those.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {mStreet, mHouseNumber, mCity, mCountry});
    }

    /**
     *
     * @return the area code of the point.
     */
    public String getAreaCode() {
        return mAreaCode;
    }

    /**
     *
     * @return the name of the city.
     */
    public String getCity() {
        return mCity;
    }

    /**
     *
     * @return the name of the country.
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     *
     * @return the distance.
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     *
     * @return the geo point.
     */
    public GeoPointWrapper getGeoPoint() {
        return mGeoPoint;
    }

    /**
     *
     * @return the house number.
     */
    public String getHouseNumber() {
        return mHouseNumber;
    }

    /**
     *
     * @return the route.
     */
    public Route getRoute() {
        return mRoute;
    }

    /**
     *
     * @return the snippet text.
     */
    public String getSnippetText() {
        return mSnippetText;
    }

    /**
     *
     * @return the name of the street.
     */
    public String getStreet() {
        return mStreet;
    }

    /**
     *
     * @return the title of the POI.
     */
    public String getTitle() {
        // Needs a context, which only the full constructor supplies.
        return mContext.getString(PoiTypeResolver.getLabelResId(getType()));
    }

    /**
     *
     * @return the type of the POI
     */
    public PoiType getType() {
        return mType;
    }

    /**
     *
     * @return last update timestamp.
     */
    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * @return true if POI has address. It means the country and city are not empty
     */
    public boolean hasAddress() {
        // we consider address is enough to display city and country.
        return !mCountry.isEmpty() && !mCity.isEmpty();
    }

    /**
     * Register a listener for getting notified when address has been downloaded.
     * @param listener, the {@link AddressListener}.
     */
    public void registerListener(AddressListener listener) {
        // A listener is kept only while a lookup is running. If it is registered at any other
        // time, it is never called.
        if (mLoadingAddress) {
            mListeners.add(listener);
        }
    }

    /**
     * Executes reverse geocode downloading.
     */
    public void reverseGeocode() {
        sLogger.debug("creating new grocder Task for poi: %s", toString());
        GeoCodingTask downloader = new GeoCodingTask();
        // The flag is raised before the task starts, so listeners registered straight after this
        // call are queued.
        mLoadingAddress = true;
        downloader.execute();
    }

    /**
     * Sets the name of the city.
     *
     * @param city the name of the city.
     */
    public void setCity(String city) {
        mCity = city;
    }

    /**
     * Sets the name of the country.
     *
     * @param country the name of the country.
     */
    public void setCountry(String country) {
        mCountry = country;
    }

    /**
     * Sets the distance.
     *
     * @param distance the distance.
     */
    public void setDistance(int distance) {
        mDistance = distance;
    }

    /**
     * Sets {@link GeoPointWrapper}.
     *
     * @param geoPoint the geo point.
     */
    public void setGeoPoint(GeoPointWrapper geoPoint) {
        mGeoPoint = geoPoint;
    }

    /**
     * Sets housenumber.
     *
     * @param houseNumber the housenumber.
     */
    public void setHouseNumber(String houseNumber) {
        mHouseNumber = houseNumber;
    }

    /**
     * Sets {@link Route}.
     *
     * @param route the {@link Route} to set.
     */
    public void setRoute(Route route) {
        sLogger.debug("###route: %s", route);
        mRoute = route;
    }

    /**
     * Sets the name of the street.
     *
     * @param street the name of the street to set.
     */
    public void setStreet(String street) {
        mStreet = street;
    }

    /**
     * Sets last update timestamp.
     * @param updateTime the timestamp.
     */
    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * String representation of this POI.
     *
     * @return String representation of this POI.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("Poi [");
        builder.append("Type=");
        builder.append(mType);
        builder.append(", ");

        builder.append("GeoPoint=");
        builder.append(mGeoPoint == null ? "null" : mGeoPoint.toString());
        builder.append(", ");

        builder.append("City=");
        builder.append(mCity);
        builder.append(",");

        builder.append("Street=");
        builder.append(mStreet);
        builder.append(", ");

        builder.append("Streetnumber=");
        builder.append(mHouseNumber);
        builder.append(", ");

        builder.append("AreaCode=");
        builder.append(mAreaCode);
        builder.append(", ");

        builder.append("Country=");
        builder.append(mCountry);
        builder.append(", ");

        builder.append("SnippetText=");
        builder.append(mSnippetText);
        builder.append(" ]");

        return builder.toString();
    }

    /**
     * unregister listener.
     * @param listener, the {@link AddressListener}.
     */
    public void unregisterListener(AddressListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Asynctask for executing reverse geocoding(fetching address from coordinates).
     */
    private class GeoCodingTask extends BaseAsyncTask<Void, Void, Address> {

        /**
         * {@inheritDoc}
         */
        @Override
        protected Address doInBackground(Void... args) {

            Address address = null;

            sLogger.debug("downloading address for POI: %s", Poi.this.toString());
            Geocoder geocoder = new Geocoder(mContext);
            try {
                // Asks for at most one result. Null is returned when the geocoder throws
                // IOException or finds nothing.
                List<Address> result = geocoder.getFromLocation(getGeoPoint()
                                                                        .getLatitudeE6() / 1E6, getGeoPoint()
                                                                        .getLongitudeE6() / 1E6, 1);

                if (result != null && !result.isEmpty()) {
                    address = result.get(0);
                }
            } catch (IOException e) {
                sLogger.warn(e, "Unable to retrieve address from geocoder.");
            }

            return address;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(Address address) {
            sLogger.debug("onPostExecute() with address %s ", address);
            String street = "";
            String city = "";
            String country = "";
            // getMaxAddressLineIndex is -1 with no lines and 0 with one. A single line is taken as
            // the street. Otherwise lines 1 and 2 become city and country, and line 0 is the
            // street when there is more than one line. Lines past the last index read as null, so
            // with index 1 the country stays empty. When no address was found, the POI keeps its
            // own parts.
            if (address == null) {
                street = mStreet;
                city = mCity;
                country = mCountry;
            } else if (address.getMaxAddressLineIndex() != 0) {
                if (address.getMaxAddressLineIndex() > 0) {
                    street = address.getAddressLine(0);
                }
                city = address.getAddressLine(1);
                country = address.getAddressLine(2);
            } else {
                street = address.getAddressLine(0);
            }

            sLogger.debug("street %s, country %s, city%s", street, country, city);

            // Both null and the literal text "null" become empty, so hasAddress stays false and
            // the next provider load starts another lookup.
            street = street == null || "null".equals(street) ? "" : street;
            city = city == null || "null".equals(city) ? "" : city;
            country = country == null || "null".equals(country) ? "" : country;

            setStreet(street);
            setCity(city);
            setCountry(country);

            // NOTE: we need to refresh the POI data in the storage
            LastMilePreferences.clearPoi(mContext, getType().name());
            // The save is keyed by the type name, the same key loadPoi reads, so the next load
            // returns the looked-up address.
            LastMilePreferences.savePoi(mContext, getType().name(), Poi.this);

            // The flag drops before notification, so a listener registering from onAddressChanged
            // is not added to the list being iterated. Each queued listener is called once, then
            // the list is cleared.
            mLoadingAddress = false;
            // notify listeners
            for (AddressListener listener : mListeners) {
                sLogger.debug("notify address downloaded");
                listener.onAddressChanged();
            }

            mListeners.clear();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecuteException(Exception e) {
            // Every failure hook clears the loading flag, so later registerListener calls are
            // ignored rather than queued for a lookup that has ended.
            sLogger.debug("cann't rev. geocode address, exception. %s", e);
            mLoadingAddress = false;
        }

        @Override
        protected void onBackgroundException(Exception e) {
            sLogger.debug("cann't rev. geocode address, exception. %s", e);
            mLoadingAddress = false;
        }

        @Override
        protected void onPostExecuteException(Exception e) {
            sLogger.debug("cann't rev. geocode address, exception. %s", e);
            mLoadingAddress = false;
        }

        @Override
        protected void onProgressException(Exception e) {
            sLogger.debug("cann't rev. geocode address, exception. %s", e);
            mLoadingAddress = false;

        }
    }

}
