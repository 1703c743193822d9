package de.bmw.idrive;

import standin.HeadUnit;

/**
 * Stand-in for the head unit's remoting interface (the car is a device and is not rebuilt): the
 * calls the SDK makes on the car, and the enums its managers map by ordinal. On the road this is a
 * link to the car; here {@link #getHeadUnit()} reaches the in-process stand-in
 * {@link standin.HeadUnit}. A connection is a handle from {@link #open}; the car calls back on the
 * callback each call hands it.
 */
public interface BMWRemoting {

    /**
     * PIA events, in the order of {@code internal.pia.PiaEvent}.
     */
    enum PIAEvent {
        PIA_READY, PIA_IMPORT_REQUEST, PIA_IMPORT_DONE, PIA_IMPORT_FAILED, PIA_REQUEST_RESULT,
        PIA_EXPORT, PIA_STOPPED
    }

    /**
     * Map events, in the order of {@code internal.map.MapEvent}.
     */
    enum MapEvent {
        MAP_READY, MAP_IMPORT_READY, MAP_IMPORT_ABORT, MAP_IMPORT_DONE, MAP_DELETE_DONE
    }

    /**
     * Map modes, in the order of the constants of {@code internal.map.MapMode}.
     */
    enum MapMode {
        MODE_2D, MODE_3D, MODE_NAVIGATION
    }

    /**
     * The head unit's persistent resource stores.
     */
    enum PersistentResourceType {
        TEXTDB, IMAGEDB
    }

    /**
     * Called by the car when a connection ends.
     */
    interface ConnectionCallback {
        void onDisconnected(int handle);
    }

    /**
     * Called by the car with the value of a car data property (CDS id) a connection listens to.
     */
    interface CarDataCallback {
        void onCarDataChanged(int handle, int cdsId, String value);
    }

    /**
     * @return the head unit the phone is linked to
     */
    static BMWRemoting getHeadUnit() {
        return HeadUnit.get();
    }

    /**
     * Opens a connection for an app.
     *
     * @return the connection's handle
     */
    int open(String appId, ConnectionCallback callback);

    /**
     * Listens to a car data property: its current value, if the car has one, comes at once, then
     * each change. The interval is the shortest time between two values the app asks for.
     */
    void addCarDataListener(int handle, int cdsId, int intervalMs, CarDataCallback callback);

    void removeCarDataListener(int handle, int cdsId);

    /**
     * Puts an entry in the car's app list for as long as the connection is open.
     */
    void addApplication(int handle, String name, String type, byte[] icon);
}
