package com.sysalio.widget.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.widget.base.holder.ImageHolder;

/**
 * An action bar with an image on the left and a title.
 */
public final class ActionbarImgLS1 {

    private ActionbarImgLS1() {
    }

    public static void setAsActionBar(Activity activity, ImageHolder left, int titleResId) {
        show(activity, bar(activity, left, titleResId));
    }

    /** The left image and the title, in a row that the other action bars add their images to. */
    static LinearLayout bar(Activity activity, ImageHolder left, int titleResId) {
        Context context = activity.getActionBar().getThemedContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(image(context, left));
        TextView title = new TextView(context);
        title.setText(titleResId);
        title.setTextSize(16);
        title.setSingleLine();
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return bar;
    }

    /** An image as high as a line of the bar's text. */
    static ImageView image(Context context, ImageHolder holder) {
        ImageView view = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setAdjustViewBounds(true);
        view.setMaxHeight((int) (24 * density));
        view.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        holder.applyTo(view);
        return view;
    }

    static void show(Activity activity, View bar) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
