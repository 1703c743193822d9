package com.sysalio.connected;

import android.content.Context;

import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;

/**
 * An app's part on the car. The SDK creates it, as the subclass the app's manifest names, when the
 * car launches the app ({@link CarApplicationLauncher}), connects it and calls {@link #onCreate()};
 * when the car goes, {@link #onTerminate()}.
 */
public abstract class CarApplication implements CarContext {

    private static final Logger LOG = Logger.getLogger("connected.library");

    private final String applicationId;

    private final String title;

    private final Context androidContext;

    private CarConnection carConnection;

    private CarDataManager carDataManager;

    /**
     * @param applicationId the app's id (its package)
     * @param title the app's name
     * @param androidContext the app's Android context
     */
    public CarApplication(String applicationId, String title, Context androidContext) {
        this.applicationId = applicationId;
        this.title = title;
        this.androidContext = androidContext;
    }

    /**
     * Hands the car connection over; the launcher calls it before {@link #onCreate()}.
     */
    void attach(CarConnection connection) {
        carConnection = connection;
    }

    /**
     * Called when the car has launched the app.
     */
    protected void onCreate() {
        LOG.info("car application %s (%s) created", title, applicationId);
    }

    /**
     * Called when the car has gone.
     */
    protected void onTerminate() {
        LOG.info("car application %s (%s) terminated", title, applicationId);
    }

    @Override
    public Object getService(String name) {
        if ("CAR_DATA_SERVICE".equals(name)) {
            if (carDataManager == null) {
                carDataManager = new CarDataManager(carConnection);
            }
            return carDataManager;
        }
        return null;
    }

    @Override
    public Context getAndroidContext() {
        return androidContext;
    }

    @Override
    public CarConnection getCarConnection() {
        return carConnection;
    }
}
