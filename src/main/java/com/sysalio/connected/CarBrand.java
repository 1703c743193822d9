package com.sysalio.connected;

/**
 * The car brand an app is built for.
 */
public enum CarBrand {
    BMW
}
