package com.sysalio.widget.base.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * The image of a widget, what a tap on it does, and the screen it leads back to.
 */
public class ImageHolder {

    private final Class<?> target;
    private final int imageResId;
    private final View.OnClickListener listener;

    public ImageHolder(int imageResId) {
        this(null, imageResId, null);
    }

    public ImageHolder(int imageResId, View.OnClickListener listener) {
        this(null, imageResId, listener);
    }

    /**
     * @param target the screen the image leads back to when no listener is given, or null
     * @param imageResId the drawable
     * @param listener what a tap does, or null
     */
    public ImageHolder(Class<?> target, int imageResId, View.OnClickListener listener) {
        this.target = target;
        this.imageResId = imageResId;
        this.listener = listener;
    }

    /**
     * Shows the image in the view. A tap runs the listener; without one it brings the target
     * screen back to the front, closing the screens above it.
     */
    public void applyTo(ImageView view) {
        view.setImageResource(imageResId);
        if (listener != null) {
            view.setOnClickListener(listener);
        } else if (target != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    context.startActivity(new Intent(context, target)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            });
        }
    }
}
