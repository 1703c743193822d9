/*
 * Shows the result of the last search, stored as a collection in the shared cache under
 * lastSearchResults, and opens the details screen for a tapped article. Each onStart hides
 * everything and then, if a result exists, fills the adapter with its articles. How they are
 * presented depends on the search location the result was made for. For the current position, it
 * registers position and heading listeners and shows live distance and bearing. For a destination
 * or another place, it shows the searched address above the list. onStop unregisters the
 * listeners, deciding by mSearchLocation as the last onStart left it.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarSeparator;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.business.DataManager;
import com.sysalio.connected.wikilocal.business.interfaces.AdditionalInfoListener;
import com.sysalio.connected.wikilocal.business.interfaces.LocationListener;
import com.sysalio.connected.wikilocal.hmi.WikilocalCarApplication;
import com.sysalio.connected.wikilocal.hmi.adapter.ShortArticleListAdapter;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;

import java.io.Serializable;

/** Class representing the car activity of the last search result. */
public class LastSearchResultCarActivity extends CarActivity {

    /** The logger. */
    final static Logger sLogger = Logger.getLogger("connected.wikilocal");

    /** List adapter. */
    ShortArticleListAdapter mAdapter;

    /** Cache. */
    private Cache<String, Serializable> mCache;

    /** Data manager. */
    private DataManager mDataManager;

    /** The heading in degrees. */
    int mHeadingInDegrees;

    /** The label with the last search address. */
    private CarLabel mLastSearchLocationLabel;

    /** The list of last search results. */
    private CarList mLastSearchResultsList;

    /** The location. */
    MapLocation2 mLocation;

    /** Search location for which search was performed. */
    Constants.SearchLocation mSearchLocation;

    /** The separator shown together with the last search address label. */
    private CarSeparator mSeparator;

    /** The additional info listener. */
    private final AdditionalInfoListener mAdditionalInfoListener =
        new AdditionalInfoListener() {
            @Override public void onAdditionalInfo(
                final NavigationCurrentPositionAdditionalInfo additionalInfo) {
                if (additionalInfo != null) {
                    // This only stores the heading; it is applied to the articles at the next
                    // position update.
                    mHeadingInDegrees = additionalInfo.heading;
                }
            }
        };

    /** The current position listener. */
    private final LocationListener mCurrentPositionListener = new LocationListener() {
        @Override public void onLocationChanged(final MapLocation2 location) {
            // Null and error positions are skipped, so mLocation keeps its previous value.
            if (location != null && !location.equals(MapLocation2.ERROR_LOCATION)) {
                sLogger.debug("Location changed: %f, %f", location.getLatitude(),
                    location.getLongitude());
                mLocation = location;
                // Distance and bearing are recomputed for every shown article, and each article is
                // written back so the adapter holds the new values.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    ShortArticle2 article = mAdapter.getItem(i);
                    article.updateDistance(mLocation);
                    article.updateBearing(mHeadingInDegrees, mLocation);
                    mAdapter.setItem(i, article);
                }
            }
        }
    };

    @Override public int getStateId() {
        return 255;
    }

    @Override public void onCreate() {
        super.onCreate();
        mDataManager = WikilocalCarApplication.getDataManager();
        mCache =
            DataHolder
                .getInstance(getCarApplication().getAndroidContext())
                .getCacheManager()
                .getCache("wikilocal.cache2");
        mSeparator = (CarSeparator) findWidgetById(329);
        mLastSearchLocationLabel =
            (CarLabel) findWidgetById(256);
        mLastSearchResultsList =
            (CarList) findWidgetById(257);
        mAdapter = new ShortArticleListAdapter(getCarApplication().getAndroidContext());
        mLastSearchResultsList.setAdapter(mAdapter);
        mLastSearchResultsList
            .setOnItemClickListener(new com.sysalio.connected.ui.widget.CarList.OnItemClickListener() {
                @Override
                public void onItemClick(final CarList carList, final int i) {
                    sLogger.debug("Short article with index %d clicked", i);
                    Bundle bundle = new Bundle();
                    // The tapped article is taken from the adapter, so index i maps to the list as
                    // shown.
                    bundle.putParcelable("shortArticle", mAdapter.getItem(i));
                    startCarActivity(ArticleDetailsCarActivity.class, bundle);
                }
            });
    }

    @Override public void onStart(Bundle bundle) {
        super.onStart(bundle);
        // Everything starts hidden, so a missing cache entry leaves an empty screen rather than
        // the previous result.
        mLastSearchResultsList.setVisible(false);
        mSeparator.setVisible(false);
        mLastSearchLocationLabel.setVisible(false);
        ShortArticleCollection2 lastSearchResult =
            (ShortArticleCollection2) mCache.get("lastSearchResults");
        if (lastSearchResult == null) {
            sLogger.debug("Unable to retrieve last search result from cache.");
        } else {
            sLogger.debug("Found last search result consisting of %d articles",
                lastSearchResult.size());
            mSearchLocation = lastSearchResult.getSearchLocation();
            // Listeners are needed only when distances are measured from the live current
            // position. Results for a fixed place do not change as the position moves.
            if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
                if (mDataManager.isAdditionalInfoAvailable()) {
                    mDataManager.addAdditionalInfoListener(mAdditionalInfoListener);
                }
                mDataManager.addCurrentPositionListener(mCurrentPositionListener);
            }
            if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
                // Articles are updated in the cached collection before they go into the adapter.
                // mLocation may still be null and the heading 0 until the listeners report.
                for (int i = 0; i < lastSearchResult.size(); i++) {
                    ShortArticle2 article = lastSearchResult.getItem(i);
                    article.updateDistance(mLocation);
                    article.updateBearing(mHeadingInDegrees, mLocation);
                }
            } else if (mSearchLocation == Constants.SearchLocation.CURRENT_DESTINATION
                || mSearchLocation == Constants.SearchLocation.OTHER) {
                // The address names the place the search was made for. It and the separator appear
                // only for these two kinds of search.
                mLastSearchLocationLabel.setText(lastSearchResult.getAddress());
                mLastSearchLocationLabel.setVisible(true);
                mSeparator.setVisible(true);
            }
            // The adapter is told the search location before it gets the items, and its old items
            // are cleared first.
            mAdapter.setSearchLocation(mSearchLocation);
            mAdapter.clear();
            mAdapter.addItems(lastSearchResult.getItems());
            mAdapter.notifyDataChanged();
            mLastSearchResultsList.setVisible(true);
        }
    }

    @Override public void onStop() {
        super.onStop();
        // This mirrors the registration in onStart and uses the same availability check for the
        // heading listener.
        if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
            mDataManager.removeCurrentPositionListener(mCurrentPositionListener);
            if (mDataManager.isAdditionalInfoAvailable()) {
                mDataManager.removeAdditionalInfoListener(mAdditionalInfoListener);
            }
        }
    }
}
