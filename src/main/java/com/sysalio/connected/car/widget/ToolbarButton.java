package com.sysalio.connected.car.widget;

/**
 * A button in the toolbar of a car screen.
 */
public interface ToolbarButton extends Clickable {
}
