/*
 * Callback interface that receives additional info about the current navigation position.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;

public interface AdditionalInfoListener {

	void onAdditionalInfo(
			NavigationCurrentPositionAdditionalInfo additionalInfo);
}
