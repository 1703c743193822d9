/*
 * Mutable holder for a place: a name, street, city and postal code plus latitude and longitude,
 * filled through setters with no checks between fields. The text fields start as empty strings, so
 * their getters return "" rather than null until a setter stores something else, while both
 * coordinates start at 0.0.
 */
package com.sysalio.connected.calendar.model;

/**
 * 
 * Represents a navigation destination with its address and the GEO coordinates
 * 
 */
public class CalendarLocation {
    /**
     * Degrees as passed in; no range is enforced, so any double is kept, including 0.0 when the
     * coordinate was never set.
     */
    private double mLatitude;
    private double mLongitude;
    private String mName = "";
    private String mStreet = "";
    private String mCity = "";
    private String mPostalCode = "";

    public String getName() {
        return mName;
    }

    public void setLatitude(double lat) {
        this.mLatitude = lat;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setLongitude(double lng) {
        this.mLongitude = lng;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String plz) {
        this.mPostalCode = plz;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationDestination [");
        sb.append("mName=").append(mName);
        sb.append("mStreet=").append(mStreet);
        sb.append("mCity=").append(mCity);
        sb.append("mPlz=").append(mPostalCode);
        sb.append("mLat=").append(mLatitude);
        sb.append("mLng=").append(mLongitude);
        sb.append("]");
        return sb.toString();
    }
}
