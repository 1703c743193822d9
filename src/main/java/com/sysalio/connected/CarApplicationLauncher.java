package com.sysalio.connected;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sysalio.connected.car.app.ApplicationManager;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;

/**
 * Answers the launcher action that the app gave {@link Connected#init}, which the car sends when it
 * connects; the app's manifest declares this receiver for that action. It opens the app's
 * connection to the car, creates the app's {@link CarApplication} (the class named by the
 * meta-data {@value #CAR_APPLICATION} of the manifest's application), calls its onCreate and shows
 * its car screens, and an app registered with {@link ApplicationManager} joins the car's app list.
 * When the car goes, it ends them.
 */
public class CarApplicationLauncher extends BroadcastReceiver {

    /**
     * Name of the manifest meta-data that names the app's CarApplication subclass.
     */
    public static final String CAR_APPLICATION = "com.sysalio.connected.CAR_APPLICATION";

    private static final Logger LOG = Logger.getLogger("connected.library");

    private static CarConnection connection;

    private static CarApplication application;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connection != null || !intent.getAction().equals(Connected.getLauncherAction())) {
            return;
        }
        final Context androidContext = context.getApplicationContext();
        connection = new CarConnection(androidContext.getPackageName(), new Runnable() {
            @Override
            public void run() {
                end();
            }
        });
        application = create(androidContext);
        if (application != null) {
            application.attach(connection);
            application.onCreate();
            application.startScreens();
        }
        ApplicationManager.INSTANCE.connect(connection);
    }

    private static CarApplication create(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            final String className = info.metaData == null ? null
                    : info.metaData.getString(CAR_APPLICATION);
            if (className == null) {
                return null;
            }
            return (CarApplication) context.getClassLoader().loadClass(className)
                    .getConstructor(String.class, String.class, Context.class)
                    .newInstance(context.getPackageName(),
                            info.loadLabel(packageManager).toString(), context);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            LOG.error(e, "The car application of %s cannot be created", context.getPackageName());
            return null;
        }
    }

    private static void end() {
        if (application != null) {
            application.endScreens();
            application.onTerminate();
            application = null;
        }
        connection = null;
        ApplicationManager.INSTANCE.disconnect();
    }
}
