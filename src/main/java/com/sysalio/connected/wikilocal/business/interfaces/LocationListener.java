/*
 * Callback that is given the new map location when it changes.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.wikilocal.model.MapLocation2;

public interface LocationListener {

	void onLocationChanged(MapLocation2 location);

}
