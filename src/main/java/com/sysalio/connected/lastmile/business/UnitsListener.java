/*
 * Sets the manager's useKilometers flag from each vehicle units event: true only when the distance
 * unit is KILOMETERS, false for any other unit.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.internal.car.Unit;

class UnitsListener implements CarDataEventListener {
    
    final CdsManagerBase manager;
    
    UnitsListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }
    
    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        
        // A null event or value keeps the previous flag, which starts as false.
        if (event == null || event.value == null) {
            return;
        }
        
        final VehicleUnits data = (VehicleUnits) event.value;
        
        manager.useKilometers =
                (data.distance == Unit.Distance.KILOMETERS);
    }
    
}
