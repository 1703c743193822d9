package com.sysalio.connected.car.input;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;

/**
 * Generic interface for input screens.
 */
public interface InputScreen extends Screen {

    /**
     * Sets the listener associated with this Screen.
     *
     * @param listener The listener to associate
     */
    void setListener(ScreenListener listener);

    /**
     * Convenience method for retrieving the listener instance associated with this screen.
     * 
     * @return the current {@link ScreenListener} instance.
     */
    ScreenListener getListener();

}
