package com.sysalio.connected.bmw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
