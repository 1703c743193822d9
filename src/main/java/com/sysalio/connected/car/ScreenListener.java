package com.sysalio.connected.car;

/**
 * Hears of a person's actions on a {@link Screen}.
 */
public interface ScreenListener {
}
