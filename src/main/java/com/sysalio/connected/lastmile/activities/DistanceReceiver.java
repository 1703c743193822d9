/*
 * Refreshes the details screen's distance text on every broadcast it receives; the activity
 * registers it for DISTANCE_UPDATED in onStart and unregisters it in onStop.
 */
package com.sysalio.connected.lastmile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DistanceReceiver extends BroadcastReceiver {

    final PoiDetailsActivity activity;

    DistanceReceiver(final PoiDetailsActivity parent) {
        activity = parent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        activity.updateDistanceText();
    }
}
