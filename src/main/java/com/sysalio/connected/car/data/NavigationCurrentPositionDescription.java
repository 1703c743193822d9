package com.sysalio.connected.car.data;

/**
 * The address of the car's position. The destinations' addresses are of the same form.
 */
public class NavigationCurrentPositionDescription {

    public final String street;

    public final String houseNumber;

    public final String crossway;

    public final String city;

    public final String country;

    public NavigationCurrentPositionDescription(String street, String houseNumber, String crossway,
            String city, String country) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.crossway = crossway;
        this.city = city;
        this.country = country;
    }
}
