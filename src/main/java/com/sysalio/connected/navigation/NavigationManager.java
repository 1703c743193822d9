package com.sysalio.connected.navigation;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * The car's navigation, as a car application hands it destinations.
 */
public class NavigationManager {

    private final CarConnection connection;

    public NavigationManager(CarConnection connection) {
        this.connection = connection;
    }

    /**
     * Hands the car's navigation a destination: the car guides the driver there.
     *
     * @param latitude the destination's latitude, in degrees
     * @param longitude the destination's longitude, in degrees
     * @param name the name the car shows for the destination
     */
    public void startGuidance(double latitude, double longitude, String name) {
        connection.getRemoting().startGuidance(connection.getHandle(), latitude, longitude, name);
    }
}
