package com.sysalio.connected;

import android.content.Context;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * What a car app runs in while the car is connected: the car's services, the app's Android context
 * and its connection to the car.
 */
public interface CarContext {

    /**
     * @param name the service's name, e.g. "CAR_DATA_SERVICE" for the
     *            {@link com.sysalio.connected.car.CarDataManager}
     * @return the service, or null if there is none of that name
     */
    Object getService(String name);

    /**
     * @return the app's Android context
     */
    Context getAndroidContext();

    /**
     * @return the connection to the car's head unit
     */
    CarConnection getCarConnection();
}
