package com.sysalio.connected.car;

/**
 * A value of a car data property.
 */
public class CarDataEvent {

    /**
     * The value, of the class its property id delivers (see {@link CarDataManager}); null if the
     * car's value could not be read.
     */
    public final Object value;

    public CarDataEvent(Object value) {
        this.value = value;
    }
}
