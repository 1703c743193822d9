package com.sysalio.connected.internal.pia;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * The numbers 0 to 6 follow declaration order. The manager maps service events by ordinal, so
 * reordering constants changes which event listeners see.
 */
public enum PiaEvent {

    PIA_READY(0),

    PIA_IMPORT_REQUEST(1), PIA_IMPORT_DONE(2), PIA_IMPORT_FAILED(3),

    PIA_REQUEST_RESULT(4), PIA_EXPORT(5), PIA_STOPPED(6);

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, PiaEvent> REVERSE_LOOKUP =
            new HashMap<Integer, PiaEvent>(values().length);

    static {
        for (PiaEvent t : PiaEvent.values()) {
            REVERSE_LOOKUP.put(t.mValue, t);
        }
    }

    /* package */static PiaEvent toEnum(Integer value) {
        // Returns null for any number that no constant carries.
        return REVERSE_LOOKUP.get(value);
    }

    /**
     * holds the integer value of the enum.
     */
    final int mValue;

    /**
     * The constructor.
     * 
     * @param value
     *            is the wanted integer value.
     */
    PiaEvent(int value) {
        mValue = value;
    }

    /**
     * @return The integer representation of the enum.
     */
    public int getValue() {
        return mValue;
    }

}
