/*
 * Callback that is given the new vehicle language when it changes.
 */
package com.sysalio.connected.wikilocal.business.interfaces;

import com.sysalio.connected.car.data.VehicleLanguage;

public interface LanguageListener {

	void onLanguageChanged(VehicleLanguage language);

}
