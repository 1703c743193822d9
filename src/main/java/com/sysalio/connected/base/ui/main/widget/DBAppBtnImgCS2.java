/*
 * A branded app button that shows a label, an icon and an optional status ribbon. It works in two
 * ways: the static bindView fills a list row inflated from the same layout, and an instance
 * inflates that layout into itself and reads its default label and icon from styled attributes.
 * Both ways hide the ribbon when the state is "ACTIVATED" or has no ribbon drawable, and show the
 * drawable from getStateDrawable otherwise. The label falls back to a string resource in bindView
 * and to the class name on the instance.
 */
package com.sysalio.connected.base.ui.main.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.connected.base.R;
import com.sysalio.widget.base.LayoutBase;

public class DBAppBtnImgCS2 extends LayoutBase {

    public DBAppBtnImgCS2(Context context) {
        super(context);
        initView(context, null);
    }

    public DBAppBtnImgCS2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DBAppBtnImgCS2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public static int getIconSize(Context ctx) {
        // getDimension gives pixels as a float, so the cast drops the fraction; for example, 48.75
        // becomes 48.
        return (int) ctx.getResources().getDimension(R.dimen.k);
    }

    public static int getRibbonSize(Context ctx) {
        return (int) ctx.getResources().getDimension(R.dimen.j);
    }

    // Returns the ribbon drawable for the given state, or -1 if none is shown
    private static int getStateDrawable(Context ctx, String state) {
        // Only the logged-out states, "NOT_CONFIGURED" and "NOT_INSTALLED" get a drawable; for
        // example, "DEACTIVATED" or any unknown state leaves -1. A null state throws here.
        int ribbon = -1;
        if (state.equals("ACTIVATED")) {
            ribbon = -1;
        } else if (state.equals("LOGGED_OUT")
                || state.equals("DEACTIVATED_AND_LOGGED_OUT")
                || state.equals("ACTIVATED_AND_LOGGED_OUT")) {
            ribbon = R.drawable.y;
        } else if (state.equals("NOT_CONFIGURED")) {
            ribbon = R.drawable.y;
        } else if (state.equals("DEACTIVATED")) {
        } else if (state.equals("READ_DISCLAIMER")) {
        } else if (state.equals("NOT_INSTALLED")) {
            ribbon = R.drawable.x;
        }
        return ribbon;
    }

    public static View bindView(View view,
            Context context, String text, String state, byte[] icon) {
        // Cached in the view's tag so that a recycled row skips the findViewById lookups.
        class ViewHolder {
            TextView textView;
            ImageView iconView;
            ImageView ribbonView;
        }
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.F, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.br);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.ak);
            viewHolder.ribbonView = (ImageView) view.findViewById(R.id.be);
            view.setTag(viewHolder);
        } else {
            // A recycled view must come from this method, or the cast to ViewHolder fails.
            viewHolder = (ViewHolder) view.getTag();
        }
        if (text == null) {
            viewHolder.textView.setText(view.getContext().getString(
                    R.string.cI));
        } else {
            viewHolder.textView.setText(text);
        }
        // Reset first, because a recycled row may still show the ribbon of an earlier state.
        viewHolder.ribbonView.setVisibility(View.INVISIBLE);
        if (state != null) {
            if (isNotActivated(state)) {
                int ribbon = getStateDrawable(view.getContext(), state);
                if (ribbon != -1) {
                    viewHolder.ribbonView.setImageResource(ribbon);
                    viewHolder.ribbonView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (icon == null) {
            viewHolder.iconView.setImageResource(defaultIcon);
        } else {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the icon empty
            // rather than using the default.
            viewHolder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(
                    icon, 0, icon.length));
        }
        return view;
    }

    private static boolean isNotActivated(String state) {
        return !state.equals("ACTIVATED");
    }

    private void initView(Context context, AttributeSet attrs) {

        try {
            // Inflated before the setters below, because they find the children by id.
            LayoutInflater.from(context).inflate(R.layout.F, this, true);
            // Load Attributes
            if (attrs != null) {
                typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.a);
            } else {
                typedArray = context.obtainStyledAttributes(R.styleable.a);
            }

            // Set attributes from XML
            setTextSlot(null);
            // Passing null makes both setters fall back to the XML attributes loaded just above.
            setIcon(null);
        } catch (RuntimeException e) {
        }
    }

    public String getText() {
        TextView textView = (TextView) findViewById(R.id.br);
        if (textView != null) {
            return textView.getText().toString();
        } else {
            return "";
        }
    }

    public void setIcon(Drawable icon) {
        ImageView imageView = (ImageView) findViewById(R.id.ak);
        if (imageView != null) {
            if (icon == null) {
                // Fallback order: the drawable passed in, then the styled attribute, then
                // defaultIcon.
                icon = typedArray.getDrawable(R.styleable.a_e);
            }
            if (icon != null) {
                imageView.setImageDrawable(icon);
            } else {
                imageView.setImageResource(defaultIcon);
            }
        }
    }

    public void setIconRaw(byte[] icon) {
        ImageView imageView = (ImageView) findViewById(R.id.ak);
        if (imageView != null) {
            // The array must be non-null, since its length is read here.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0,
                    icon.length));
        }
    }

    public void setRibbon(String state) {
        ImageView imageView = (ImageView) findViewById(R.id.be);
        // The state must be non-null. A state without a ribbon drawable hides it, as in bindView.
        if (isNotActivated(state) && getStateDrawable(getContext(), state) != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(getStateDrawable(getContext(), state));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextSlot(String text) {
        TextView textView = (TextView) findViewById(R.id.br);
        if (textView != null) {
            if (text == null) {
                // Fallback order: the text passed in, then the styled attribute, then the simple
                // class name, "DBAppBtnImgCS2".
                text = typedArray.getString(R.styleable.a_g);
            }
            if (text == null) {
                text = getClass().getSimpleName();
            }
            textView.setText(text);
        }
    }
}
