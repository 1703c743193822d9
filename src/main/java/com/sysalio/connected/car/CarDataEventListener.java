package com.sysalio.connected.car;

/**
 * Gets the values of a car data property it listens to through the {@link CarDataManager}.
 */
public interface CarDataEventListener {

    void onCarDataChanged(CarDataEvent event);
}
