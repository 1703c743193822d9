/*
 * Serializes each value on its own into a byte array for its file in TwoLevelLruCache, and reads
 * one object back from such an array.
 */
package com.sysalio.connected.util.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A {@link TwoLevelLruCache} of serializable values, stored in Java's serialized form.
 */
public class TwoLevelLruCacheSerializable extends TwoLevelLruCache<Serializable> {

    public TwoLevelLruCacheSerializable(Context context, String name, int memoryCapacity, int diskCapacity,
            long maxSizeInBytes) {
        super(context, name, memoryCapacity, diskCapacity, maxSizeInBytes);
    }

    @Override
    protected byte[] toBytes(Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the stream's buffered block data into the byte array; reading the array
        // before that could miss the end.
        out.close();
        return bytes.toByteArray();
    }

    @Override
    protected Serializable fromBytes(byte[] data) throws IOException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return (Serializable) in.readObject();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found becomes an IOException, so TwoLevelLruCache.get deletes
            // that entry.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
