package com.sysalio.connected.internal.persist;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.PersistAdapter;
import com.sysalio.connected.internal.util.Logger;

import de.bmw.idrive.BMWRemoting;

import java.util.Map;

/**
 * Persist Manager to provide access to the PersistProfile used to cache data.
 * 
 */
public class PersistManager {
    private static final Logger LOGGER = Logger.getLogger("connected.library.persist");

    private final int handle = -1;

    private final PersistAdapter adapter;

    /**
     * Instantiates a new persist manager.
     * 
     * @param context
     *            the car context
     */
    public PersistManager(CarContext context) {
        adapter = (PersistAdapter) context.getCarConnection().getAdapter("PERSIST_ADAPTER");
    }

    /**
     * Get resources from the remote server.
     * 
     * @param type
     *            Type of resource that is wanted.
     * @return Returns a map with the resource entries.
     */
    public Map getResources(PersistResourceType type) {
        // Any type other than TEXTDB, including null, is sent as IMAGEDB.
        BMWRemoting.PersistentResourceType persistentResourceType;
        if (type == PersistResourceType.TEXTDB) {
            persistentResourceType = BMWRemoting.PersistentResourceType.TEXTDB;
        } else {
            persistentResourceType = BMWRemoting.PersistentResourceType.IMAGEDB;
        }
        return adapter.getResources(persistentResourceType);
    }

    /**
     * Add a resource entry into the local cache.
     * 
     * @param type
     *            Reference to the local cache storage.
     * @param id
     *            The id of the resource.
     * @param data
     *            The data to write.
     */
    public void putResource(PersistResourceType type, int id, byte[] data) {
        // Same mapping as getResources. Anything that is not TEXTDB is written to IMAGEDB.
        BMWRemoting.PersistentResourceType persistentResourceType;
        if (type == PersistResourceType.TEXTDB) {
            persistentResourceType = BMWRemoting.PersistentResourceType.TEXTDB;
        } else {
            persistentResourceType = BMWRemoting.PersistentResourceType.IMAGEDB;
        }

        adapter.putResource(persistentResourceType, id, data);
    }

}
