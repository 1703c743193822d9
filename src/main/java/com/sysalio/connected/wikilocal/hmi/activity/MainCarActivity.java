/*
 * Presents the car app's main menu: buttons open the tour guide, favourites, last search results,
 * a search location picker and the search itself. The chosen search location lives in
 * mSearchLocation, with mOtherLocation and mOtherLocationAddress for a typed location. It is
 * updated from picker results in onCarActivityResult and from guidance changes, then passed to
 * SearchResultCarActivity when searching. onCreate wires the widgets and must run before the other
 * callbacks that use its fields; onStart and onStop bracket the guidance listener, and onResume
 * re-reads the cache to enable the favourites and last-results buttons.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarButton.OnClickListener;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.wikilocal.Constants.SearchLocation;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.business.DataManager;
import com.sysalio.connected.wikilocal.business.interfaces.GuidanceStatusListener;
import com.sysalio.connected.wikilocal.hmi.WikilocalCarApplication;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.LocationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main entry point into the app on the car
 */
public class MainCarActivity extends CarActivity implements GuidanceStatusListener {
    /**
     * The request code for the search location activity.
     */
    public static final int REQUEST_CODE_SEARCH_LOCATION = 0;

    static final Logger sLogger = Logger.getLogger("connected.wikilocal");

    /**
     * The cache with the favourites and last search results
     */
    private Cache<String, Serializable> mCache;

    /**
     * The data manager
     */
    private DataManager mDataManager;

    /**
     * The favourites button
     */
    private CarButton mFavouritesButton;

    /**
     * The button to open the last search results activity
     */
    private CarButton mLastSearchResultsButton;

    /**
     * The button to open the search location activity
     */
    private CarButton mSearchLocationButton;

    /**
     * The currently selected search location. Defaults to the current position.
     */
    SearchLocation mSearchLocation = SearchLocation.CURRENT_POSITION;

    /**
     * The other location, in case one was selected.
     */
    MapLocation2 mOtherLocation;

    /**
     * Address of the other location, in case one was selected.
     */
    String mOtherLocationAddress;

    /**
     * Text format of the search location button: an address followed by a text id.
     */
    private static final String SEARCH_LOCATION_FORMAT_STRING = "%0%1";

    /**
     * Looks up the car capabilities service by name and returns the vehicle's country, which
     * LocationHelper.formatAddress receives with every address it formats here.
     */
    private String getVehicleCountry() {
        CapabilityManager cm =
                (CapabilityManager) getCarApplication().getService("CAR_CAPABILITIES_SERVICE");
        return cm.getVehicleCountry();
    }

    @Override
    public int getStateId() {
        return 102;
    }

    @Override
    public void onCarActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onCarActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result code leaves the search location
        // and the button text as they were.
        if (resultCode == Activity.RESULT_OK) {
            sLogger.debug("requestCode is: %d", requestCode);
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_LOCATION:
                    // Two kinds of result share this request code: SearchLocationCarActivity
                    // returns a search_location name, while a bundle without that key is read as a
                    // typed location made of coordinates and address parts.
                    String searchLocationValue = data.getString("search_location");
                    if (searchLocationValue != null) {
                        // valueOf throws IllegalArgumentException if the string names no
                        // SearchLocation constant.
                        mSearchLocation = SearchLocation.valueOf(searchLocationValue);
                        sLogger.info("Received search location: %s", mSearchLocation);
                        if (mSearchLocation == SearchLocation.CURRENT_POSITION) {
                            mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING, new Object[] {
                                    "", 38
                            });
                        } else if (mSearchLocation == SearchLocation.CURRENT_DESTINATION) {
                            // The destination is formatted for the vehicle's country; when that
                            // gives an empty address the button shows the text id alone instead of
                            // a blank address.
                            String address =
                                    LocationHelper.formatAddress(mDataManager.getCurrentDestination(),
                                            getVehicleCountry());
                            if (!TextUtils.isEmpty(address)) {
                                mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING,
                                        new Object[] {
                                                address, 63
                                        });
                            } else {
                                mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING,
                                        new Object[] {
                                                "", 39
                                        });
                            }

                        }
                    } else {
                        // The coordinates and address stored below are what the search button
                        // passes to SearchResultCarActivity for a typed location.
                        mSearchLocation = SearchLocation.OTHER;
                        sLogger.info("Received other location: %s", data);
                        mOtherLocationAddress = "";
                        String countryValue = data.getString("country");
                        // A missing or empty country is replaced by the province, so country ""
                        // with province "Bavaria" gives countryValue "Bavaria".
                        if (countryValue == null || countryValue.isEmpty()) {
                            countryValue = data.getString("province");
                        }
                        String cityValue = data.getString("city");
                        String streetValue = data.getString("street");
                        String housenumberValue = data.getString("housenumber");
                        String crosswayValue = data.getString("crossway");
                        // Bundle.getDouble returns 0.0 for an absent key, so a bundle without
                        // coordinates yields a location at 0, 0.
                        mOtherLocation = new MapLocation2(data.getDouble("latitude"),
                                data.getDouble("longitude"));
                        mOtherLocationAddress = LocationHelper.formatAddress(
                                new NavigationCurrentPositionDescription(streetValue,
                                        housenumberValue, crosswayValue, cityValue, countryValue),
                                getVehicleCountry());
                        // Same fallback as for the destination: an empty formatted address shows
                        // only the text id.
                        if (!TextUtils.isEmpty(mOtherLocationAddress)) {
                            mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING, new Object[] {
                                    mOtherLocationAddress, 63
                            });
                        } else {
                            mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING, new Object[] {
                                    "", 40
                            });
                        }
                    }
                    break;
                // A successful result under any request code other than
                // REQUEST_CODE_SEARCH_LOCATION throws AssertionError.
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The cache is obtained once here; onResume reads favourites and last search results from
        // it and onDestroy writes the last update time into it.
        mCache =
                DataHolder.getInstance(getCarApplication().getAndroidContext()).getCacheManager()
                        .getCache("wikilocal.cache2");

        // The shared data manager answers hasNavigation and getCurrentDestination and delivers
        // guidance status changes to this activity.
        mDataManager = WikilocalCarApplication.getDataManager();

        // setup tourguide button
        CarButton tourguide = (CarButton) findWidgetById(111);
        tourguide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                startCarActivity(TourguideCarActivity.class, new Bundle());
            }

        });
        // setup favourites button
        mFavouritesButton = (CarButton) findWidgetById(112);
        mFavouritesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                startCarActivity(FavouritesCarActivity.class, new Bundle());
            }
        });

        // setup last search results
        mLastSearchResultsButton = (CarButton) findWidgetById(113);
        mLastSearchResultsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                startCarActivity(LastSearchResultCarActivity.class, new Bundle());
            }
        });

        // setup search location button
        mSearchLocationButton = (CarButton) findWidgetById(115);
        // The button starts with the current-position text, matching the default value of
        // mSearchLocation.
        mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING, new Object[] {
                "", 38
        });

        if (mDataManager.hasNavigation()) {
            sLogger.info("Vehicle has navi");
            mSearchLocationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(CarButton button) {
                    Bundle args = new Bundle();
                    // The current choice is passed along so the picker can mark it as selected
                    // when it starts.
                    args.putString("search_location", mSearchLocation.name());
                    startCarActivityForResult(SearchLocationCarActivity.class,
                            REQUEST_CODE_SEARCH_LOCATION, args);
                }
            });
        } else {
            sLogger.debug("Vehicle doesn't have navi - disabling search location button.");
            mSearchLocationButton.setEnabled(false);
        }

        // setup search button
        CarButton search = (CarButton) findWidgetById(116);
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                sLogger.debug("Search button clicked.");
                Bundle args = new Bundle();
                args.putString("search_location", mSearchLocation.name());
                // Only a typed location needs its address and coordinates in the arguments; for
                // the other choices the location name alone is enough.
                if (mSearchLocation == SearchLocation.OTHER) {
                    args.putString("otherLocationAddresss", mOtherLocationAddress);
                    args.putParcelable("otherLocation", mOtherLocation);
                }

                startCarActivity(SearchResultCarActivity.class, args);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The time of destruction is stored under lastUpdate; the null check skips the write when
        // no cache was obtained.
        if (mCache != null) {
            mCache.put("lastUpdate", new Date());
        }
    }

    @Override
    public void onGuidanceStatusChanged(boolean routeGuidanceActive) {
        // Searching around the destination needs active route guidance, so when guidance ends that
        // choice reverts to the current position along with the button text; a typed location or
        // the current position is left unchanged.
        if (mSearchLocation == SearchLocation.CURRENT_DESTINATION && !routeGuidanceActive) {
            sLogger.debug("Reverting search location to current location as route guidance is not active.");
            mSearchLocation = SearchLocation.CURRENT_POSITION;
            mSearchLocationButton.setFormattedText(SEARCH_LOCATION_FORMAT_STRING, new Object[] {
                    "", 38
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if favourites were created
        ArrayList<?> favourites =
                (ArrayList<?>) mCache.get("favourites");
        mFavouritesButton.setEnabled(favourites != null && !favourites.isEmpty());

        // check if last search results were created
        ShortArticleCollection2 lastSearch =
                (ShortArticleCollection2) mCache.get("lastSearchResults");
        // The last-results button is enabled only when the entry exists and holds at least one
        // item.
        mLastSearchResultsButton.setEnabled(lastSearch != null && lastSearch.size() > 0);
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);

        // Registered here and removed in onStop, so guidance changes update this screen only while
        // it is started.
        mDataManager.addGuidanceStatusListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        mDataManager.removeGuidanceStatusListener(this);
    }
}
