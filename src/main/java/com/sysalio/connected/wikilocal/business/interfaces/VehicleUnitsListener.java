/*
 * Callback that is given the new vehicle units when they change.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.car.data.VehicleUnits;

public interface VehicleUnitsListener {

	void onVehicleUnitsChanged(VehicleUnits units);

}
