package com.sysalio.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.widget.base.holder.ImageHolder;

/**
 * A list row: a title and a line below it, and an image on the right. A checked row is tinted.
 */
public class LineItemImgRS1SS1 extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;
    private final ImageView image;

    private LineItemImgRS1SS1(Context context) {
        super(context);
        int padding = LineItemImgLS1SS1.styleRow(this);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(16);
        texts.addView(title);
        subtitle = new TextView(context);
        subtitle.setTextColor(Color.rgb(0x50, 0x50, 0x50));
        subtitle.setMaxLines(2);
        texts.addView(subtitle);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        image = new ImageView(context);
        image.setPadding(padding, 0, 0, 0);
        addView(image);
    }

    /**
     * The row for an adapter, reusing the recycled view when it is such a row.
     */
    public static View getView(Context context, View convertView, ViewGroup parent, String title, String subtitle,
            ImageHolder right) {
        LineItemImgRS1SS1 item = convertView instanceof LineItemImgRS1SS1
                ? (LineItemImgRS1SS1) convertView : new LineItemImgRS1SS1(context);
        item.title.setText(title);
        item.subtitle.setText(subtitle);
        right.applyTo(item.image);
        return item;
    }
}
