/*
 * Wraps a TwoLevelLruCacheParcelable so that each value is stored inside a TimestampedValue
 * holding the time of the put. Expiry is checked lazily: getIfNotExpired removes and hides an
 * entry once it is older than expirationMinutes. The generic Cache methods cast their Object
 * arguments to String and Parcelable and forward to the typed synchronized methods, so a wrong
 * type fails with ClassCastException. contains always throws UnsupportedOperationException through
 * containsString.
 */
package com.sysalio.connected.wikilocal.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.TwoLevelLruCacheParcelable;
import com.google.common.base.Preconditions;

public class CacheWithExpirationParcelable implements Cache {

    private final Cache<String, Parcelable> cache;

    private final int expirationMinutes;

    public CacheWithExpirationParcelable(Context context, String cacheName,
            int memoryCapacity, int diskCapacity, long maxSizeInBytes,
            int expirationMinutes) {
        // Zero or negative expiry is rejected with IllegalArgumentException before the backing
        // cache is built.
        Preconditions.checkArgument(expirationMinutes > 0,
                "Expiration must be greater than 0.");
        this.expirationMinutes = expirationMinutes;
        this.cache = new TwoLevelLruCacheParcelable(context, cacheName,
                memoryCapacity, diskCapacity, maxSizeInBytes);
    }

    private boolean isExpired(TimestampedValue val) {
        long currentMs = System.currentTimeMillis();
        // Minutes are converted to milliseconds: 30 minutes gives 30 * 1000 * 60 = 1,800,000 ms.
        // The comparison is strict, so an entry exactly that old is still returned.
        long expiredMs = expirationMinutes * 1000 * 60;
        return currentMs - val.timestamp > expiredMs;
    }

    public synchronized void putWithTimestamp(String key, Parcelable value) {
        TimestampedValue timestampedValue = new TimestampedValue(value,
                System.currentTimeMillis());
        cache.put(key, timestampedValue);
    }

    public boolean containsString(String key)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public synchronized Parcelable getIfNotExpired(String key) {
        // The cast relies on every stored value having come through putWithTimestamp.
        TimestampedValue timestampedValue = (TimestampedValue) cache.get(key);
        if (timestampedValue == null) {
            return null;
        }

        if (isExpired(timestampedValue)) {
            // Expired entries are evicted on read rather than by a timer, so they stay in the
            // backing cache until they are looked up or that cache drops them.
            cache.remove(key);
            return null;
        }

        return timestampedValue.value;
    }

    public synchronized boolean removeEntry(String key) {
        return cache.remove(key);
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }

    /**
     * Wrapper that the backing cache stores; its Parcel layout is the wrapped value followed by
     * the timestamp.
     */
    static class TimestampedValue implements Parcelable {
        private final Parcelable value;
        private final long timestamp;

        TimestampedValue(Parcelable value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }

        /**
         * Must read in the same order that writeToParcel writes: the value first, then the long
         * timestamp.
         */
        TimestampedValue(Parcel parcel) {
            // readParcelable uses this class's class loader to recreate the wrapped value.
            this.value = parcel
                    .readParcelable(TimestampedValue.class.getClassLoader());
            this.timestamp = parcel.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(value, 0);
            dest.writeLong(timestamp);
        }

        /**
         * Required by Parcelable so that the backing cache can rebuild wrappers from a Parcel.
         */
        public static final Creator<TimestampedValue> CREATOR = new Creator<TimestampedValue>() {

            @Override
            public TimestampedValue createFromParcel(Parcel source) {
                return new TimestampedValue(source);
            }

            @Override
            public TimestampedValue[] newArray(int size) {
                return new TimestampedValue[size];
            }

        };
    }

    @Override
    public boolean contains(Object key) {
        return containsString((String) key);
    }

    @Override
    public Object get(Object key) {
        return getIfNotExpired((String) key);
    }

    @Override
    public String getName() {
        return cache.getName();
    }

    @Override
    public void put(Object key, Object value) {
        putWithTimestamp((String) key, (Parcelable) value);
    }

    @Override
    public boolean remove(Object key) {
        return removeEntry((String) key);
    }

}
