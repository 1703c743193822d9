/*
 * Click handler for the action bar back image that only finishes the details activity and sets no
 * result of its own.
 */
package com.sysalio.connected.lastmile.activities;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener {
    
    final PoiDetailsActivity activity;
    
    BackButtonListener(final PoiDetailsActivity parent) {
        activity = parent;
    }
    
    @Override
    public void onClick(final View v) {
        activity.finish();
    }
    
}
