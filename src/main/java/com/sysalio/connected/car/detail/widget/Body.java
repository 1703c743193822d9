package com.sysalio.connected.car.detail.widget;

/**
 * The body of a detail screen.
 */
public interface Body {
}
