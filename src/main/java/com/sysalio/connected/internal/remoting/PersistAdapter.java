package com.sysalio.connected.internal.remoting;

import java.util.Map;

import de.bmw.idrive.BMWRemoting;

/**
 * The head unit's persistent resource stores for a {@link CarConnection}, its "PERSIST_ADAPTER".
 */
public class PersistAdapter {

    private final CarConnection connection;

    PersistAdapter(CarConnection connection) {
        this.connection = connection;
    }

    /**
     * @return the store's resources by id
     * @throws ConnectionException if the car is not connected
     */
    public Map<Integer, byte[]> getResources(BMWRemoting.PersistentResourceType type) {
        final Map<Integer, byte[]> resources = connection.getRemoting()
                .getPersistentResources(connection.getHandle(), type);
        if (resources == null) {
            throw new ConnectionException("The car is not connected");
        }
        return resources;
    }

    public void putResource(BMWRemoting.PersistentResourceType type, int id, byte[] data) {
        connection.getRemoting().putPersistentResource(connection.getHandle(), type, id, data);
    }
}
