package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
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
 * reports it can do. What the car was given to read out ({@link #getReadout()}) and the destination
 * an app handed its navigation ({@link #getGuidance()}) are kept.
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

    /**
     * An app's open connection and the car data it listens to.
     */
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
        String readout;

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
     * The destination an app last handed the car's navigation, null for none.
     */
    private String guidance;

    /**
     * The connection whose state the display shows, 0 for none.
     */
    private int displayed;

    private HeadUnit() {
        resetCapabilities();
    }

    private void resetCapabilities() {
        capabilities.put("vehicle.country", "DE");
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
        clearServices();
        resetCapabilities();
        displayed = 0;
        guidance = null;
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
     * {@link #connect}. By default: vehicle.country DE, navigation and tts true.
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
                .append(connection.locationInput ? ", address input open" : "")
                .append(connection.readout == null ? ""
                        : ", reading out \"" + connection.readout + '"');
        for (int widgetId : connection.states.get(connection.state).keySet()) {
            text.append("\n  ").append(connection.widgets.get(widgetId));
        }
        return text.toString();
    }

    /**
     * @return the text the car reads out on the state the display shows (it stops when another
     *         state is shown), null for none
     */
    public String getReadout() {
        final Connection connection = connections.get(displayed);
        return connection == null ? null : connection.readout;
    }

    /**
     * @return the destination an app last handed the car's navigation, as "name at
     *         latitude,longitude"; null for none
     */
    public String getGuidance() {
        return guidance;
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
        text.append(guidance == null ? "" : "\nroute guidance to " + guidance);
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
            connection.readout = stateId == connection.state ? connection.readout : null;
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

    @Override
    public void startGuidance(int handle, double latitude, double longitude, String name) {
        if (connections.containsKey(handle)) {
            guidance = name + " at " + latitude + "," + longitude;
        }
    }

    @Override
    public void readOut(int handle, String text, int part, int parts) {
        final Connection connection = connections.get(handle);
        if (connection != null) {
            connection.readout = text;
        }
    }

    // ---- Head-unit services: PIA, MAP, PERSIST and LIMITATION. Each answers from the state
    // below, which ends with the connections. Their events come after the call, on the main thread.

    /**
     * The memory the HMI process gives a connection, and the name of its platform.
     */
    private static final long HMI_MEMORY = 16 * 1024 * 1024;

    private static final String HMI_PLATFORM = "stand-in";

    /**
     * A PIA connection: its app, whether it is enabled, the last data sent over it.
     */
    private static final class Pia {
        final int connection;
        final String appId;
        final String appName;
        final PiaCallback callback;
        boolean enabled;
        byte[] data = new byte[0];

        Pia(int connection, String appId, String appName, PiaCallback callback) {
            this.connection = connection;
            this.appId = appId;
            this.appName = appName;
            this.callback = callback;
        }
    }

    /**
     * A MAP entry: its type and index name, the most bytes it holds, its data.
     */
    private static final class MapEntry {
        final String index;
        final int maxLength;
        byte[] data = new byte[0];

        MapEntry(String index, int maxLength) {
            this.index = index;
            this.maxLength = maxLength;
        }
    }

    /**
     * A MAP handle's buffer: entries by number, mode, properties, data source, named values.
     */
    private static final class MapBuffer {
        final int connection;
        final MapCallback callback;
        final Map<Integer, MapEntry> entries = new TreeMap<>();
        final Map<Integer, Integer> properties = new TreeMap<>();
        final Map<String, Short> namedShorts = new TreeMap<>();
        final Map<String, Map<Short, String>> namedValues = new TreeMap<>();
        MapMode mode = MapMode.MODE_2D;
        String dataSource;

        MapBuffer(int connection, MapCallback callback) {
            this.connection = connection;
            this.callback = callback;
        }
    }

    private final Map<Integer, Pia> pias = new TreeMap<>();

    private final Map<Integer, MapBuffer> maps = new TreeMap<>();

    /**
     * The connection of each limitation handle.
     */
    private final Map<Integer, Integer> limitations = new TreeMap<>();

    /**
     * Each connection's persistent stores.
     */
    private final Map<Integer, Map<PersistentResourceType, Map<Integer, byte[]>>> persisted =
            new TreeMap<>();

    private void clearServices() {
        pias.clear();
        maps.clear();
        limitations.clear();
        persisted.clear();
    }

    private static void later(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * @return what the head-unit services hold, one line each
     */
    public String describeServices() {
        final StringBuilder text = new StringBuilder("services:");
        for (Map.Entry<Integer, Pia> entry : pias.entrySet()) {
            final Pia pia = entry.getValue();
            text.append("\n  pia ").append(entry.getKey()).append(" of ").append(pia.appId)
                    .append(" \"").append(pia.appName).append("\": ")
                    .append(pia.enabled ? "enabled" : "disabled").append(", holds ")
                    .append(new String(pia.data));
        }
        for (Map.Entry<Integer, MapBuffer> entry : maps.entrySet()) {
            final MapBuffer map = entry.getValue();
            text.append("\n  map ").append(entry.getKey()).append(": ").append(map.mode)
                    .append(", source ").append(map.dataSource).append(", properties ")
                    .append(map.properties).append(", named shorts ").append(map.namedShorts)
                    .append(", named values ").append(map.namedValues).append(", entries");
            for (Map.Entry<Integer, MapEntry> mapEntry : map.entries.entrySet()) {
                text.append(' ').append(mapEntry.getKey()).append('=')
                        .append(mapEntry.getValue().index).append('[')
                        .append(new String(mapEntry.getValue().data)).append(']');
            }
        }
        for (Map.Entry<Integer, Map<PersistentResourceType, Map<Integer, byte[]>>> entry
                : persisted.entrySet()) {
            for (Map.Entry<PersistentResourceType, Map<Integer, byte[]>> store
                    : entry.getValue().entrySet()) {
                text.append("\n  persisted by ").append(entry.getKey()).append(' ')
                        .append(store.getKey()).append(':');
                for (Map.Entry<Integer, byte[]> resource : store.getValue().entrySet()) {
                    text.append(' ').append(resource.getKey()).append('=')
                            .append(resource.getValue().length).append(" bytes");
                }
            }
        }
        text.append("\n  limitation handles ").append(limitations.keySet());
        return text.toString();
    }

    @Override
    public int openPia(int handle, String appId, String appName, PiaCallback callback) {
        if (!connections.containsKey(handle)) {
            return -1;
        }
        pias.put(++lastHandle, new Pia(handle, appId, appName, callback));
        return lastHandle;
    }

    @Override
    public void closePia(int piaHandle) {
        pias.remove(piaHandle);
    }

    @Override
    public void setPiaEnabled(int piaHandle, boolean enabled) {
        final Pia pia = pias.get(piaHandle);
        if (pia != null) {
            pia.enabled = enabled;
            final PIAEvent event = enabled ? PIAEvent.PIA_READY : PIAEvent.PIA_STOPPED;
            later(new Runnable() {
                @Override
                public void run() {
                    pia.callback.onPiaEvent(piaHandle, event, null);
                }
            });
        }
    }

    @Override
    public void sendPia(int piaHandle, byte[] data) {
        final Pia pia = pias.get(piaHandle);
        if (pia != null && pia.enabled) {
            pia.data = data.clone();
        }
    }

    @Override
    public void requestPia(int piaHandle, byte[] request) {
        final Pia pia = pias.get(piaHandle);
        if (pia != null && pia.enabled) {
            final byte[] result = pia.data.clone();
            later(new Runnable() {
                @Override
                public void run() {
                    pia.callback.onPiaEvent(piaHandle, PIAEvent.PIA_REQUEST_RESULT, result);
                }
            });
        }
    }

    @Override
    public int openMap(int handle, MapCallback callback) {
        if (!connections.containsKey(handle)) {
            return -1;
        }
        final int mapHandle = ++lastHandle;
        maps.put(mapHandle, new MapBuffer(handle, callback));
        later(new Runnable() {
            @Override
            public void run() {
                callback.onMapEvent(mapHandle, handle, MapEvent.MAP_READY);
            }
        });
        return mapHandle;
    }

    @Override
    public void closeMap(int mapHandle) {
        maps.remove(mapHandle);
    }

    @Override
    public int addMapEntry(int mapHandle, int type, String index, int maxLength) {
        final MapBuffer map = maps.get(mapHandle);
        if (map == null) {
            return -1;
        }
        map.entries.put(++lastHandle, new MapEntry(type + ":" + index, maxLength));
        return lastHandle;
    }

    @Override
    public void writeMapData(int mapHandle, int type, int entry, byte[] data) {
        final MapBuffer map = maps.get(mapHandle);
        final MapEntry mapEntry = map == null ? null : map.entries.get(entry);
        if (mapEntry != null) {
            mapEntry.data = Arrays.copyOf(data, Math.min(data.length, mapEntry.maxLength));
        }
    }

    @Override
    public void deleteMapEntry(int mapHandle, int entry) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null && map.entries.remove(entry) != null) {
            later(new Runnable() {
                @Override
                public void run() {
                    map.callback.onMapEvent(mapHandle, map.connection, MapEvent.MAP_DELETE_DONE);
                }
            });
        }
    }

    @Override
    public void setMapMode(int mapHandle, MapMode mode) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null) {
            map.mode = mode;
        }
    }

    @Override
    public void setMapProperty(int mapHandle, int type, int value) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null) {
            map.properties.put(type, value);
        }
    }

    @Override
    public void setMapDataSource(int mapHandle, String source) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null) {
            map.dataSource = source;
        }
    }

    @Override
    public void setMapNamedShort(int mapHandle, String type, short value) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null) {
            map.namedShorts.put(type, value);
        }
    }

    @Override
    public void setMapNamedValue(int mapHandle, String type, short index, String value) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null) {
            if (!map.namedValues.containsKey(type)) {
                map.namedValues.put(type, new TreeMap<Short, String>());
            }
            map.namedValues.get(type).put(index, value);
        }
    }

    @Override
    public void clearMapNamedValue(int mapHandle, String type, short index) {
        final MapBuffer map = maps.get(mapHandle);
        if (map != null && map.namedValues.containsKey(type)) {
            map.namedValues.get(type).remove(index);
        }
    }

    @Override
    public void putPersistentResource(int handle, PersistentResourceType type, int id,
            byte[] data) {
        if (connections.containsKey(handle)) {
            final Map<PersistentResourceType, Map<Integer, byte[]>> stores = stores(handle);
            if (!stores.containsKey(type)) {
                stores.put(type, new TreeMap<Integer, byte[]>());
            }
            stores.get(type).put(id, data.clone());
        }
    }

    @Override
    public Map<Integer, byte[]> getPersistentResources(int handle, PersistentResourceType type) {
        if (!connections.containsKey(handle)) {
            return null;
        }
        return new TreeMap<>(stores(handle).getOrDefault(type, Map.of()));
    }

    private Map<PersistentResourceType, Map<Integer, byte[]>> stores(int handle) {
        if (!persisted.containsKey(handle)) {
            persisted.put(handle, new EnumMap<PersistentResourceType, Map<Integer, byte[]>>(
                    PersistentResourceType.class));
        }
        return persisted.get(handle);
    }

    @Override
    public int openLimitation(int handle) {
        if (!connections.containsKey(handle)) {
            return -1;
        }
        limitations.put(++lastHandle, handle);
        return lastHandle;
    }

    @Override
    public void closeLimitation(int limitationHandle) {
        limitations.remove(limitationHandle);
    }

    /**
     * The memory a connection uses is what the car holds for it: its persisted resources, the
     * data of its MAP entries and the last data sent over its PIA connections.
     */
    @Override
    public String getLimitationSummary(int limitationHandle) {
        final Integer handle = limitations.get(limitationHandle);
        if (handle == null) {
            return null;
        }
        long usage = 0;
        for (Map<Integer, byte[]> store : stores(handle).values()) {
            for (byte[] resource : store.values()) {
                usage += resource.length;
            }
        }
        for (MapBuffer map : maps.values()) {
            for (MapEntry mapEntry : map.entries.values()) {
                usage += map.connection == handle ? mapEntry.data.length : 0;
            }
        }
        for (Pia pia : pias.values()) {
            usage += pia.connection == handle ? pia.data.length : 0;
        }
        return String.format("{\"summary\":{\"hmi-process\":{\"memory-total\":%d,"
                + "\"memory-usage\":%d,\"memory-platform\":\"%s\"}}}", HMI_MEMORY, usage,
                HMI_PLATFORM);
    }
}
