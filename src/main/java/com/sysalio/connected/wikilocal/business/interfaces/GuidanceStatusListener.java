package com.sysalio.connected.wikilocal.business.interfaces;

/**
 * Interface for WikiLocal guidance status listener
 * 
 * 
 */
public interface GuidanceStatusListener {

	/**
	 * Is called, when guidance status changes
	 * 
	 * @param status
	 *            boolean status is active?
	 */
	void onGuidanceStatusChanged(boolean status);
}
