package com.sysalio.connected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.navigation.NavigationManager;
import com.sysalio.connected.ui.CarDisplay;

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

    private CapabilityManager capabilityManager;

    private NavigationManager navigationManager;

    private CarDisplay display;

    private final Handler carThread = new Handler(Looper.getMainLooper());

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
     * Shows the app's car screens, after {@link #onCreate()}.
     */
    void startScreens() {
        display = CarDisplay.start(this);
    }

    /**
     * Ends the app's car screens, before {@link #onTerminate()}.
     */
    void endScreens() {
        if (display != null) {
            display.end();
        }
    }

    /**
     * Runs an action on the car thread, where the car's values, the person's actions and the car
     * screens run: the app's main thread. Called there, it runs the action at once; else it posts
     * it to the main looper (a test idles the main looper to run it).
     */
    public void runOnCarThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            carThread.post(action);
        }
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
        if ("CAR_CAPABILITIES_SERVICE".equals(name)) {
            if (capabilityManager == null) {
                capabilityManager = new CapabilityManager(carConnection);
            }
            return capabilityManager;
        }
        return null;
    }

    /**
     * @return the car's navigation, which takes the app's destinations
     */
    public NavigationManager getNavigationManager() {
        if (navigationManager == null) {
            navigationManager = new NavigationManager(carConnection);
        }
        return navigationManager;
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
