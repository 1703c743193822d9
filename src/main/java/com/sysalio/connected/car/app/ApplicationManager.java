package com.sysalio.connected.car.app;

import android.content.Context;

/**
 * Registers an app for the car's app list, with the actions broadcast when the car connects and
 * disconnects.
 */
public enum ApplicationManager {
    INSTANCE;

    private Context context;

    private String connectedAction;

    private String disconnectedAction;

    private ApplicationType type;

    private int nameResId;

    private int iconResId;

    private BrandType brand;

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
        this.brand = brandType;
    }
}
