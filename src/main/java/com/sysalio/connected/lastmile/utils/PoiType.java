/*
 * Enumerates the kinds of point of interest, each with a fixed integer code. A lookup map from
 * code to constant is built once at class load, so fromValue can turn a stored integer back into a
 * type; codes must stay unique or the later constant overwrites the earlier one in the map.
 */
package com.sysalio.connected.lastmile.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum PoiType {
    CAR_LOCATION(0),
    FINAL_DESTINATION(1),
    NEXT_DESTINATION(2),
    CURRENT_LOCATION(3),
    LAST_DESTINATION(4);

    /**
     * A map with mapping from integer values to types.
     */
    private static final Map<Integer, PoiType> KEY_VALUES;
    static {
        Map<Integer, PoiType> values = new HashMap<>();
        for (PoiType type : PoiType.values()) {
            values.put(type.getType(), type);
        }
        KEY_VALUES = Collections.unmodifiableMap(values);
    }

    private final int mType;

    PoiType(int type) {
        mType = type;
    }

    /**
     * Unknown codes such as 5 or -1 throw IllegalArgumentException rather than returning null.
     */
    public static final PoiType fromValue(int value) throws IllegalArgumentException {
        if (!KEY_VALUES.containsKey(value)) {
            throw new IllegalArgumentException("Value " + value
                    + " is unknown for " + PoiType.class.getSimpleName());
        }
        return KEY_VALUES.get(value);
    }

    public int getType() {
        return mType;
    }
}
