package com.sysalio.connected.internal.remoting;

import de.bmw.idrive.BMWRemoting;

/**
 * Gets the events of the head unit's MAP service from a {@link MapAdapter}.
 */
public interface MapAdapterCallback {

    /**
     * @param mapHandle the MAP handle the event is about
     * @param appHandle the handle of the app's connection
     * @param event the event
     */
    void onMapEvent(int mapHandle, int appHandle, BMWRemoting.MapEvent event);
}
