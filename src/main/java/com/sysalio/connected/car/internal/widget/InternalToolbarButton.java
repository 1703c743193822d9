package com.sysalio.connected.car.internal.widget;

import com.sysalio.connected.car.widget.ToolbarButton;

/**
 * The SDK's toolbar button, known by its ident.
 */
public class InternalToolbarButton implements ToolbarButton {

    private final String ident;

    public InternalToolbarButton(String ident) {
        this.ident = ident;
    }
}
