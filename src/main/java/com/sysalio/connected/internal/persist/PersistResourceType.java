/*
 * Pairs each persist resource type with a fixed integer code and fills a static code-to-constant
 * map once at class load, so toEnum resolves a code in one lookup.
 */
package com.sysalio.connected.internal.persist;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum PersistResourceType {
    TEXTDB(0),
    IMAGEDB(1);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, PersistResourceType> REVERSE_LOOKUP =
            new HashMap<Integer, PersistResourceType>(values().length);

    static {
        for (PersistResourceType t : PersistResourceType.values()) {
            REVERSE_LOOKUP.put(t.mValue, t);
        }
    }

    /* package */static PersistResourceType toEnum(Integer value) {
        // Any code other than 0 or 1, or a null argument, yields null.
        return REVERSE_LOOKUP.get(value);
    }

    int mValue;

    PersistResourceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return (mValue);
    }

}
