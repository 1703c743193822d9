package standin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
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
}
