package com.sysalio.connected.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * A car screen: one state of the car's display, with the widgets the app's description gives that
 * state. There is one instance per class, made on its first start ({@link #onCreate()}); its fields
 * stay through later starts until the car goes ({@link #onDestroy()}). Each start calls
 * {@link #onStart(Bundle)} with the bundle it was given (null when the person comes back to it, or
 * when it was started with null), then {@link #onResume()}; a screen that is left gets
 * {@link #onPause()} and {@link #onStop()}. All of them run on the car thread (see
 * {@link CarApplication#runOnCarThread}).
 */
public abstract class CarActivity {

    CarDisplay display;

    /**
     * The screen this screen's result goes to, null for none, with its request code.
     */
    CarActivity resultTo;

    int requestCode;

    int resultCode;

    Bundle resultData;

    final Map<Integer, CarWidget> widgets = new HashMap<>();

    /**
     * @return the id of the state of the car's display this screen is
     */
    public abstract int getStateId();

    public void onCreate() {
    }

    /**
     * @param args what the starter gave; null when the person comes back to the screen, or when
     *            it was started with null (it keeps what it shows)
     */
    public void onStart(Bundle args) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Called when the screen is shown again after a screen it started for a result is left, before
     * {@link #onStart(Bundle)}. A screen that set no result gives
     * {@link Activity#RESULT_CANCELED} and null.
     */
    public void onCarActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    public CarApplication getCarApplication() {
        return display.application;
    }

    /**
     * @return the widget of this screen's state with that id, of the class of its type in the
     *         app's description; null if the state has none of that id
     */
    public CarWidget findWidgetById(int widgetId) {
        CarWidget widget = widgets.get(widgetId);
        final String type = display.widgetType(getStateId(), widgetId);
        if (widget == null && type != null) {
            widget = CarWidget.create(type, getCarApplication().getCarConnection(), widgetId);
            widgets.put(widgetId, widget);
        }
        return widget;
    }

    /**
     * Shows a screen. A screen that is already on the way back (or this one) is returned to: the
     * screens above it are left, and those it started for a result give it their results.
     */
    public void startCarActivity(Class<? extends CarActivity> type, Bundle args) {
        display.start(this, type, args, -1);
    }

    /**
     * Shows a screen whose result comes back to this one through
     * {@link #onCarActivityResult(int, int, Bundle)} with the request code.
     */
    public void startCarActivityForResult(Class<? extends CarActivity> type, int requestCode,
            Bundle args) {
        display.start(this, type, args, requestCode);
    }

    /**
     * Sets this screen's result; its starter gets it when it is shown again.
     */
    public void setCarActivityResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        resultData = data;
    }

    /**
     * Sets the result of the screen of that class.
     */
    public void setCarActivityResult(Class<? extends CarActivity> type, int resultCode,
            Bundle data) {
        display.instances.get(type).setCarActivityResult(resultCode, data);
    }

    /**
     * Moves the car's focus to a widget of this screen.
     */
    public void selectWidget(int widgetId) {
        final CarConnection connection = getCarApplication().getCarConnection();
        connection.getRemoting().setWidgetProperty(connection.getHandle(), widgetId, "selected",
                true);
    }
}
