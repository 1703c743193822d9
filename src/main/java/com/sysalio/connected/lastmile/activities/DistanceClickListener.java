/*
 * Click handler for the distance text that, like the address handler, sends each tap to
 * navigateToPoi.
 */
package com.sysalio.connected.lastmile.activities;

import android.view.View;

class DistanceClickListener implements View.OnClickListener {
    
    final PoiDetailsActivity activity;
    
    DistanceClickListener(final PoiDetailsActivity parent) {
        activity = parent;
    }
    
    @Override
    public void onClick(final View v) {
        activity.navigateToPoi();
    }
}
