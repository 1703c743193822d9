package de.bmw.idrive;

import java.util.Map;

import standin.HeadUnit;

/**
 * Stand-in for the head unit's remoting interface (the car is a device and is not rebuilt): the
 * calls the SDK makes on the car, and the enums its managers map by ordinal. On the road this is a
 * link to the car; here {@link #getHeadUnit()} reaches the in-process stand-in
 * {@link standin.HeadUnit}. A connection is a handle from {@link #open}; the car calls back on the
 * callback each call hands it. An app's screens are states of the car's display: the app hands the
 * car their description ({@link #setHmi}), shows a state and sets its widgets' properties; the car
 * tells it what the person does.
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
     * Called by the car when the person acts on an app's screens.
     */
    interface HmiCallback {

        /**
         * The person pressed a widget (row -1) or picked a row of a list.
         */
        void onAction(int handle, int widgetId, int row);

        /**
         * The person pressed Back.
         */
        void onBack(int handle);

        /**
         * The car's address input ended: its navigation resolved what the person entered to a
         * place, a JSON text with the keys country, province, city, street, housenumber, crossway,
         * latitude and longitude.
         */
        void onLocationInput(int handle, String place);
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

    /**
     * @return what the car can do and how it is set up, by name: "vehicle.country",
     *         "navigation" and "tts" ("true" or "false")
     */
    Map<String, String> getCapabilities(int handle);

    /**
     * Hands the car an app's screens: each state with its widgets (widget id to type, in display
     * order), the text table (text id to text) and the callback for the person's actions.
     */
    void setHmi(int handle, Map<Integer, Map<Integer, String>> states, Map<Integer, String> texts,
            HmiCallback callback);

    /**
     * Shows a state of the app's screens on the car's display.
     */
    void showState(int handle, int stateId);

    /**
     * Sets a property of a widget: "text" (Object[] of Strings and Integer text ids, shown one
     * after the other), "visible", "enabled", "selected" (Boolean), "image" (Integer image id),
     * "rows" (List of Object[]: a list's rows, each cell a String, an Integer image id or the
     * byte[] of an image); any other property the car keeps as it is given.
     */
    void setWidgetProperty(int handle, int widgetId, String property, Object value);

    /**
     * Opens the car's address input; what the person enters comes back through
     * {@link HmiCallback#onLocationInput}.
     */
    void startLocationInput(int handle);

    /**
     * Hands the car's navigation a destination: the car starts route guidance to it.
     */
    void startGuidance(int handle, double latitude, double longitude, String name);

    /**
     * Hands the car a text to read out: part {@code part} (from 0) of a text read in
     * {@code parts} parts.
     */
    void readOut(int handle, String text, int part, int parts);

    // Head-unit services. Each service handle is opened on an app's connection; opening on a
    // connection that is not open gives -1, a summary or resources of it null, and a call on a
    // service handle that is not open does nothing. Events come later, on the main thread.

    /**
     * Called by the car with an event of a PIA handle, and its data.
     */
    interface PiaCallback {
        void onPiaEvent(int piaHandle, PIAEvent event, byte[] data);
    }

    /**
     * Called by the car with an event of a MAP handle, and the connection's handle.
     */
    interface MapCallback {
        void onMapEvent(int mapHandle, int appHandle, MapEvent event);
    }

    /**
     * Opens a PIA (custom data) connection named by an app id and name; it starts disabled.
     */
    int openPia(int handle, String appId, String appName, PiaCallback callback);

    void closePia(int piaHandle);

    /**
     * Enables (PIA_READY) or disables (PIA_STOPPED) a PIA connection.
     */
    void setPiaEnabled(int piaHandle, boolean enabled);

    /**
     * Sends data over an enabled PIA connection; the car keeps the last data sent.
     */
    void sendPia(int piaHandle, byte[] data);

    /**
     * Asks an enabled PIA connection for data: PIA_REQUEST_RESULT with the data the car keeps.
     */
    void requestPia(int piaHandle, byte[] request);

    /**
     * Opens a MAP handle; MAP_READY follows.
     */
    int openMap(int handle, MapCallback callback);

    void closeMap(int mapHandle);

    /**
     * Adds an entry of a type and index name that holds up to maxLength bytes.
     *
     * @return the entry's number, which writeMapData and deleteMapEntry take
     */
    int addMapEntry(int mapHandle, int type, String index, int maxLength);

    /**
     * Writes an entry's data, cut to the entry's maximal length.
     */
    void writeMapData(int mapHandle, int type, int entry, byte[] data);

    /**
     * Deletes an entry: MAP_DELETE_DONE.
     */
    void deleteMapEntry(int mapHandle, int entry);

    void setMapMode(int mapHandle, MapMode mode);

    void setMapProperty(int mapHandle, int type, int value);

    void setMapDataSource(int mapHandle, String source);

    void setMapNamedShort(int mapHandle, String type, short value);

    void setMapNamedValue(int mapHandle, String type, short index, String value);

    void clearMapNamedValue(int mapHandle, String type, short index);

    /**
     * Puts a resource by id in one of the connection's persistent stores.
     */
    void putPersistentResource(int handle, PersistentResourceType type, int id, byte[] data);

    /**
     * @return the resources of one of the connection's persistent stores by id
     */
    Map<Integer, byte[]> getPersistentResources(int handle, PersistentResourceType type);

    int openLimitation(int handle);

    void closeLimitation(int limitationHandle);

    /**
     * @return the JSON summary of the memory the head unit's HMI process gives the connection
     */
    String getLimitationSummary(int limitationHandle);
}
