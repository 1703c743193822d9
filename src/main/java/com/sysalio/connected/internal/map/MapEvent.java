/*
 * Enumerates map events with fixed integer codes and fills a static code-to-constant map once at
 * class load, so toEnum resolves a code in one lookup.
 */
package com.sysalio.connected.internal.map;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum MapEvent {
    MAP_READY(0),
    MAP_IMPORT_READY(1),
    MAP_IMPORT_ABORT(2),
    MAP_IMPORT_DONE(3),
    MAP_DELETE_DONE(4);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, MapEvent> REVERSE_LOOKUP = new HashMap<Integer, MapEvent>(
            values().length);

    static {
        for (MapEvent t : MapEvent.values()) {
            REVERSE_LOOKUP.put(t.mValue, t);
        }
    }

    /* package */static MapEvent toEnum(Integer value) {
        // Returns null for a code with no constant, such as 5, or for a null argument.
        return REVERSE_LOOKUP.get(value);
    }

    int mValue;

    MapEvent(int value) {
        mValue = value;
    }

    public int getValue() {
        return (mValue);
    }

}
