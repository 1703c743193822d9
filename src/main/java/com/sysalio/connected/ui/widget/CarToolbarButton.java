package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * A button of a car screen's toolbar.
 */
public class CarToolbarButton extends CarButton {

    CarToolbarButton(CarConnection connection, int id) {
        super(connection, id);
    }

    /**
     * Sets whether the person can move the focus to the button.
     */
    public void setSelectable(boolean selectable) {
        set("selectable", selectable);
    }

    /**
     * Sets the button's tooltip, the text the car shows beside it.
     */
    public void setTooltip(String tooltip) {
        set("tooltip", tooltip);
    }
}
