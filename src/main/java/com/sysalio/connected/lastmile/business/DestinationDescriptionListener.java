/*
 * Fills the address fields of the manager's finalDestination poi from each destination description
 * event and stamps the update time, leaving the coordinates that FinalDestinationListener writes
 * into the same poi untouched.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationDestinationDescription;

class DestinationDescriptionListener implements CarDataEventListener {

    final CdsManagerBase manager;

    DestinationDescriptionListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        // A null event or value leaves the previous address unchanged.
        if (event == null || event.value == null) {
            return;
        }
        final NavigationDestinationDescription data =
                (NavigationDestinationDescription) event.value;
        manager.finalDestination
                .setCity(data.city);
        manager.finalDestination
                .setCountry(data.country);
        manager.finalDestination
                .setStreet(data.street);
        manager.finalDestination
                .setHouseNumber(data.houseNumber);
        manager.finalDestination
                .setUpdateTime(System.currentTimeMillis());
        CdsManagerBase.LOG.debug(
                "FinalDestination: %s",
                manager.finalDestination);

    }

}
