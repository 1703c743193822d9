/*
 * Lists the favourite articles saved in the shared cache and opens the details screen for a tapped
 * one. Each onResume reads the favourites under the key favourites, reverses their stored order,
 * computes distance and bearing from the last known position and heading, and refills the adapter.
 * A missing or empty entry shows the empty label instead. While the list is non-empty, two
 * listeners registered with the data manager keep mHeadingInDegrees and mLocation current and
 * recompute every shown item on each new position; onPause unregisters them.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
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
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

/** Class representing the favourites car activity. */
public class FavouritesCarActivity extends CarActivity {

    /** The logger. */
    static final Logger sLogger = Logger
        .getLogger("connected.wikilocal");

    /** List adapter. */
    ShortArticleListAdapter mAdapter;

    /** Favourite articles loaded from the cache, newest first. */
    ArrayList<ShortArticle2> mFavouritesCacheList;

    /** The heading in degrees. */
    int mHeadingInDegrees;

    /** The location. */
    MapLocation2 mLocation;

    /** Cache. */
    private Cache<String, Serializable> mCache;

    /** Data manager. */
    private DataManager mDataManager;

    /** Label which is shown when no favourites exist. */
    private CarLabel mFavouritesEmptyLabel;

    /** List on which favourites are shown. */
    private CarList mFavouritesList;

    /** The additional info listener. */
    private final AdditionalInfoListener mAdditionalInfoListener =
        new AdditionalInfoListener() {
            // This only stores the heading; shown items pick it up at the next position update or
            // resume.
            @Override public void onAdditionalInfo(
                final NavigationCurrentPositionAdditionalInfo additionalInfo) {
                if (additionalInfo != null) {
                    mHeadingInDegrees = additionalInfo.heading;
                }
            }
        };

    /** The current position listener. */
    private final LocationListener mCurrentPositionListener =
        new LocationListener() {
            @Override public void onLocationChanged(final MapLocation2 currentLocation) {
                // Null positions and the error marker are ignored, so mLocation keeps its last
                // good value.
                if (currentLocation == null
                    || currentLocation.equals(MapLocation2.ERROR_LOCATION)) {
                    return;
                }
                sLogger.debug("Position changed: %f, %f", currentLocation.getLatitude(),
                    currentLocation.getLongitude());
                mLocation = currentLocation;
                // Each item is updated in place and written back through setItem so the adapter
                // sees the change.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    ShortArticle2 article = mAdapter.getItem(i);
                    article.updateDistance(mLocation);
                    article.updateBearing(mHeadingInDegrees, mLocation);
                    mAdapter.setItem(i, article);
                }
            }
        };

    @Override public int getStateId() {
        return 107;
    }

    @Override public void onCreate() {
        super.onCreate();
        mDataManager = WikilocalCarApplication.getDataManager();
        mCache =
            DataHolder
                .getInstance(getCarApplication().getAndroidContext())
                .getCacheManager()
                .getCache("wikilocal.cache2");
        mFavouritesEmptyLabel =
            (CarLabel) findWidgetById(269);
        mAdapter = new ShortArticleListAdapter(getCarApplication().getAndroidContext());
        // Distances are shown relative to the current position, which is what the position
        // listener updates them against.
        mAdapter.setSearchLocation(Constants.SearchLocation.CURRENT_POSITION);
        mFavouritesList = (CarList) findWidgetById(144);
        mFavouritesList.setAdapter(mAdapter);
        mFavouritesList
            .setOnItemClickListener(new com.sysalio.connected.ui.widget.CarList.OnItemClickListener() {
                @Override public void onItemClick(
                    final com.sysalio.connected.ui.widget.CarList carList, final int i) {
                    Bundle bundle = new Bundle();
                    // Position i indexes mFavouritesCacheList directly. This lines up because
                    // onResume fills the adapter from that same list in the same order.
                    bundle.putParcelable("shortArticle", mFavouritesCacheList.get(i));
                    startCarActivity(ArticleDetailsCarActivity.class, bundle);
                }
            });
    }

    @Override public void onPause() {
        super.onPause();
        mDataManager.removeCurrentPositionListener(mCurrentPositionListener);
        // This uses the same availability check as the registration in onResume, so only a
        // listener that could have been added is removed.
        if (mDataManager.isAdditionalInfoAvailable()) {
            mDataManager.removeAdditionalInfoListener(mAdditionalInfoListener);
        }
    }

    @Override public void onResume() {
        ArrayList<ShortArticle2> storedFavourites =
            (ArrayList<ShortArticle2>) mCache.get("favourites");
        if (storedFavourites == null) {
            sLogger.info("Unable to retrieve favourites from cache.");
            storedFavourites = Lists.newArrayList();
        } else {
            sLogger.info("Found %d favourites in cache.", storedFavourites.size());
        }
        // With no favourites no listeners are registered, since nothing on screen would need
        // updating.
        if (storedFavourites.isEmpty()) {
            mFavouritesEmptyLabel.setVisible(true);
            mFavouritesList.setVisible(false);
        } else {
            if (mDataManager.isAdditionalInfoAvailable()) {
                mDataManager.addAdditionalInfoListener(mAdditionalInfoListener);
            }
            mDataManager.addCurrentPositionListener(mCurrentPositionListener);
            mFavouritesEmptyLabel.setVisible(false);
            mFavouritesCacheList = Lists.newArrayList();
            // Walking backwards puts the last stored favourite first: stored [A,B,C] shows C, B,
            // A. On the first resume mLocation is still null and mHeadingInDegrees is 0 unless the
            // listeners have already reported.
            for (int i = storedFavourites.size() - 1; i >= 0; i--) {
                ShortArticle2 currentItem = storedFavourites.get(i);
                currentItem.updateDistance(mLocation);
                currentItem.updateBearing(mHeadingInDegrees, mLocation);
                mFavouritesCacheList.add(currentItem);
            }
            mAdapter.clear();
            mAdapter.addItems(mFavouritesCacheList);
            mFavouritesList.setVisible(true);
            mAdapter.notifyDataChanged();
        }
    }
}
