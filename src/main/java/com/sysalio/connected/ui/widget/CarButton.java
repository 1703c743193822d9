package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.CarConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A button of a car screen: text, image, enabled flag, and a listener for the person's presses.
 */
public class CarButton extends CarWidget {

    /**
     * Gets the presses of a button.
     */
    public interface OnClickListener {

        void onClick(CarButton button);
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d+)");

    private OnClickListener listener;

    CarButton(CarConnection connection, int id) {
        super(connection, id);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void performAction(int row) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    /**
     * Sets the text from a format in which %0, %1, ... stand for the arguments: a String is put
     * in as it is, an Integer is a text id of the app's text table.
     */
    public void setFormattedText(String format, Object[] args) {
        final List<Object> parts = new ArrayList<>();
        final Matcher placeholder = PLACEHOLDER.matcher(format);
        int end = 0;
        while (placeholder.find()) {
            parts.add(format.substring(end, placeholder.start()));
            parts.add(args[Integer.parseInt(placeholder.group(1))]);
            end = placeholder.end();
        }
        parts.add(format.substring(end));
        set("text", parts.toArray());
    }

    public void setEnabled(boolean enabled) {
        set("enabled", enabled);
    }

    /**
     * Sets the text to a text id of the app's text table.
     */
    public void setText(int textId) {
        set("text", new Object[] {textId});
    }

    /**
     * Sets the image, an image id of the car; -1 for none.
     */
    public void setImage(int imageId) {
        set("image", imageId);
    }
}
