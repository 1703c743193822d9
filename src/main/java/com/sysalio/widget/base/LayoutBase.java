package com.sysalio.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The base of the widgets that inflate their own layout into themselves and read their slots from
 * XML attributes.
 */
public class LayoutBase extends FrameLayout {

    /** The icon a widget shows when it is given none: the platform's default app icon. */
    protected static int defaultIcon = android.R.drawable.sym_def_app_icon;

    /** The widget's XML attributes, for its slots to fall back on. */
    protected TypedArray typedArray;

    public LayoutBase(Context context) {
        super(context);
    }

    public LayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
