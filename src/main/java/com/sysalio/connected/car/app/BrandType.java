package com.sysalio.connected.car.app;

/**
 * The brand of the car an app registers for.
 */
public enum BrandType {
    BMW
}
