/*
 * Ties a CdsManagerPrefs to the application lifecycle: onCreate builds one from this application
 * and registers its listeners, onTerminate unregisters them, and a static getter shares it.
 */
package com.sysalio.connected.lastmile;

import android.content.Context;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.lastmile.business.CdsManagerPrefs;

/**
 * Class representing the application.
 */
public class LastMileCarApplication extends CarApplication {
    /**
     * Static, so getCdsManager returns null until onCreate has run, and each onCreate call
     * replaces the stored instance.
     */
    private static CdsManagerPrefs cdsManager;

    /**
     * Creates the application.
     */
    public LastMileCarApplication(String pAppId, String pTitle, Context pContext) {
        super(pAppId, pTitle, pContext);
    }

    /**
     * @return The {@code CdsManagerPrefs}.
     */
    public static CdsManagerPrefs getCdsManager() {
        return cdsManager;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        cdsManager = new CdsManagerPrefs(this);
        cdsManager.registerListeners();
    }

    @Override
    protected void onTerminate() {
        super.onTerminate();

        // Relies on onCreate having run first, since that is where cdsManager is set.
        cdsManager.unregisterListeners();
    }
}
