package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * A label of a car screen: a text, and an animation the car shows while something loads.
 */
public class CarLabel extends CarWidget {

    CarLabel(CarConnection connection, int id) {
        super(connection, id);
    }

    public void startAnimation() {
        set("animation", true);
    }

    public void stopAnimation() {
        set("animation", false);
    }
}
