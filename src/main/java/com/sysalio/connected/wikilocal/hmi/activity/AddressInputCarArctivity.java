package com.sysalio.connected.wikilocal.hmi.activity;

import com.sysalio.connected.ui.LocationInputCarActivity;

/**
 * Car activity for the address input screen, identified only by its fixed state id.
 */
public class AddressInputCarArctivity extends LocationInputCarActivity{
	
    @Override
    public int getStateId() {
        // HMI state of the address input screen
        return 161;
    }

}
