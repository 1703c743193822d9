/*
 * Stores each final destination position event in the manager's finalDestination poi as integer E6
 * coordinates and stamps its update time; the address fields are written separately by
 * DestinationDescriptionListener.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationFinalDestination;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;

class FinalDestinationListener implements CarDataEventListener {

    final CdsManagerBase manager;

    FinalDestinationListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        if (event == null || event.value == null) {
            return;
        }
        final NavigationFinalDestination data =
                (NavigationFinalDestination) event.value;

        // update final destination
        final int lat = (int) (data.latitude * 1E06);
        // Both casts truncate toward zero, e.g. 52.5200008 degrees gives 52520000.
        final int lon = (int) (data.longitude * 1E06);
        manager.finalDestination
                .setGeoPoint(new GeoPointWrapper(lat, lon));

        manager.finalDestination.setUpdateTime(System
                .currentTimeMillis());

        CdsManagerBase.LOG.debug(
                "set new final destination lat/lon, mfinaldestination= %s",
                manager.finalDestination);
    }

}
