package com.sysalio.connected.car.detail;

import com.sysalio.connected.car.ToolbarScreenListener;

/**
 * 
 * {@link DetailScreenListener} is used to notify about user interaction with either header or body
 * component.
 */
public interface DetailScreenListener extends ToolbarScreenListener{

	/**
	 * Callback method which is called when the header has been clicked.
	 */
	void onHeaderClicked();

	/**
	 * Callback method which is called when the body has been clicked.
	 */

	void onBodyClicked();

}
