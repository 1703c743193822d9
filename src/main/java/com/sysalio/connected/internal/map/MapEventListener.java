package com.sysalio.connected.internal.map;

/**
 * Allows to listen for events of the {@link MapManager}.
 */
public interface MapEventListener {

    /**
     * This method is called every time the MAP Service sends an event to the
     * MAP Client (Application).
     * 
     * @param appHandle
     *            the application handle to which the event was sent.
     * @param event
     *            the event.
     */
    void onMapEvent(int appHandle, MapEvent event);
}
