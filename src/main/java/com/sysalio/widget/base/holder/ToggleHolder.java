package com.sysalio.widget.base.holder;

import android.view.View;
import android.widget.ImageView;

/**
 * An image that flips between two states when tapped, such as a star on a list row. It goes
 * where an {@link ImageHolder} goes and tells its listener each flip.
 */
public class ToggleHolder extends ImageHolder {

    private final int position;
    private boolean checked;
    private final int checkedImageResId;
    private final int uncheckedImageResId;
    private final IToggleListener listener;

    /**
     * @param position the row of the list the toggle stands in
     * @param checked its state
     * @param checkedImageResId the drawable shown when checked
     * @param uncheckedImageResId the drawable shown when not checked
     * @param listener told each flip
     */
    public ToggleHolder(int position, boolean checked, int checkedImageResId, int uncheckedImageResId,
            IToggleListener listener) {
        super(uncheckedImageResId);
        this.position = position;
        this.checked = checked;
        this.checkedImageResId = checkedImageResId;
        this.uncheckedImageResId = uncheckedImageResId;
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Shows the image of the state; a tap flips the state, shows its image and tells the listener.
     */
    @Override
    public void applyTo(final ImageView view) {
        view.setImageResource(checked ? checkedImageResId : uncheckedImageResId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                view.setImageResource(checked ? checkedImageResId : uncheckedImageResId);
                listener.onToggle(ToggleHolder.this);
            }
        });
    }
}
