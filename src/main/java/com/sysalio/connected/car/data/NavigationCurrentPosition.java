package com.sysalio.connected.car.data;

/**
 * The car's position, in degrees. The destinations are points of the same form.
 */
public class NavigationCurrentPosition {

    public final double latitude;

    public final double longitude;

    public NavigationCurrentPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
