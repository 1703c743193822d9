package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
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
    private static final class Connection {
        final String appId;
        final ConnectionCallback callback;
        final Map<Integer, CarDataCallback> carDataCallbacks = new TreeMap<>();

        Connection(String appId, ConnectionCallback callback) {
            this.appId = appId;
            this.callback = callback;
        }
    }

    private final Map<Integer, Connection> connections = new LinkedHashMap<>();

    private final Map<Integer, String> carData = new TreeMap<>();

    private final List<AppEntry> appList = new ArrayList<>();

    private int lastHandle;

    private HeadUnit() {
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
     * stand-in also forgets its car data, so that each drive starts afresh.
     */
    public void disconnect() {
        final List<Map.Entry<Integer, Connection>> ended = new ArrayList<>(connections.entrySet());
        connections.clear();
        appList.clear();
        carData.clear();
        clearServices();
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
            later(() -> pia.callback.onPiaEvent(piaHandle, event, null));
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
            later(() -> pia.callback.onPiaEvent(piaHandle, PIAEvent.PIA_REQUEST_RESULT, result));
        }
    }

    @Override
    public int openMap(int handle, MapCallback callback) {
        if (!connections.containsKey(handle)) {
            return -1;
        }
        final int mapHandle = ++lastHandle;
        maps.put(mapHandle, new MapBuffer(handle, callback));
        later(() -> callback.onMapEvent(mapHandle, handle, MapEvent.MAP_READY));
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
            later(() -> map.callback.onMapEvent(mapHandle, map.connection,
                    MapEvent.MAP_DELETE_DONE));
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
            map.namedValues.computeIfAbsent(type, t -> new TreeMap<>()).put(index, value);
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
            stores(handle).computeIfAbsent(type, t -> new TreeMap<>()).put(id, data.clone());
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
        return persisted.computeIfAbsent(handle, h -> new EnumMap<>(PersistentResourceType.class));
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
