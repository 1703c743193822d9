package com.sysalio.connected.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.widget.CarWidget;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.bmw.idrive.BMWRemoting;

/**
 * A car application's screens on the car's display. The app's manifest names the description of
 * its screens, an XML resource, with the meta-data {@value #CAR_SCREENS}:
 *
 * <pre>
 * &lt;car entry="102"&gt;                       the state shown first
 *     &lt;text id="38" value="Current position" /&gt;        the text table
 *     &lt;state id="102" activity="...MainCarActivity"&gt;   a state, and the CarActivity it is
 *         &lt;button id="111" text="Tour guide" /&gt;       a widget: its type and id, its text,
 *         &lt;label id="@+id/loading_label" visible="false" /&gt;   whether it starts hidden
 * </pre>
 *
 * Ids are numbers or resource ids; a widget's type is button, toolbarButton, label, separator or
 * list. At the car's start the description goes to the car and the entry state's screen is shown.
 * The screens shown form a way back (a stack); the person's Back leaves the top one. The person's
 * actions come from the car and run on the car thread.
 */
public final class CarDisplay implements BMWRemoting.HmiCallback {

    /**
     * Name of the manifest meta-data that names the description of the app's car screens.
     */
    public static final String CAR_SCREENS = "com.sysalio.connected.CAR_SCREENS";

    private static final Logger LOG = Logger.getLogger("connected.library");

    final CarApplication application;

    private final Map<Integer, Map<Integer, String>> states = new HashMap<>();

    private final Map<Integer, String> activityNames = new HashMap<>();

    final Map<Class<?>, CarActivity> instances = new LinkedHashMap<>();

    private final List<CarActivity> stack = new ArrayList<>();

    private CarDisplay(CarApplication application) {
        this.application = application;
    }

    /**
     * Hands the car the app's screens and shows the entry state's screen.
     *
     * @return the display, or null if the app's manifest names no description of car screens
     */
    public static CarDisplay start(CarApplication application) {
        final Context context = application.getAndroidContext();
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.getInt(CAR_SCREENS) == 0) {
                return null;
            }
            final CarDisplay display = new CarDisplay(application);
            display.load(context.getResources().getXml(info.metaData.getInt(CAR_SCREENS)));
            return display;
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException
                | ReflectiveOperationException e) {
            throw new IllegalStateException("The car screens of " + context.getPackageName()
                    + " cannot be read", e);
        }
    }

    private void load(XmlResourceParser parser) throws XmlPullParserException, IOException,
            ReflectiveOperationException {
        final Map<Integer, String> texts = new HashMap<>();
        final Map<Integer, String> widgetTexts = new LinkedHashMap<>();
        final List<Integer> hidden = new ArrayList<>();
        int entry = 0;
        Map<Integer, String> widgets = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT;
                event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            final String tag = parser.getName();
            if (tag.equals("car")) {
                entry = id(parser, "entry");
            } else if (tag.equals("text")) {
                texts.put(id(parser, "id"), parser.getAttributeValue(null, "value"));
            } else if (tag.equals("state")) {
                widgets = new LinkedHashMap<>();
                states.put(id(parser, "id"), widgets);
                activityNames.put(id(parser, "id"), parser.getAttributeValue(null, "activity"));
            } else {
                final int widgetId = id(parser, "id");
                widgets.put(widgetId, tag);
                if (parser.getAttributeValue(null, "text") != null) {
                    widgetTexts.put(widgetId, parser.getAttributeValue(null, "text"));
                }
                if ("false".equals(parser.getAttributeValue(null, "visible"))) {
                    hidden.add(widgetId);
                }
            }
        }
        parser.close();
        final CarConnection connection = application.getCarConnection();
        final BMWRemoting remoting = connection.getRemoting();
        remoting.setHmi(connection.getHandle(), states, texts, this);
        for (Map.Entry<Integer, String> text : widgetTexts.entrySet()) {
            remoting.setWidgetProperty(connection.getHandle(), text.getKey(), "text",
                    new Object[] {text.getValue()});
        }
        for (int widgetId : hidden) {
            remoting.setWidgetProperty(connection.getHandle(), widgetId, "visible", false);
        }
        start(null, Class.forName(activityNames.get(entry)).asSubclass(CarActivity.class),
                new Bundle(), -1);
    }

    private static int id(XmlResourceParser parser, String name) {
        final int resourceId = parser.getAttributeResourceValue(null, name, 0);
        return resourceId != 0 ? resourceId
                : Integer.parseInt(parser.getAttributeValue(null, name));
    }

    /**
     * @return the type of a widget of a state, or null if the state has no such widget
     */
    String widgetType(int stateId, int widgetId) {
        final Map<Integer, String> widgets = states.get(stateId);
        return widgets == null ? null : widgets.get(widgetId);
    }

    private CarActivity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Shows a screen: returns to it if it is on the way back, else puts it on top. A negative
     * request code asks for no result.
     */
    void start(CarActivity from, Class<? extends CarActivity> type, Bundle args, int requestCode) {
        final CarActivity top = current();
        if (top != null) {
            top.onPause();
            top.onStop();
        }
        final CarActivity target = instance(type);
        final int at = stack.indexOf(target);
        final List<CarActivity> left = new ArrayList<>();
        if (at >= 0) {
            left.addAll(stack.subList(at + 1, stack.size()));
            stack.subList(at + 1, stack.size()).clear();
            Collections.reverse(left);
        } else {
            stack.add(target);
            target.resultTo = requestCode < 0 ? null : from;
            target.requestCode = requestCode;
            target.setCarActivityResult(Activity.RESULT_CANCELED, null);
        }
        final CarConnection connection = application.getCarConnection();
        connection.getRemoting().showState(connection.getHandle(), target.getStateId());
        for (CarActivity done : left) {
            if (done.resultTo == target) {
                target.onCarActivityResult(done.requestCode, done.resultCode, done.resultData);
            }
        }
        target.onStart(args);
        target.onResume();
    }

    /**
     * @return the one screen of a class (of the subclass the description names, for an abstract
     *         class), made and created on first use
     */
    private CarActivity instance(Class<? extends CarActivity> type) {
        try {
            if (Modifier.isAbstract(type.getModifiers())) {
                for (String name : activityNames.values()) {
                    if (name != null && type.isAssignableFrom(Class.forName(name))) {
                        type = Class.forName(name).asSubclass(CarActivity.class);
                    }
                }
            }
            CarActivity activity = instances.get(type);
            if (activity == null) {
                activity = type.getConstructor().newInstance();
                activity.display = this;
                instances.put(type, activity);
                activity.onCreate();
            }
            return activity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The car screen " + type + " cannot be made", e);
        }
    }

    /**
     * Leaves the top screen for the one below it, if there is one.
     */
    void back() {
        if (stack.size() > 1) {
            start(null, stack.get(stack.size() - 2).getClass(), null, -1);
        }
    }

    /**
     * Returns from a screen to the screen of a class on the way back, which gets the screen's
     * result in place of the result of the screen it started; without such a screen, goes back.
     */
    void returnResultTo(CarActivity from, String className) {
        for (CarActivity target : stack) {
            if (target.getClass().getName().equals(className)) {
                for (CarActivity other : stack) {
                    if (other.resultTo == target) {
                        other.resultTo = null;
                    }
                }
                from.resultTo = target;
                start(from, target.getClass(), null, -1);
                return;
            }
        }
        back();
    }

    /**
     * Ends the screens when the car goes: the shown one is left, and each is destroyed.
     */
    public void end() {
        final CarActivity top = current();
        if (top != null) {
            top.onPause();
            top.onStop();
        }
        for (CarActivity activity : instances.values()) {
            activity.onDestroy();
        }
        stack.clear();
        instances.clear();
    }

    @Override
    public void onAction(int handle, final int widgetId, final int row) {
        application.runOnCarThread(new Runnable() {
            @Override
            public void run() {
                final CarActivity top = current();
                final CarWidget widget = top == null ? null : top.widgets.get(widgetId);
                if (widget != null) {
                    widget.performAction(row);
                } else {
                    LOG.debug("No listener for widget %d", widgetId);
                }
            }
        });
    }

    @Override
    public void onBack(int handle) {
        application.runOnCarThread(new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
    }

    @Override
    public void onLocationInput(int handle, final String place) {
        application.runOnCarThread(new Runnable() {
            @Override
            public void run() {
                if (current() instanceof LocationInputCarActivity) {
                    ((LocationInputCarActivity) current()).onLocationInput(place);
                }
            }
        });
    }
}
