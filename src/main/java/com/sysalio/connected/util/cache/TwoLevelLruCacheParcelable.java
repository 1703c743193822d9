/*
 * Stores each parcelable value as its class name followed by what its writeToParcel writes, all in
 * one marshalled Parcel. It rebuilds the value by loading that class with the cache's class loader
 * and calling its CREATOR.
 */
package com.sysalio.connected.util.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * A {@link TwoLevelLruCache} of parcelable values, stored as the value's class name followed by
 * its parcel. The class's CREATOR rebuilds it, also where the class itself is not public.
 */
public class TwoLevelLruCacheParcelable extends TwoLevelLruCache<Parcelable> {

    public TwoLevelLruCacheParcelable(Context context, String name, int memoryCapacity, int diskCapacity,
            long maxSizeInBytes) {
        super(context, name, memoryCapacity, diskCapacity, maxSizeInBytes);
    }

    @Override
    protected byte[] toBytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeString(value.getClass().getName());
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    protected Parcelable fromBytes(byte[] data) throws IOException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end, so reading must restart from the
            // beginning.
            parcel.setDataPosition(0);
            Class<?> type = Class.forName(parcel.readString(), true, getClass().getClassLoader());
            Field creator = type.getField("CREATOR");
            // getField finds only a public CREATOR; setAccessible lets get read it when the class
            // itself is not public.
            creator.setAccessible(true);
            return (Parcelable) ((Parcelable.Creator<?>) creator.get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            // The error is wrapped as an IOException so TwoLevelLruCache.get drops the entry as
            // unreadable.
            throw new IOException(e);
        } finally {
            parcel.recycle();
        }
    }
}
