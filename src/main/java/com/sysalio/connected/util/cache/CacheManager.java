package com.sysalio.connected.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds caches by their name.
 */
public class CacheManager {

    private final Map<String, Cache<?, ?>> caches = new HashMap<String, Cache<?, ?>>();

    /**
     * Registers the cache under its {@link Cache#getName()}, replacing one of the same name.
     */
    public synchronized void addCache(Cache<?, ?> cache) {
        caches.put(cache.getName(), cache);
    }

    /**
     * @return the cache registered under the name, or null
     */
    @SuppressWarnings("unchecked")
    public synchronized <K, V> Cache<K, V> getCache(String name) {
        return (Cache<K, V>) caches.get(name);
    }
}
