package com.sysalio.connected.car.data;

/**
 * The address of a destination of the car's route guidance.
 */
public class NavigationDestinationDescription extends NavigationCurrentPositionDescription {

    public NavigationDestinationDescription(String street, String houseNumber, String crossway,
            String city, String country) {
        super(street, houseNumber, crossway, city, country);
    }
}
