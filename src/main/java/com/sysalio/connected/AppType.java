package com.sysalio.connected;

/**
 * The market an app is built for; ROW is the rest of the world.
 */
public enum AppType {
    ROW
}
