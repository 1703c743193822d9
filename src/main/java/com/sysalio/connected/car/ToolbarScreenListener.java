package com.sysalio.connected.car;

/**
 * A {@link ScreenListener} of a screen with a toolbar.
 */
public interface ToolbarScreenListener extends ScreenListener {
}
