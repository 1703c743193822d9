package com.sysalio.connected.car.data;

/**
 * More about the car's position: its heading.
 */
public class NavigationCurrentPositionAdditionalInfo {

    /**
     * The direction the car drives in, in degrees clockwise from north.
     */
    public final int heading;

    public NavigationCurrentPositionAdditionalInfo(int heading) {
        this.heading = heading;
    }
}
