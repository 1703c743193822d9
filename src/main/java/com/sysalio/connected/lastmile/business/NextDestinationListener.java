/*
 * Handles next destination position events: the current next destination's geo point moves to
 * lastDestination, then the new coordinates, truncated to E6 integers, become the next
 * destination's geo point. A 0,0 position also moves the old next destination's address into
 * lastDestination; otherwise the address stays with nextDestination and NextDescriptionListener
 * moves it.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationNextDestination;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;

class NextDestinationListener implements CarDataEventListener {
    final CdsManagerBase manager;

    NextDestinationListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        if (event == null || event.value == null) {
            return;
        }
        final NavigationNextDestination data =
                (NavigationNextDestination) event.value;

        // update next destination
        final int lat = (int) (data.latitude * 1E06);
        final int lon = (int) (data.longitude * 1E06);

        // the previous next destination becomes the last destination
        manager.lastDestination.setGeoPoint(
                manager.nextDestination.getGeoPoint());
        manager.lastDestination.setUpdateTime(System
                .currentTimeMillis());

        CdsManagerBase.LOG.debug(
                "set new Last destination lat/lon, mlastdest= %s",
                manager.lastDestination);

        // no next destination anymore: take over its description as well
        if (lat == lon && lat == 0) {
            // Only exact zeros after truncation reach this branch, so coordinates under 0.000001
            // degrees also count, e.g. 0.0000004 becomes 0.
            manager.lastDestination.setCity(manager.nextDestination
                    .getCity());
            manager.lastDestination.setCountry(manager.nextDestination
                    .getCountry());
            manager.lastDestination.setStreet(manager.nextDestination
                    .getStreet());
            manager.lastDestination.setHouseNumber(manager.nextDestination
                    .getHouseNumber());
            manager.lastDestination.setUpdateTime(System
                    .currentTimeMillis());
            CdsManagerBase.LOG
                    .debug("set new Last destination description, new lastDestination: %s ",
                            manager.lastDestination);
        }
        // A 0,0 position is still stored as the next destination's geo point.
        manager.nextDestination
                .setGeoPoint(new GeoPointWrapper(lat, lon));
        manager.nextDestination
                .setUpdateTime(System.currentTimeMillis());
        CdsManagerBase.LOG
                .debug("set new Next destination lat/lon, mnextdest: %s",
                        manager.nextDestination);

    }

}
