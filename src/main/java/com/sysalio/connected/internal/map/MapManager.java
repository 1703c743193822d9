package com.sysalio.connected.internal.map;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.MapAdapter;
import com.sysalio.connected.internal.remoting.MapAdapterCallback;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.util.Logger;

import de.bmw.idrive.BMWRemoting;

/**
 * Maps manager provides an interface to the MAP Service.
 * 
 */
public class MapManager {

    /**
     * The handle starts at -1, which means not connected. Each public method except isReady and
     * reset connects lazily on first use.
     */
    private static final Logger LOGGER = Logger.getLogger("connected.library.map");

    private final MapAdapter adapter;

    private int handle = -1;

    boolean ready = false;

    MapEventListener listener;

    private final MapAdapterCallback callback = new MapAdapterCallback() {

        @Override
        public void onMapEvent(int mapHandle, int appHandle, BMWRemoting.MapEvent event) {

            // The service event is mapped by ordinal, so this depends on BMWRemoting.MapEvent
            // keeping the same order as these numbers. An unknown ordinal maps to null.
            if (MapEvent.toEnum(event.ordinal()) == MapEvent.MAP_READY) {
                ready = true;
            }
            if (listener != null) {
                // The listener can receive a null event when the ordinal has no matching MapEvent.
                listener.onMapEvent(appHandle, MapEvent.toEnum(event.ordinal()));
            }
        }
    };

    /**
     * Instantiates a new map manager.
     * 
     * @param context
     *            the car context
     */
    public MapManager(CarContext context) {

        adapter = (MapAdapter) context.getCarConnection().getAdapter("MAP_ADAPTER");
        adapter.setCallback(handle, callback);
    }

    private void connect() {
        try {
            // Failures are rethrown unchecked, so any public method that connects lazily can throw
            // IllegalStateException.
            handle = adapter.createHandle();
        } catch (ConnectionException e) {
            throw new IllegalStateException("Failed to connect to MAP service", e);
        } catch (PermissionDeniedException e) {
            throw new IllegalStateException("Permission denied", e);
        }
    }

    private void disconnect() {
        try {
            adapter.destroyHandle(handle);
        } catch (Exception e) {
            LOGGER.error(e, "Failed to destroy MAP handle");
        }
        // Reset even when destroying fails, so the next call opens a fresh handle.
        handle = -1;
    }

    /**
     * Send the type, index pair to car, only after sending the type index the
     * connected remote map app will be able to get the corresponding value.
     * 
     * @param type
     *            of the datapoint.
     * @param index
     *            of the datapoint.
     * @param length
     *            is the maximal length the value might get.
     * @return length of the value read from connected remote app.
     */
    public int addEntry(int type, String index, int length) {
        if (handle == -1) {
            connect();
        }
        return adapter.addEntry(handle, type, index, length);
    }

    /**
     * Sets the map mode.
     * 
     * @param mmMode
     *            the new map mode
     * @see MapMode
     */
    public void setMapMode(int mmMode) {
        if (handle == -1) {
            connect();
        }
        // mmMode indexes BMWRemoting.MapMode.values() directly. For example, MODE_NAVIGATION 2
        // picks the third value. Anything outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        adapter.setMapMode(handle, BMWRemoting.MapMode.values()[mmMode]);
    }

    /**
     * Setter for Map module parameters.
     * 
     * @param type
     *            the type of the Map property
     * @param value
     *            the property value
     */
    public void setProperty(int type, int value) {
        if (handle == -1) {
            connect();
        }
        adapter.setProperty(handle, type, value);
    }

    /**
     * Writes datapoint-value pair into Map module buffer.
     * 
     * @param type
     *            type of the datapoint.
     * @param index
     *            of the datapoint.
     * @param data
     *            to be written.
     */
    public void writeData(int type, int index, byte[] data) {
        if (handle == -1) {
            connect();
        }
        adapter.writeData(handle, type, index, data);
    }

    /**
     * Set map event listener to receive map events.
     */
    public void setEventListener(MapEventListener listener) {
        if (handle == -1) {
            connect();
        }
        // Opening the handle before storing the listener means callbacks for this manager only
        // arrive once a handle exists.
        this.listener = listener;
    }

    /**
     * Set datasource for map module buffer.
     * 
     * @param source
     *            The name of the source.
     */
    public void setDataSource(String source) {
        if (handle == -1) {
            connect();
        }
        adapter.setDataSource(handle, source);
    }

    /**
     * Setter for string types.
     * 
     * @param type
     *            is the type of the datapoint.
     * @param value
     *            is the value to be written.
     */
    public void setNamedShort(String type, short value) {
        if (handle == -1) {
            connect();
        }
        adapter.setNamedShort(handle, type, value);
    }

    /**
     * Setter for string types.
     * 
     * @param type
     *            is the type of the datapoint.
     * @param namedValueIndex
     *            is the index of the named value.
     * @param value
     *            is the value to be written.
     */
    public void setNamedValue(String type, short namedValueIndex, String value) {
        if (handle == -1) {
            connect();
        }
        adapter.setNamedValue(handle, type, namedValueIndex, value);
    }

    /**
     * Set to true when the {@link MapEventListener} is triggered with
     * {@link MapEvent#MAP_READY}.
     * 
     * @return Returns true when the service is ready to handle new requests.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Reset the ready state and disconnect from the server.
     */
    public void reset() {
        // Cleared before disconnecting. MAP_READY must arrive again before isReady returns true.
        ready = false;
        disconnect();
    }

    /**
     * Delete entry in map module buffer.
     * 
     * @param index
     *            of the datapoint.
     */
    public void deleteEntry(int index) {
        if (handle == -1) {
            connect();
        }
        adapter.deleteEntry(handle, index);
    }

    /**
     * Clear a named short value for the selected string type.
     * 
     * @param type
     *            is the type of the datapoint.
     * @param index
     *            is the index of the named value to remove.
     */
    public void clearNamedShort(String type, short index) {
        if (handle == -1) {
            connect();
        }
        adapter.clearNamedShort(handle, type, index);
    }

}
