package com.sysalio.widget.base.popups;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A popup asking a question: an icon, a title, a text and two buttons, each of which closes it.
 */
public class PopupGenericButton2 extends Dialog {

    /**
     * @param firstListener run by the first button after closing, or null
     * @param secondListener run by the second button after closing, or null
     */
    public PopupGenericButton2(Activity activity, int titleResId, int iconResId, int textResId,
            int firstButtonResId, int secondButtonResId, View.OnClickListener firstListener,
            View.OnClickListener secondListener) {
        super(activity);
        setTitle(titleResId);
        LinearLayout body = PopupGenericError.body(activity, activity.getResources().getDrawable(iconResId), textResId);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(PopupGenericError.button(this, firstButtonResId, firstListener));
        buttons.addView(PopupGenericError.button(this, secondButtonResId, secondListener));
        body.addView(buttons);
        setContentView(body);
    }
}
