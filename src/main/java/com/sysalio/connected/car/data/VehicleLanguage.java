package com.sysalio.connected.car.data;

/**
 * The language the car is set to, named as a locale: the language, then the country.
 */
public enum VehicleLanguage {
    de_DE, en_GB, en_US, fr_FR
}
