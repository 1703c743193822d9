package com.sysalio.connected.internal.remoting;

/**
 * The connection to a head-unit service is not there (the car has gone). Unchecked: the managers
 * call the adapters without catching it everywhere.
 */
public class ConnectionException extends RuntimeException {

    public ConnectionException(String message) {
        super(message);
    }
}
