/*
 * Groups one enum per measured quantity, each listing the units that quantity can be given in.
 */
package com.sysalio.connected.internal.car;

/**
 * The units the car measures in.
 */
public final class Unit {

    /**
     * Private, so the class only serves as a namespace for the enums.
     */
    private Unit() {
    }

    public enum AirPressure {
        BAR
    }

    public enum Consumption {
        L_PER_100KM
    }

    public enum Distance {
        KILOMETERS, MILES
    }

    public enum Fuel {
        LITERS
    }

    public enum Temperature {
        CELSIUS
    }

    public enum ElectricConsumption {
        KWH_100KM
    }
}
