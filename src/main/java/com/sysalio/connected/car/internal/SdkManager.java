package com.sysalio.connected.car.internal;

/**
 * The SDK's internal state shared by its screens: the ident of the car screen now shown, which
 * the idents of its widgets start with.
 */
public enum SdkManager {
    INSTANCE;

    private String currentIdent = "0";

    public String getCurrentIdent() {
        return currentIdent;
    }
}
