package com.sysalio.connected.wikilocal.hmi;

import android.content.Context;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.wikilocal.business.DataManager;

/**
 * Car application for hmi initialization
 * 
 */
public class WikilocalCarApplication extends CarApplication {

	private static DataManager sDataManager;

	/**
	 * Default application constructor
	 * 
	 * @param applicationName
	 *            the name of application
	 * @param applicationId
	 *            the unique identifier of application
	 * @param applicationContext
	 *            the main application context
	 */
	public WikilocalCarApplication(String applicationName,
			String applicationId, Context applicationContext) {
		super(applicationName, applicationId, applicationContext);
	}

	/**
	 * Returns null until onCreate has run. After onTerminate it still returns the stopped manager.
	 */
	public static DataManager getDataManager() {
		return sDataManager;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// The manager is created only after the base class has finished onCreate, and it receives
		// this application.
		sDataManager = new DataManager(this);
		sDataManager.start();
	}

	@Override
	protected void onTerminate() {
		super.onTerminate();
		// If onTerminate ran without a prior onCreate, sDataManager would still be null and this
		// call would throw.
		sDataManager.stop();
	}

}
