package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * A widget of a car screen, as the app's description of its screens gives it (an id and a type).
 * The car shows it; the app sets its properties, which go to the car at once.
 */
public class CarWidget {

    /**
     * How the car cuts a text that is too long for its place.
     */
    public enum CuttingStyle {
        DOTS
    }

    private final CarConnection connection;

    private final int id;

    CarWidget(CarConnection connection, int id) {
        this.connection = connection;
        this.id = id;
    }

    /**
     * Creates the widget of a type of the description: button, toolbarButton, label, separator or
     * list.
     */
    public static CarWidget create(String type, CarConnection connection, int id) {
        switch (type) {
            case "button":
                return new CarButton(connection, id);
            case "toolbarButton":
                return new CarToolbarButton(connection, id);
            case "label":
                return new CarLabel(connection, id);
            case "separator":
                return new CarSeparator(connection, id);
            case "list":
                return new CarList(connection, id);
            default:
                throw new IllegalArgumentException("Unknown car widget type " + type);
        }
    }

    /**
     * Sets a property of the widget on the car.
     */
    void set(String property, Object value) {
        connection.getRemoting().setWidgetProperty(connection.getHandle(), id, property, value);
    }

    /**
     * Called on the car thread when the person presses the widget (row -1) or picks a row of it.
     */
    public void performAction(int row) {
    }

    public void setVisible(boolean visible) {
        set("visible", visible);
    }

    /**
     * Sets the widget's text (labels and buttons).
     */
    public void setText(String text) {
        set("text", new Object[] {text});
    }
}
