package com.sysalio.connected.util.cache;

/**
 * A named store of values by key.
 *
 * @param <K> type of the keys
 * @param <V> type of the values
 */
public interface Cache<K, V> {

    /**
     * @return the value stored under the key, or null when there is none
     */
    V get(K key);

    void put(K key, V value);

    /**
     * @return true if a value was stored under the key
     */
    boolean remove(K key);

    void clear();

    boolean contains(K key);

    /**
     * @return the name the cache is registered under in a {@link CacheManager}
     */
    String getName();
}
