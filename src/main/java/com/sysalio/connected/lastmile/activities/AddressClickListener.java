/*
 * Click handler for the address text that forwards each tap to navigateToPoi on the details
 * activity.
 */
package com.sysalio.connected.lastmile.activities;

import android.view.View;

class AddressClickListener implements android.view.View.OnClickListener {
    
    final PoiDetailsActivity activity;
    
    AddressClickListener(final PoiDetailsActivity parent) {
        activity = parent;
    }
    
    @Override
    public void onClick(final View v) {
        activity.navigateToPoi();
    }
}
