/*
 * Callback that is given the navigation description of the current position when it changes.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;

public interface PositionDescriptionListener {

	void onPositionDescriptionChanged(NavigationCurrentPositionDescription description);
}
