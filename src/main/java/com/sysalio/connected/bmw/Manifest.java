/*
 * Holds the custom permission name for receiving maps, as a string constant.
 */
package com.sysalio.connected.bmw;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.sysalio.connected.bmw.permission.MAPS_RECEIVE";

    }

}
