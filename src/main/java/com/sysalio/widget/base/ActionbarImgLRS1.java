package com.sysalio.widget.base;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysalio.widget.base.holder.ImageHolder;

/**
 * An action bar with an image on the left, a title and an image on the right.
 */
public final class ActionbarImgLRS1 {

    /** The right image of the action bar set last. */
    private static ImageView iconRight;

    private ActionbarImgLRS1() {
    }

    public static void setAsActionBar(Activity activity, ImageHolder left, int titleResId, ImageHolder right) {
        LinearLayout bar = ActionbarImgLS1.bar(activity, left, titleResId);
        iconRight = ActionbarImgLS1.image(bar.getContext(), right);
        bar.addView(iconRight);
        ActionbarImgLS1.show(activity, bar);
    }

    /**
     * Shows or hides the right image of the action bar set last.
     *
     * @param visibility View.VISIBLE, INVISIBLE or GONE
     */
    public static void setIconRightVisible(int visibility) {
        iconRight.setVisibility(visibility);
    }
}
