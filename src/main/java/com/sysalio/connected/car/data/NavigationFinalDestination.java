package com.sysalio.connected.car.data;

/**
 * The final destination of the car's route guidance, in degrees.
 */
public class NavigationFinalDestination extends NavigationCurrentPosition {

    public NavigationFinalDestination(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
