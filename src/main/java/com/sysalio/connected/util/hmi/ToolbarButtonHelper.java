package com.sysalio.connected.util.hmi;

import com.sysalio.connected.ui.widget.CarToolbarButton;

/**
 * Shows a car screen's toolbar buttons in the states a screen gives them.
 */
public final class ToolbarButtonHelper {

    private ToolbarButtonHelper() {
    }

    /**
     * Hides a toolbar button: no image, disabled, and the focus cannot move to it.
     */
    public static void hide(CarToolbarButton button) {
        button.setImage(-1);
        button.setEnabled(false);
        button.setSelectable(false);
    }
}
