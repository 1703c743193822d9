/*
 * Copies each car position event into the manager's carLocation poi as integer E6 coordinates and
 * stamps the poi's update time; the address fields of that poi are written by
 * CurrentDescriptionListener.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.data.NavigationCurrentPosition;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;

/**
 * Event Listener for data from CDS about where the vehicle is.
 * similar to listener for final destination
 */
class CarLocationListener implements CarDataEventListener {
    /**
     * manager.
	 */
    final CdsManagerBase manager;
    
    CarLocationListener(final CdsManagerBase cdsManager) {
        manager = cdsManager;
    }
    
    @Override
    public void onCarDataChanged(final CarDataEvent event) {
        // An event without a value leaves carLocation unchanged.
        if (event == null || event.value == null) {
            return;
        }
        final NavigationCurrentPosition data =
                (NavigationCurrentPosition) event.value;
		// The cast truncates toward zero, so 48.1234567 becomes 48123456 and -11.5000009 becomes
		// -11500000.
		final int lat = (int) (data.latitude * 1E06);
		final int lon = (int) (data.longitude * 1E06);
		manager.carLocation.setGeoPoint(new GeoPointWrapper(
                lat,
				lon));
		
		manager.carLocation
				.setUpdateTime(System.currentTimeMillis());
    }
    
}
