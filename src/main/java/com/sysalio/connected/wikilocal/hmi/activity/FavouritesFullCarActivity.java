/*
 * Shows a notice that the favourites are full, with one OK button that goes back to the article
 * details or tour guide screen named by the string under favoritesFullReturnActivity in the start
 * bundle.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.wikilocal.Constants;

/** Class representing the favourites full car activity. */
public class FavouritesFullCarActivity extends CarActivity {

    /** The logger. */
    static final Logger sLogger = Logger
        .getLogger("connected.wikilocal");

    /** Activity to be returned to. */
    Constants.ReturnActivity mReturnActivity;

    @Override public int getStateId() {
        return 106;
    }

    @Override public void onCreate() {
        super.onCreate();
        CarButton okButton =
            (CarButton) findWidgetById(143);
        okButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override public void onClick(CarButton widget) {
                sLogger.debug("OK button clicked. Returning to state %s", mReturnActivity);
                // If no bundle has set mReturnActivity yet, or it names another screen, the click
                // only logs.
                if (mReturnActivity == Constants.ReturnActivity.ARTICLE_DETAILS) {
                    startCarActivity(ArticleDetailsCarActivity.class, null);
                } else if (mReturnActivity == Constants.ReturnActivity.TOURGUIDE) {
                    startCarActivity(TourguideCarActivity.class, null);
                }
            }
        });
    }

    @Override public void onStart(Bundle bundle) {
        super.onStart(bundle);
        if (bundle != null) {
            // valueOf needs the exact name of an enum constant. A start with a null bundle keeps
            // the previous target.
            mReturnActivity =
                Constants.ReturnActivity.valueOf(bundle
                    .getString("favoritesFullReturnActivity"));
        }
    }
}
