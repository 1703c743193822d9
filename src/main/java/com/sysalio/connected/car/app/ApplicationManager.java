package com.sysalio.connected.car.app;

import android.content.Context;
import android.content.Intent;

import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Registers an app for the car's app list, with the actions broadcast when the car connects and
 * disconnects.
 */
public enum ApplicationManager {
    INSTANCE;

    private static final Logger LOG = Logger.getLogger("connected.library");

    private Context context;

    private String connectedAction;

    private String disconnectedAction;

    private ApplicationType type;

    private int nameResId;

    private int iconResId;

    /**
     * Registers the app.
     *
     * @param context the app's context
     * @param connectedAction broadcast when the car connects
     * @param disconnectedAction broadcast when the car disconnects
     * @param type the kind of app
     * @param nameResId the app's name in the car's app list
     * @param iconResId the app's icon in the car's app list
     * @param brandType the brand of the car
     */
    public void register(Context context, String connectedAction, String disconnectedAction,
            ApplicationType type, int nameResId, int iconResId, BrandType brandType) {
        this.context = context.getApplicationContext();
        this.connectedAction = connectedAction;
        this.disconnectedAction = disconnectedAction;
        this.type = type;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    /**
     * The car has connected: a registered app joins the car's app list, and its connected action
     * is broadcast.
     */
    public void connect(CarConnection connection) {
        if (context == null) {
            return;
        }
        connection.getRemoting().addApplication(connection.getHandle(),
                context.getString(nameResId), type.name(), readIcon());
        context.sendBroadcast(new Intent(connectedAction));
    }

    /**
     * The car has gone: a registered app's disconnected action is broadcast.
     */
    public void disconnect() {
        if (context != null) {
            context.sendBroadcast(new Intent(disconnectedAction));
        }
    }

    private byte[] readIcon() {
        try (InputStream icon = context.getResources().openRawResource(iconResId)) {
            return icon.readAllBytes();
        } catch (IOException e) {
            LOG.warn(e, "Icon of %s unreadable", context.getPackageName());
            return new byte[0];
        }
    }
}
