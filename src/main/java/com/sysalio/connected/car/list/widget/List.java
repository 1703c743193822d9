package com.sysalio.connected.car.list.widget;

/**
 * A list widget of a car screen.
 */
public interface List {
}
