package com.sysalio.connected.car.data;

import com.sysalio.connected.internal.car.Unit;

import java.io.Serializable;

/**
 * Holds information about the units that are used inside the vehicle.
 */
public class VehicleUnits implements Serializable {

    /**
     * Enum constants are serialized by name, so renaming or removing a constant breaks reading
     * back stored VehicleUnits instances.
     */
    public enum TimeUnit {
        DEFAULT,
        FORMAT_12h,
        FORMAT_24h,
        INVALID
    }

    public enum DateUnit {
        DEFAULT,
        FORMAT_DOTTED_DD_MM_YYYY_ECE,
        FORMAT_SLASHED_MM_DD_YYYY_US,
        FORMAT_SLASHED_DD_MM_YYYY,
        FORMAT_DASHED_DD_MM_YYYY,
        FORMAT_DOTTED_YYYY_MM_DD_ARABIC,
        FORMAT_SLASHED_YYYY_MM_DD_ASIA,
        FORMAT_DASHED_YYYY_MM_DD,
        INVALID
    }


    /**
     * Keep this fixed so that serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 7153431713151332599L;

    /**
     * Shared fallback instance. Its fields are final, so it cannot be changed. Time uses
     * FORMAT_24h rather than TimeUnit.DEFAULT, while the date uses DateUnit.DEFAULT.
     */
    public static final VehicleUnits DEFAULT = new VehicleUnits(Unit.AirPressure.BAR,
            Unit.Consumption.L_PER_100KM, Unit.Distance.KILOMETERS, Unit.Fuel.LITERS,
            Unit.Temperature.CELSIUS, DateUnit.DEFAULT, TimeUnit.FORMAT_24h,
            Unit.ElectricConsumption.KWH_100KM);

    public final Unit.AirPressure airPressure;
    public final Unit.Consumption consumption;
    public final Unit.Distance distance;
    public final Unit.Fuel fuel;
    public final Unit.Temperature temperature;
    public final DateUnit dateUnit;
    public final TimeUnit timeUnit;
    public final Unit.ElectricConsumption electricConsumption;

    /**
     * Constructs a new instance of {@code VehicleUnits}.
     *
     * @param airPressure
     *            the unit in which the air pressure is measured.
     * @param consumption
     *            the unit in which the average consumption is measured.
     * @param distance
     *            the unit in which distances are measured.
     * @param fuel
     *            the unit in which the fuel level is measured.
     * @param temperature
     *            the unit in which the temperature is measured.
     * @param dateUnit
     *            the unit in which the date is presented.
     * @param timeUnit
     *            the unit in which the time is presented.
     * @param electricConsumption
     *            the unit in which the electric consumption is measured.
     */
    public VehicleUnits(Unit.AirPressure airPressure, Unit.Consumption consumption,
            Unit.Distance distance, Unit.Fuel fuel, Unit.Temperature temperature,
            DateUnit dateUnit, TimeUnit timeUnit, Unit.ElectricConsumption electricConsumption) {
        // No argument is checked, so any field may be null; toString then prints "null" for it.
        super();
        this.airPressure = airPressure;
        this.consumption = consumption;
        this.distance = distance;
        this.fuel = fuel;
        this.temperature = temperature;
        this.dateUnit = dateUnit;
        this.timeUnit = timeUnit;
        this.electricConsumption = electricConsumption;
    }


    @Override
    public String toString() {
        // Builds one "name=value" line per field, in constructor parameter order. Every line ends
        // with '\n', including the last.
        StringBuilder builder = new StringBuilder();
        builder.append("airPressure");
        builder.append('=');
        builder.append(this.airPressure);
        builder.append('\n');
        builder.append("consumption");
        builder.append('=');
        builder.append(this.consumption);
        builder.append('\n');
        builder.append("distance");
        builder.append('=');
        builder.append(this.distance);
        builder.append('\n');
        builder.append("fuel");
        builder.append('=');
        builder.append(this.fuel);
        builder.append('\n');
        builder.append("temperature");
        builder.append('=');
        builder.append(this.temperature);
        builder.append('\n');
        builder.append("dateUnit");
        builder.append('=');
        builder.append(this.dateUnit);
        builder.append('\n');
        builder.append("timeUnit");
        builder.append('=');
        builder.append(this.timeUnit);
        builder.append('\n');
        builder.append("electricConsumption");
        builder.append('=');
        builder.append(this.electricConsumption);
        builder.append('\n');
        return builder.toString();
    }

}
