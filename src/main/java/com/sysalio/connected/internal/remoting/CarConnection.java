package com.sysalio.connected.internal.remoting;

import java.util.HashMap;
import java.util.Map;

import de.bmw.idrive.BMWRemoting;

/**
 * An app's connection to the car's head unit through {@link BMWRemoting}: its handle, and the
 * adapters of the head unit's services by key.
 */
public class CarConnection implements BMWRemoting.ConnectionCallback {

    private final BMWRemoting remoting;

    private final int handle;

    private final Runnable onDisconnected;

    private final Map<String, Object> adapters = new HashMap<>();

    /**
     * Opens the connection.
     *
     * @param appId the app's id
     * @param onDisconnected run when the car goes
     */
    public CarConnection(String appId, Runnable onDisconnected) {
        this.onDisconnected = onDisconnected;
        remoting = BMWRemoting.getHeadUnit();
        handle = remoting.open(appId, this);
        adapters.put("PIA_ADAPTER", new PiaAdapter(this));
        adapters.put("MAP_ADAPTER", new MapAdapter(this));
        adapters.put("PERSIST_ADAPTER", new PersistAdapter(this));
        adapters.put("LIMITATION_ADAPTER", new RemoteLimitationAdapter(this));
    }

    public BMWRemoting getRemoting() {
        return remoting;
    }

    public int getHandle() {
        return handle;
    }

    /**
     * @param key the service's adapter key
     * @return the adapter, or null if the connection has none of that key
     */
    public Object getAdapter(String key) {
        return adapters.get(key);
    }

    @Override
    public void onDisconnected(int closedHandle) {
        onDisconnected.run();
    }
}
