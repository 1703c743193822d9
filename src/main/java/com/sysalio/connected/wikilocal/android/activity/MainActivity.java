/*
 * Start screen of the feature. The action bar's left image ends the activity and its right image
 * opens the about screen. A heading shows the date of the last update from the "wikilocal.cache2"
 * cache. Two line items open the last search result screen and the favourites screen. Everything
 * is wired once in onCreate, and nothing is refreshed on resume.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.sysalio.connected.util.app.ConnectedAppHelper;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.widget.base.ActionbarImgLRS1;
import com.sysalio.widget.base.LineItemImgLS1;
import com.sysalio.widget.base.SectionDividerS1;
import com.sysalio.widget.base.holder.ImageHolder;

import java.util.Date;

/**
 * Main activity that provides starting points for favourites and last search result.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Right-hand action bar image, which opens InfoAboutActivity.
        ImageHolder infoImageHolder = new ImageHolder(R.drawable.M, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent nextIntent = new Intent(getApplicationContext(), InfoAboutActivity.class);
                startActivity(nextIntent);
            }
        });
        // The left image's click finishes this activity, returning to whatever started it.
        ActionbarImgLRS1.setAsActionBar(this,
                new ImageHolder(ConnectedAppHelper.getHomeActivityClass(),
                        R.drawable.h, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        finish();
                    }
                }),
                R.string.w,
                infoImageHolder);

        setContentView(R.layout.L);

        SectionDividerS1 divider = (SectionDividerS1) findViewById(R.id.f);

        // Read once in onCreate, so a date stored while this screen waits in the back stack is not
        // shown until the screen is recreated; "-" is used when no date exists.
        Date lastUpdate = (Date) DataHolder.getInstance(getApplicationContext())
                .getCacheManager().getCache("wikilocal.cache2").get("lastUpdate");
        String mainListItemDate = lastUpdate != null ? DateFormat.getDateFormat(this).format(
                lastUpdate) : "-";
        divider.setTitleSlot(String.format(getResources().getString(R.string.v),
                mainListItemDate));

        // Opens LastSearchResultActivity, which reads its data from the same cache on each resume.
        LineItemImgLS1 lastSearchTitleLineItem = (LineItemImgLS1) findViewById(R.id.B);
        lastSearchTitleLineItem.setIcon(getResources().getDrawable(R.drawable.S));
        lastSearchTitleLineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent nextIntent = new Intent(getApplicationContext(),
                        LastSearchResultActivity.class);
                startActivity(nextIntent);
            }
        });

        // Opens FavouritesActivity, which reloads the stored favourites on each resume.
        LineItemImgLS1 myFavouritesTitleLineItem = (LineItemImgLS1) findViewById(R.id.o);
        myFavouritesTitleLineItem.setIcon(getResources().getDrawable(R.drawable.g));
        myFavouritesTitleLineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent nextIntent = new Intent(getApplicationContext(), FavouritesActivity.class);
                startActivity(nextIntent);
            }
        });

    }
}
