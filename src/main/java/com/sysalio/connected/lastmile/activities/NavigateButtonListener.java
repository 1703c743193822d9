/*
 * Click handler for the navigate button that starts the activity's google.navigation view intent
 * for the poi's coordinates.
 */
package com.sysalio.connected.lastmile.activities;

import android.view.View;

class NavigateButtonListener implements View.OnClickListener {

    final PoiDetailsActivity activity;

    NavigateButtonListener(final PoiDetailsActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(final View v) {
        activity.startActivity(activity.createNavigationIntent());
    }

}
