package com.sysalio.connected;

/**
 * A call to the car could not be carried out.
 */
public class CarException extends Exception {

    public CarException(String message) {
        super(message);
    }
}
