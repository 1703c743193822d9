/*
 * Builds a static about screen. It sets an action bar whose left image holder names
 * MapViewActivity, then fills four text views from string resources. The whole of one string is
 * underlined, and the last two views are made visible.
 */
package com.sysalio.connected.lastmile.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.sysalio.connected.lastmile.R;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.holder.ImageHolder;

public class LastMileInfoAboutActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize action bar
        final ImageHolder imageHolderLeft =
                new ImageHolder(MapViewActivity.class, R.drawable.h, null);
        ActionbarImgLS1.setAsActionBar(this, imageHolderLeft, R.string.A);

        // Attach our layout to the activity. This has to be done before
        // findViewById() can be used.
        setContentView(R.layout.J);

        TextView version = (TextView) findViewById(R.id.f);
        version.setText(R.string.x);

        TextView copyright = (TextView) findViewById(R.id.h);
        copyright.setText(R.string.w);

        // The underline span covers the entire string. No click handler or link is attached here,
        // so the text is only styled.
        TextView supportLink = (TextView) findViewById(R.id.k);
        final String link = getResources().getString(R.string.z);
        final SpannableString ss = new SpannableString(link);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        supportLink.setText(ss);
        supportLink.setVisibility(View.VISIBLE);

        TextView otherRights = (TextView) findViewById(R.id.j);
        otherRights.setText(R.string.y);
        otherRights.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Only calls the base class; there is nothing extra to tear down.
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Only calls the base class; no extra work is done on start.
        super.onStart();
    }

}
