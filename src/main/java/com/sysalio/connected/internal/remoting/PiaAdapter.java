package com.sysalio.connected.internal.remoting;

import java.util.ArrayList;
import java.util.List;

import de.bmw.idrive.BMWRemoting;

/**
 * The head unit's PIA service (custom data connections) for a {@link CarConnection}, its
 * "PIA_ADAPTER". Each event of the connection's PIA handles goes to every callback set, whatever
 * the handle it was set under: a manager sets its callback before it opens a handle, under -1.
 */
public class PiaAdapter implements BMWRemoting.PiaCallback {

    private final CarConnection connection;

    private final List<PiaAdapterCallback> callbacks = new ArrayList<>();

    PiaAdapter(CarConnection connection) {
        this.connection = connection;
    }

    public void setCallback(int handle, PiaAdapterCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens a PIA connection, disabled until {@link #setEnabled} enables it.
     *
     * @return its handle
     * @throws ConnectionException if the car is not connected
     */
    public int createHandle(String appId, String appName)
            throws ConnectionException, PermissionDeniedException {
        final int handle = connection.getRemoting().openPia(connection.getHandle(), appId, appName,
                this);
        if (handle == -1) {
            throw new ConnectionException("The car is not connected");
        }
        return handle;
    }

    public void destroyHandle(int handle) {
        connection.getRemoting().closePia(handle);
    }

    public void setEnabled(int handle, boolean enabled) {
        connection.getRemoting().setPiaEnabled(handle, enabled);
    }

    public void send(int handle, byte[] data) {
        connection.getRemoting().sendPia(handle, data);
    }

    /**
     * Asks for data; the result comes as PIA_REQUEST_RESULT.
     */
    public void requestData(int handle, byte[] data) {
        connection.getRemoting().requestPia(handle, data);
    }

    /**
     * The car's events: each goes to every callback set.
     */
    @Override
    public void onPiaEvent(int piaHandle, BMWRemoting.PIAEvent event, byte[] data) {
        for (PiaAdapterCallback callback : new ArrayList<>(callbacks)) {
            callback.onPiaEvent(piaHandle, event, data);
        }
    }
}
