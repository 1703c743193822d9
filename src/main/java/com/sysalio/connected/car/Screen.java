package com.sysalio.connected.car;

/**
 * A screen of a car app, as the SDK's public screen interfaces extend it.
 */
public interface Screen {
}
