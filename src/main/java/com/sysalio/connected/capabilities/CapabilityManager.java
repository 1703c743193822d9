package com.sysalio.connected.capabilities;

import com.sysalio.connected.internal.remoting.CarConnection;

import java.util.Map;

/**
 * What the car can do and how it is set up, as the head unit reports it: the
 * "CAR_CAPABILITIES_SERVICE" of a car application.
 */
public class CapabilityManager {

    private final Map<String, String> capabilities;

    public CapabilityManager(CarConnection connection) {
        capabilities = connection.getRemoting().getCapabilities(connection.getHandle());
    }

    /**
     * @return the country the car is set up for, e.g. "DE" or "US"
     */
    public String getVehicleCountry() {
        return capabilities.get("vehicle.country");
    }

    /**
     * @return whether the car has navigation (with GPS)
     */
    public boolean hasNavigation() {
        return Boolean.parseBoolean(capabilities.get("navigation"));
    }

    /**
     * @return whether the car can read text out (TTS)
     */
    public boolean hasTts() {
        return Boolean.parseBoolean(capabilities.get("tts"));
    }
}
