/*
 * Styles a menu line in code when it is inflated from XML: even padding, vertically centred dark
 * text, and a gap between the icon and the title.
 */
package com.sysalio.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A line of a menu: an icon on the left and a title (the layout's text).
 */
public class LineItemImgLS1 extends TextView {

    public LineItemImgLS1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels: at a density of 2 this is 24 px on every side and
        // between the icon and the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.rgb(0x20, 0x20, 0x20));
        setTextSize(18);
        setCompoundDrawablePadding(padding);
    }

    public void setIcon(Drawable icon) {
        // Sets only the left drawable and clears any top, right or bottom one.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
