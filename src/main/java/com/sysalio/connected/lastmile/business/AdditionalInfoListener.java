package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;

/**
 * Event Listener for the additional info of the current position.
 */
class AdditionalInfoListener implements CarDataEventListener {

    final CdsManagerBase manager;

    AdditionalInfoListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }

    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        if (event == null || event.value == null) {
            return;
        }
        final NavigationCurrentPositionAdditionalInfo data =
                (NavigationCurrentPositionAdditionalInfo) event.value;
        // carHeading keeps its initial -1 until the first event with a value arrives. Each later
        // event overwrites it.
        manager.carHeading = data.heading;
    }
}
