package com.sysalio.connected.internal.remoting;

import java.util.ArrayList;
import java.util.List;

import de.bmw.idrive.BMWRemoting;

/**
 * The head unit's MAP service for a {@link CarConnection}, its "MAP_ADAPTER". Each event of the
 * connection's MAP handles goes to every callback set, whatever the handle it was set under: a
 * manager sets its callback before it opens a handle, under -1.
 */
public class MapAdapter implements BMWRemoting.MapCallback {

    private final CarConnection connection;

    private final List<MapAdapterCallback> callbacks = new ArrayList<>();

    MapAdapter(CarConnection connection) {
        this.connection = connection;
    }

    public void setCallback(int handle, MapAdapterCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens a MAP handle; MAP_READY follows.
     *
     * @return the handle
     * @throws ConnectionException if the car is not connected
     */
    public int createHandle() throws ConnectionException, PermissionDeniedException {
        final int handle = connection.getRemoting().openMap(connection.getHandle(), this);
        if (handle == -1) {
            throw new ConnectionException("The car is not connected");
        }
        return handle;
    }

    public void destroyHandle(int handle) {
        connection.getRemoting().closeMap(handle);
    }

    /**
     * @return the entry's number, which {@link #writeData} and {@link #deleteEntry} take
     */
    public int addEntry(int handle, int type, String index, int length) {
        return connection.getRemoting().addMapEntry(handle, type, index, length);
    }

    public void setMapMode(int handle, BMWRemoting.MapMode mode) {
        connection.getRemoting().setMapMode(handle, mode);
    }

    public void setProperty(int handle, int type, int value) {
        connection.getRemoting().setMapProperty(handle, type, value);
    }

    public void writeData(int handle, int type, int index, byte[] data) {
        connection.getRemoting().writeMapData(handle, type, index, data);
    }

    public void setDataSource(int handle, String source) {
        connection.getRemoting().setMapDataSource(handle, source);
    }

    public void setNamedShort(int handle, String type, short value) {
        connection.getRemoting().setMapNamedShort(handle, type, value);
    }

    public void setNamedValue(int handle, String type, short index, String value) {
        connection.getRemoting().setMapNamedValue(handle, type, index, value);
    }

    public void deleteEntry(int handle, int index) {
        connection.getRemoting().deleteMapEntry(handle, index);
    }

    public void clearNamedShort(int handle, String type, short index) {
        connection.getRemoting().clearMapNamedValue(handle, type, index);
    }

    /**
     * The car's events: each goes to every callback set.
     */
    @Override
    public void onMapEvent(int mapHandle, int appHandle, BMWRemoting.MapEvent event) {
        for (MapAdapterCallback callback : new ArrayList<>(callbacks)) {
            callback.onMapEvent(mapHandle, appHandle, event);
        }
    }
}
