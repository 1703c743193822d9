package com.sysalio.connected.lastmile.utils;

/**
 * A listener to notify about changed addresses.
 */
public interface AddressListener {

    /**
     * Takes no arguments, so a listener has to look up the new address itself.
     */
    void onAddressChanged();

}
