/*
 * Initializes the Connected library once per app process in Application.onCreate, after the
 * superclass call, with the BMW brand, this app's launcher action string and the ROW app type.
 */
package com.sysalio.connected.lastmile.bmw;

import android.app.Application;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;

public class LastMileApplication extends Application {
    /**
     * CarApplication launcher action.
     */
    public static final String ACTION_CAR_APPLICATION_LAUNCHER =
            "com.sysalio.connected.lastmile.ACTION_CAR_APPLICATION_LAUNCHER";

    @Override
    public void onCreate() {
        super.onCreate();
        Connected.init(CarBrand.BMW, ACTION_CAR_APPLICATION_LAUNCHER, AppType.ROW);
    }

}
