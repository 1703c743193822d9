/*
 * Moves the address of the manager's next destination into its last destination, then fills the
 * next destination with the address from the event, stamping both update times. Coordinates are
 * not touched here; NextDestinationListener moves those separately.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;

class NextDescriptionListener implements CarDataEventListener {

    final CdsManagerBase manager;

    NextDescriptionListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        // A null event or value moves nothing, so last and next keep their addresses.
        if (event == null || event.value == null) {
            return;
        }
        final NavigationCurrentPositionDescription data =
                (NavigationCurrentPositionDescription) event.value;

        CdsManagerBase.LOG.debug(
                "set new Next destination description");
        // This copy must run before the next destination's fields are overwritten below, or
        // lastDestination would get the new address instead of the previous one.
        manager.lastDestination
                .setCity(manager.nextDestination
                        .getCity());
        manager.lastDestination
                .setCountry(manager.nextDestination
                        .getCountry());
        manager.lastDestination
                .setStreet(manager.nextDestination
                        .getStreet());
        manager.lastDestination
                .setHouseNumber(manager.nextDestination
                        .getHouseNumber());

        manager.lastDestination
                .setUpdateTime(System.currentTimeMillis());

        // Every event shifts once, so two events with the same address leave last and next equal.
        manager.nextDestination.setCity(data.city);
        manager.nextDestination
                .setCountry(data.country);
        manager.nextDestination
                .setStreet(data.street);
        manager.nextDestination
                .setHouseNumber(data.houseNumber);
        manager.nextDestination
                .setUpdateTime(System.currentTimeMillis());

        CdsManagerBase.LOG.debug(
                "NextDestination: %s , %s", data.city, data.street);
    }

}
