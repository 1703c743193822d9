/*
 * Stand-in for Play Services' LocationRequest, which no registry serves (see README): how often
 * fixes are wanted. The stand-in client hands on each enabled provider's fixes, no oftener than
 * the fastest interval; the interval and priority leave it unchanged.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int value) {
        return this;
    }
}
