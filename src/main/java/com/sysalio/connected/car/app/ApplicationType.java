package com.sysalio.connected.car.app;

/**
 * The kind of app an entry in the car's app list is.
 */
public enum ApplicationType {
    MULTIMEDIA
}
