/*
 * Copies the car's current address (city, country, street and house number) from each position
 * description event into the manager's carLocation poi and stamps its update time. The coordinates
 * in that poi, written by CarLocationListener, are left alone, so address and position can come
 * from different events.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;

class CurrentDescriptionListener implements CarDataEventListener {

    final CdsManagerBase manager;

    CurrentDescriptionListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        // A null event or value is ignored and the previous address stays in place.
        if (event == null || event.value == null) {
            return;
        }
        CdsManagerBase.LOG
                .debug("CurrentPosition Description: start %s",
                        event.getClass()
                                .getName());

        final NavigationCurrentPositionDescription data =
                (NavigationCurrentPositionDescription) event.value;
        manager.carLocation.setCity(data.city);
        manager.carLocation
                .setCountry(data.country);
        manager.carLocation
                .setStreet(data.street);
        manager.carLocation
                .setHouseNumber(data.houseNumber);
        manager.carLocation
                .setUpdateTime(System.currentTimeMillis());
        CdsManagerBase.LOG.debug(
                "CurrentPosition Description: %s , %s",
                data.city, data.street);
    }

}
