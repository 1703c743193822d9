package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * A separator line of a car screen.
 */
public class CarSeparator extends CarWidget {

    CarSeparator(CarConnection connection, int id) {
        super(connection, id);
    }
}
