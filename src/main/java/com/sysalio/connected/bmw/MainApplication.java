/*
 * Application entry point for the BMW build of the connected app. It runs the base application
 * setup first. It then sets up Connected for the BMW brand with its launcher action, and registers
 * the app as a multimedia application with the connection and disconnection action strings defined
 * here.
 */
package com.sysalio.connected.bmw;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.car.app.ApplicationManager;
import com.sysalio.connected.car.app.ApplicationType;
import com.sysalio.connected.car.app.BrandType;

public class MainApplication extends
        com.sysalio.connected.base.MainApplication {

    public static final int APP_NAME = R.string.dE;

    public static final int APP_DESCRIPTION = R.string.aF;

    public static final String ACTION_CONNECTED = "com.sysalio.connected.car.playerapp.bmw.ACTION_CONNECTED";
    public static final String ACTION_DISCONNECTED = "com.sysalio.connected.car.playerapp.bmw.ACTION_DISCONNECTED";

    private final String carApplicationLauncherAction = "com.sysalio.connected.bmw.ACTION_CAR_APPLICATION_LAUNCHER";

    @Override
    public void onCreate() {
        // The base setup must run before the brand setup that follows.
        super.onCreate();

        Connected.init(CarBrand.BMW,
                carApplicationLauncherAction,
                AppType.ROW);
        // The brand name is taken from the enum's string form, e.g. "BMW".
        Connected.brandName = CarBrand.BMW.toString();

        // The two action strings are what the manager receives for connect and disconnect.
        ApplicationManager.INSTANCE.register(this,
                ACTION_CONNECTED,
                ACTION_DISCONNECTED,
                ApplicationType.MULTIMEDIA,
                R.string.hJ,
                R.drawable.bf,
                BrandType.BMW);
    }
}
