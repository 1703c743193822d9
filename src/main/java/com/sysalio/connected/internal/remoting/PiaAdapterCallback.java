package com.sysalio.connected.internal.remoting;

import de.bmw.idrive.BMWRemoting;

/**
 * Gets the events of the head unit's PIA service from a {@link PiaAdapter}.
 */
public interface PiaAdapterCallback {

    /**
     * @param appHandle the PIA handle the event is about
     * @param event the event
     * @param data the data that comes with it, or null
     */
    void onPiaEvent(int appHandle, BMWRemoting.PIAEvent event, byte[] data);
}
