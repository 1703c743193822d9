package com.sysalio.connected.wikilocal.bmw.android;

import android.app.Application;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;

/**
 * WikiLocal Android Application.
 * 
 */
public class WikiLocalApplication extends Application {

    /**
     * The action used to launch the App on the car.
     */
    public static final String launcherAction =
            "com.sysalio.connected.wikilocal.ACTION_CAR_APPLICATION_LAUNCHER";

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the Connected SDK.
        Connected.init(CarBrand.BMW, launcherAction, AppType.ROW);
    }
}
