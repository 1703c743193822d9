package com.sysalio.connected.car.data;

/**
 * The next destination (the next stop) of the car's route guidance, in degrees; 0,0 when there is
 * none.
 */
public class NavigationNextDestination extends NavigationCurrentPosition {

    public NavigationNextDestination(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
