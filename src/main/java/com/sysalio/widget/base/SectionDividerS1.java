/*
 * Styles a TextView in code as a band heading a section: a bold dark title on a light grey
 * background.
 */
package com.sysalio.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A band with a title that heads a section of a screen.
 */
public class SectionDividerS1 extends TextView {

    public SectionDividerS1(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        // Side padding is twice the top and bottom: at density 2 that gives 24 px left and right
        // and 12 px above and below.
        setPadding(2 * padding, padding, 2 * padding, padding);
        setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
        setTextColor(Color.rgb(0x30, 0x30, 0x30));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleSlot(String title) {
        setText(title);
    }
}
