package com.sysalio.connected.car;

import com.sysalio.connected.CarException;

/**
 * The car could not give the data asked for.
 */
public class CarDataException extends CarException {

    public CarDataException(String message) {
        super(message);
    }
}
