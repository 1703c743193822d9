package com.sysalio.connected.internal.pia;

/**
 * Allows to listen for events of the {@link PiaManager}.
 */
public interface PiaEventListener {

    /**
     * Any event of the implementing application connection will be routed to
     * this method.
     * 
     * @param event
     *            Event triggered by the application.
     * @param data
     *            Associated data with the event.
     */
    void onPiaEvent(PiaEvent event, byte[] data);
}
