package com.sysalio.connected.internal.map;

/**
 * Supported map modes.
 * 
 */
public class MapMode {

    /**
     * 2D mode.
     */
    public static final int MODE_2D = 0;

    /**
     * 3D mode.
     */
    public static final int MODE_3D = 1;

    /**
     * 3D navigation mode.
     */
    public static final int MODE_NAVIGATION = 2;

}
