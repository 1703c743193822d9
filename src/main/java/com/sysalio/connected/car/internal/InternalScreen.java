package com.sysalio.connected.car.internal;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.widget.Clickable;
import com.sysalio.connected.internal.util.Logger;

/**
 * The SDK's base of a car screen: the public {@link Screen} it backs, its listener, and the ident
 * of the widget a person clicked last.
 */
public abstract class InternalScreen {

    protected final Logger logger = Logger.getLogger(getClass().getSimpleName());

    protected final Screen screen;

    protected final ScreenListener listener;

    /**
     * The ident of the widget clicked last, null before any click.
     */
    protected String lastClickedIdent;

    public InternalScreen(Screen screen, ScreenListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    /**
     * @return the widget clicked last, null when this screen holds no such widget
     */
    public Clickable getLastClicked() {
        return null;
    }
}
