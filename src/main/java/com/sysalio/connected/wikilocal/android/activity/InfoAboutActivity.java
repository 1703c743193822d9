/*
 * About screen: sets the action bar image and title, then fills two text views of its layout with
 * fixed string resources.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.holder.ImageHolder;

/**
 * Simple about box.
 */
public class InfoAboutActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // No click listener is passed for the action bar image here, unlike the other screens,
        // where it finishes the activity.
        ActionbarImgLS1.setAsActionBar(this,
                new ImageHolder(MainActivity.class, R.drawable.h, null), R.string.r);

        setContentView(R.layout.H);

        ((TextView) findViewById(R.id.g)).setText(R.string.q);
        ((TextView) findViewById(R.id.i)).setText(R.string.p);
    }

}
