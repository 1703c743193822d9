package com.sysalio.connected.car.detail.widget;

/**
 * The header of a detail screen.
 */
public interface Header {
}
