package com.sysalio.connected.car.widget;

/**
 * A widget of a car screen that a person can click.
 */
public interface Clickable {
}
