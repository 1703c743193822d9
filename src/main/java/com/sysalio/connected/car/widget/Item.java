package com.sysalio.connected.car.widget;

/**
 * An element of a list on a car screen.
 */
public interface Item {
}
