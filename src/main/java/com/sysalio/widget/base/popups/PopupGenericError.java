package com.sysalio.widget.base.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A popup telling of an error: an icon, a title, a text and a button that closes it.
 */
public class PopupGenericError extends Dialog {

    public PopupGenericError(Activity activity, int titleResId, int textResId, int buttonResId, Drawable icon) {
        super(activity);
        setTitle(titleResId);
        LinearLayout body = body(activity, icon, textResId);
        body.addView(button(this, buttonResId, null));
        setContentView(body);
    }

    /**
     * Closes the popup; nothing happens when it is not shown.
     */
    @Override
    public void hide() {
        dismiss();
    }

    /** The icon and the text, in a column that the popups add their buttons to. */
    static LinearLayout body(Context context, Drawable icon, int textResId) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon);
        body.addView(image);
        TextView text = new TextView(context);
        text.setText(textResId);
        text.setPadding(0, padding, 0, padding);
        body.addView(text);
        return body;
    }

    /** A button that closes the dialog, then runs the listener if there is one. */
    static Button button(final Dialog dialog, int textResId, final View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(textResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }
}
