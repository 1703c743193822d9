/*
 * Styles a TextView in code as a map note: centred white text on a mostly opaque black box, with
 * the icon set above the text.
 */
package com.sysalio.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A note laid over a map: an icon above a short text, on a dark box.
 */
public class MapOverlayImgLS1 extends TextView {

    public MapOverlayImgLS1(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        // Alpha 0xc0 is 192 of 255, about three quarters opaque, so the map still shows faintly
        // through the box.
        setBackgroundColor(Color.argb(0xc0, 0, 0, 0));
        setTextColor(Color.WHITE);
        // Half the outer padding: at density 1 that is 6 px between the icon and the text.
        setCompoundDrawablePadding(padding / 2);
    }

    public void setIcon(Drawable icon) {
        // The icon goes in the top slot, so it sits above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public void setTitleSlot(String title) {
        setText(title);
    }
}
