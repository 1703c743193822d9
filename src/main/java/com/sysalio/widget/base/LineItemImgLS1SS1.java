package com.sysalio.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.widget.base.holder.ImageHolder;

/**
 * A list row: an image on the left, a title and two lines below it. A checked row is tinted.
 */
public class LineItemImgLS1SS1 extends LinearLayout {

    private final ImageView image;
    private final TextView[] lines = new TextView[3];

    private LineItemImgLS1SS1(Context context) {
        super(context);
        int padding = styleRow(this);
        image = new ImageView(context);
        image.setPadding(0, 0, padding, 0);
        addView(image);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new TextView(context);
            lines[i].setTextColor(Color.rgb(0x20, 0x20, 0x20));
            texts.addView(lines[i]);
        }
        lines[0].setTypeface(Typeface.DEFAULT_BOLD);
        lines[0].setTextSize(16);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Pads a list row, centres its views vertically and tints it while it is checked.
     *
     * @return the padding, for the row's own views
     */
    static int styleRow(LinearLayout row) {
        int padding = (int) (8 * row.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_activated}, new ColorDrawable(Color.rgb(0xb3, 0xe5, 0xfc)));
        row.setBackground(background);
        return padding;
    }

    /**
     * The row for an adapter, reusing the recycled view when it is such a row.
     */
    public static View getView(Context context, View convertView, ViewGroup parent, String line1, String line2,
            String line3, ImageHolder image) {
        LineItemImgLS1SS1 item = convertView instanceof LineItemImgLS1SS1
                ? (LineItemImgLS1SS1) convertView : new LineItemImgLS1SS1(context);
        image.applyTo(item.image);
        item.lines[0].setText(line1);
        item.lines[1].setText(line2);
        item.lines[2].setText(line3);
        return item;
    }
}
