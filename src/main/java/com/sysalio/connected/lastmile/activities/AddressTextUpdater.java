/*
 * Rebuilds the details screen's address text from the activity's current poi whenever this
 * listener is notified of an address change: street and house number on the first line, then city,
 * then country.
 */
package com.sysalio.connected.lastmile.activities;

import com.sysalio.connected.lastmile.utils.AddressListener;

class AddressTextUpdater implements AddressListener {
    
    final PoiDetailsActivity activity;
    
    AddressTextUpdater(final PoiDetailsActivity parent) {
        activity = parent;
    }
    
    @Override
    public void onAddressChanged() {
        activity.addressView.setText(
                activity.poi.getStreet() + " "
                        + activity.poi.getHouseNumber()
                        + "\n"
                        + activity.poi.getCity()
                        + "\n"
                        + activity.poi.getCountry());
    }
}
