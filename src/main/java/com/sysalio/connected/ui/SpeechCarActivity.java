package com.sysalio.connected.ui;

import com.sysalio.connected.internal.remoting.CarConnection;

/**
 * A car screen that the car reads out: the screen hands it the text to speak.
 */
public abstract class SpeechCarActivity extends CarActivity {

    /**
     * Hands the car the text it reads out on this screen.
     *
     * @param text the text the car speaks
     * @param part the part of the text this is, from 0
     * @param parts the number of parts the text has
     */
    public void setReadoutValues(String text, int part, int parts) {
        final CarConnection connection = getCarApplication().getCarConnection();
        connection.getRemoting().readOut(connection.getHandle(), text, part, parts);
    }
}
