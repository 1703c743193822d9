package com.sysalio.connected.car.data;

/**
 * Holds information about the vehicle identification number of the vehicle.
 */
public class VehicleVin {

    public final String vin;

    /**
     * Constructs a new instance of {@code VehicleVin}.
     *
     * @param vin
     *            the vehicle identification number of the current vehicle.
     */
    public VehicleVin(String vin) {
        // Stored as given, without validation, so it may be null or empty; toString then prints
        // "vin=null" or "vin=".
        this.vin = vin;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("vin");
        builder.append('=');
        builder.append(this.vin);
        builder.append('\n');
        return builder.toString();
    }

}
