package com.sysalio.widget.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysalio.widget.base.holder.ImageHolder;

/**
 * An action bar with an image on the left, a title and two action images on the right, which can
 * be disabled together.
 */
public final class ActionbarImgLRRS1 {

    /** The left image and the title come before the actions. */
    private static final int FIRST_ACTION = 2;

    private ActionbarImgLRRS1() {
    }

    public static void setAsActionBar(Activity activity, ImageHolder left, int titleResId, ImageHolder right1,
            ImageHolder right2) {
        LinearLayout bar = ActionbarImgLS1.bar(activity, left, titleResId);
        bar.addView(ActionbarImgLS1.image(bar.getContext(), right1));
        bar.addView(ActionbarImgLS1.image(bar.getContext(), right2));
        ActionbarImgLS1.show(activity, bar);
    }

    public static void disableActions(Activity activity) {
        setActionsEnabled(activity, false);
    }

    public static void enableActions(Activity activity) {
        setActionsEnabled(activity, true);
    }

    /** A disabled action takes no taps and shows faded. */
    private static void setActionsEnabled(Activity activity, boolean enabled) {
        ViewGroup bar = (ViewGroup) activity.getActionBar().getCustomView();
        for (int i = FIRST_ACTION; i < bar.getChildCount(); i++) {
            View action = bar.getChildAt(i);
            action.setEnabled(enabled);
            action.setAlpha(enabled ? 1f : 0.3f);
        }
    }
}
