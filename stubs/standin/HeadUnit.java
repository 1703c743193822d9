package standin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.bmw.idrive.BMWRemoting;

/**
 * Stand-in for the car's head unit (a device, not rebuilt): plain and in process. A start or test
 * plays the car and the person in it: {@link #connect} links the phone and launches an app on it,
 * {@link #setCarData} sets a car data value by its CDS id, {@link #disconnect} unlinks, and
 * {@link #getAppList()} and {@link #describe()} show what the car holds. The SDK reaches it only
 * through {@link BMWRemoting}. A car data value is a JSON text, e.g. {@code {"latitude":48.1,
 * "longitude":11.5}} for the position (62); the SDK's CarDataManager reads it.
 * <p>
 * The display shows the state an app's screens last showed, with the widgets its description
 * gives ({@link #getState()}, {@link #getWidget(int)}, {@link #describeDisplay()}); text ids are
 * resolved through the app's text table, images are shown by their id. The person presses a
 * widget ({@link #press}), picks a list row ({@link #pick}), goes back ({@link #back}) and enters
 * an address in the car's address input ({@link #enterLocation}: the car's navigation resolves the
 * address; the stand-in is handed the resolved place). {@link #setCapability} sets what the car
 * reports it can do.
 */
public final class HeadUnit implements BMWRemoting {

    private static final HeadUnit INSTANCE = new HeadUnit();

    /**
     * An entry in the car's app list.
     */
    public static final class AppEntry {
        public final String name;
        public final String type;
        public final byte[] icon;

        AppEntry(String name, String type, byte[] icon) {
            this.name = name;
            this.type = type;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return name + " (" + type + ", icon of " + icon.length + " bytes)";
        }
    }

    /**
     * An app's open connection and the car data it listens to.
     */
    /**
     * A widget of an app's screens as the display holds it: its text with the text ids resolved,
     * its flags, its image id (-1: none), a list's rows, and any other property by name.
     */
    public static final class Widget {
        public final int id;
        public final String type;
        public String text = "";
        public boolean visible = true;
        public boolean enabled = true;
        public boolean selected;
        public int image = -1;
        public final List<String> rows = new ArrayList<>();
        public final Map<String, Object> properties = new TreeMap<>();

        Widget(int id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            final StringBuilder line = new StringBuilder(type).append(' ').append(id);
            line.append(" \"").append(text).append('"').append(visible ? "" : " hidden");
            line.append(enabled ? "" : " disabled").append(selected ? " selected" : "");
            line.append(image == -1 ? "" : " image " + image);
            line.append(properties.isEmpty() ? "" : " " + properties);
            for (int row = 0; row < rows.size(); row++) {
                line.append("\n    ").append(row).append(": ").append(rows.get(row));
            }
            return line.toString();
        }
    }

    private static final class Connection {
        final String appId;
        final ConnectionCallback callback;
        final Map<Integer, CarDataCallback> carDataCallbacks = new TreeMap<>();
        Map<Integer, Map<Integer, String>> states = new HashMap<>();
        Map<Integer, String> texts = new HashMap<>();
        HmiCallback hmi;
        final Map<Integer, Widget> widgets = new HashMap<>();
        int state;
        boolean locationInput;

        Connection(String appId, ConnectionCallback callback) {
            this.appId = appId;
            this.callback = callback;
        }
    }

    private final Map<Integer, Connection> connections = new LinkedHashMap<>();

    private final Map<Integer, String> carData = new TreeMap<>();

    private final List<AppEntry> appList = new ArrayList<>();

    private final Map<String, String> capabilities = new HashMap<>();

    private int lastHandle;

    /**
     * The connection whose state the display shows, 0 for none.
     */
    private int displayed;

    private HeadUnit() {
        resetCapabilities();
    }

    private void resetCapabilities() {
        capabilities.put("vehicle.country", "DE");
        capabilities.put("language", "de");
        capabilities.put("navigation", "true");
        capabilities.put("tts", "true");
    }

    /**
     * @return the one head unit
     */
    public static HeadUnit get() {
        return INSTANCE;
    }

    /**
     * Links the phone to the car: the car sends the launcher action of an app on the phone.
     */
    public void connect(Context phone, String launcherAction) {
        phone.sendBroadcast(new Intent(launcherAction).setPackage(phone.getPackageName()));
    }

    /**
     * Unlinks the phone: every connection ends, and the app list loses the phone's entries. The
     * stand-in also forgets its car data and capabilities, so that each drive starts afresh.
     */
    public void disconnect() {
        final List<Map.Entry<Integer, Connection>> ended = new ArrayList<>(connections.entrySet());
        connections.clear();
        appList.clear();
        carData.clear();
        resetCapabilities();
        displayed = 0;
        for (Map.Entry<Integer, Connection> entry : ended) {
            entry.getValue().callback.onDisconnected(entry.getKey());
        }
    }

    /**
     * Sets a car data value; the connections that listen to it get it if it changed.
     */
    public void setCarData(int cdsId, String value) {
        if (value.equals(carData.put(cdsId, value))) {
            return;
        }
        for (Map.Entry<Integer, Connection> entry : new ArrayList<>(connections.entrySet())) {
            final CarDataCallback callback = entry.getValue().carDataCallbacks.get(cdsId);
            if (callback != null) {
                callback.onCarDataChanged(entry.getKey(), cdsId, value);
            }
        }
    }

    /**
     * Sets what the car reports it can do (see {@link BMWRemoting#getCapabilities}); set it before
     * {@link #connect}. By default: vehicle.country DE, language de, navigation and tts true.
     */
    public void setCapability(String name, String value) {
        capabilities.put(name, value);
    }

    /**
     * The person presses a widget of the state shown.
     *
     * @throws IllegalStateException if the widget is not shown, or hidden or disabled
     */
    public void press(int widgetId) {
        act(widgetId, -1);
    }

    /**
     * The person picks a row of a list of the state shown.
     *
     * @throws IllegalStateException if the list is not shown, or hidden, or has no such row
     */
    public void pick(int listId, int row) {
        if (row < 0 || row >= shownWidget(listId).rows.size()) {
            throw new IllegalStateException("list " + listId + " has no row " + row);
        }
        act(listId, row);
    }

    private void act(int widgetId, int row) {
        final Widget widget = shownWidget(widgetId);
        if (!widget.visible || !widget.enabled) {
            throw new IllegalStateException(widget + " cannot be used");
        }
        connections.get(displayed).hmi.onAction(displayed, widgetId, row);
    }

    private Widget shownWidget(int widgetId) {
        final Connection connection = connections.get(displayed);
        if (connection == null
                || !connection.states.get(connection.state).containsKey(widgetId)) {
            throw new IllegalStateException("widget " + widgetId + " is not shown");
        }
        return connection.widgets.get(widgetId);
    }

    /**
     * The person presses Back.
     */
    public void back() {
        final Connection connection = connections.get(displayed);
        if (connection != null) {
            connection.hmi.onBack(displayed);
        }
    }

    /**
     * The person enters an address in the car's open address input and the car's navigation
     * resolves it: the stand-in is handed the resolved place, a JSON text with the keys of
     * {@link BMWRemoting.HmiCallback#onLocationInput}.
     *
     * @throws IllegalStateException if no address input is open
     */
    public void enterLocation(String place) {
        final Connection connection = connections.get(displayed);
        if (connection == null || !connection.locationInput) {
            throw new IllegalStateException("no address input is open");
        }
        connection.locationInput = false;
        connection.hmi.onLocationInput(displayed, place);
    }

    /**
     * @return the state the display shows, 0 for none
     */
    public int getState() {
        final Connection connection = connections.get(displayed);
        return connection == null ? 0 : connection.state;
    }

    /**
     * @return a widget of the app the display shows, or null
     */
    public Widget getWidget(int widgetId) {
        final Connection connection = connections.get(displayed);
        return connection == null ? null : connection.widgets.get(widgetId);
    }

    /**
     * @return what the display shows: the state, then each of its widgets on a line
     */
    public String describeDisplay() {
        final Connection connection = connections.get(displayed);
        if (connection == null) {
            return "display: nothing shown";
        }
        final StringBuilder text = new StringBuilder("display: ").append(connection.appId)
                .append(", state ").append(connection.state)
                .append(connection.locationInput ? ", address input open" : "");
        for (int widgetId : connection.states.get(connection.state).keySet()) {
            text.append("\n  ").append(connection.widgets.get(widgetId));
        }
        return text.toString();
    }

    /**
     * @return the entries of the car's app list
     */
    public List<AppEntry> getAppList() {
        return new ArrayList<>(appList);
    }

    /**
     * @return what the car holds, one line each: connected apps, car data, app list
     */
    public String describe() {
        final StringBuilder text = new StringBuilder("connected apps:");
        for (Connection connection : connections.values()) {
            text.append(' ').append(connection.appId);
        }
        text.append("\ncar data:");
        for (Map.Entry<Integer, String> entry : carData.entrySet()) {
            text.append("\n  ").append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        text.append("\napp list: ").append(appList);
        return text.toString();
    }

    @Override
    public int open(String appId, ConnectionCallback callback) {
        connections.put(++lastHandle, new Connection(appId, callback));
        return lastHandle;
    }

    @Override
    public void addCarDataListener(int handle, int cdsId, int intervalMs, CarDataCallback callback) {
        final Connection connection = connections.get(handle);
        if (connection == null) {
            return;
        }
        connection.carDataCallbacks.put(cdsId, callback);
        final String value = carData.get(cdsId);
        if (value != null) {
            callback.onCarDataChanged(handle, cdsId, value);
        }
    }

    @Override
    public void removeCarDataListener(int handle, int cdsId) {
        final Connection connection = connections.get(handle);
        if (connection != null) {
            connection.carDataCallbacks.remove(cdsId);
        }
    }

    @Override
    public void addApplication(int handle, String name, String type, byte[] icon) {
        if (connections.containsKey(handle)) {
            appList.add(new AppEntry(name, type, icon));
        }
    }

    @Override
    public Map<String, String> getCapabilities(int handle) {
        return new HashMap<>(capabilities);
    }

    @Override
    public void setHmi(int handle, Map<Integer, Map<Integer, String>> states,
            Map<Integer, String> texts, HmiCallback callback) {
        final Connection connection = connections.get(handle);
        if (connection == null) {
            return;
        }
        connection.states = states;
        connection.texts = texts;
        connection.hmi = callback;
        for (Map<Integer, String> widgets : states.values()) {
            for (Map.Entry<Integer, String> widget : widgets.entrySet()) {
                connection.widgets.put(widget.getKey(), new Widget(widget.getKey(), widget.getValue()));
            }
        }
    }

    @Override
    public void showState(int handle, int stateId) {
        final Connection connection = connections.get(handle);
        if (connection != null && connection.states.containsKey(stateId)) {
            connection.state = stateId;
            connection.locationInput = false;
            displayed = handle;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setWidgetProperty(int handle, int widgetId, String property, Object value) {
        final Connection connection = connections.get(handle);
        final Widget widget = connection == null ? null : connection.widgets.get(widgetId);
        if (widget == null) {
            return;
        }
        switch (property) {
            case "text":
                final StringBuilder text = new StringBuilder();
                for (Object part : (Object[]) value) {
                    text.append(part instanceof Integer ? connection.texts.getOrDefault(part,
                            "[text " + part + "]") : part);
                }
                widget.text = text.toString();
                break;
            case "visible":
                widget.visible = (Boolean) value;
                break;
            case "enabled":
                widget.enabled = (Boolean) value;
                break;
            case "selected":
                for (Map<Integer, String> state : connection.states.values()) {
                    if (state.containsKey(widgetId)) {
                        for (int other : state.keySet()) {
                            connection.widgets.get(other).selected = false;
                        }
                    }
                }
                widget.selected = (Boolean) value;
                break;
            case "image":
                widget.image = (Integer) value;
                break;
            case "rows":
                widget.rows.clear();
                for (Object[] cells : (List<Object[]>) value) {
                    final StringBuilder row = new StringBuilder();
                    for (Object cell : cells) {
                        row.append(row.length() == 0 ? "" : " | ").append(cell instanceof Integer
                                ? "[image " + cell + "]" : cell instanceof byte[]
                                ? "[image of " + ((byte[]) cell).length + " bytes]" : cell);
                    }
                    widget.rows.add(row.toString());
                }
                break;
            default:
                widget.properties.put(property, value);
        }
    }

    @Override
    public void startLocationInput(int handle) {
        final Connection connection = connections.get(handle);
        if (connection != null) {
            connection.locationInput = true;
        }
    }
}
