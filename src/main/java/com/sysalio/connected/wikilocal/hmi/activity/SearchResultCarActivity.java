/*
 * Shows a car-screen list of short articles found near a chosen search location, such as the
 * vehicle's current position, the next navigation destination, or another location passed in the
 * start bundle. onCreate wires the widgets and the refresh button. onStart reads the bundle,
 * registers data-manager listeners for the chosen mode and starts a download, and onStop removes
 * those same listeners. The listeners write position, heading, language and address into shared
 * fields that startShortArticleDownload and the provider callbacks read later. Provider callbacks
 * move onto the car thread, then either fill the adapter and cache the result or show one of the
 * error labels.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;
import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.net.HttpStatusCodeClass;
import com.sysalio.connected.util.net.NetworkHelper;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.business.DataManager;
import com.sysalio.connected.wikilocal.business.ShortArticleProvider;
import com.sysalio.connected.wikilocal.business.interfaces.AdditionalInfoListener;
import com.sysalio.connected.wikilocal.business.interfaces.LanguageListener;
import com.sysalio.connected.wikilocal.business.interfaces.LocationListener;
import com.sysalio.connected.wikilocal.business.interfaces.PositionDescriptionListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.hmi.WikilocalCarApplication;
import com.sysalio.connected.wikilocal.hmi.adapter.ShortArticleListAdapter;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.connected.wikilocal.util.LanguageHelper;
import com.sysalio.connected.wikilocal.util.LocationHelper;

import java.io.Serializable;

public class SearchResultCarActivity extends CarActivity {
	static final Logger sLogger = Logger.getLogger("connected.wikilocal");

	/**
	 * Cache key for the latest successful result collection; each new success overwrites the
	 * previous entry.
	 */
	private static final String KEY_LAST_SEARCH_RESULTS = "lastSearchResults";

	CarList mShortArticleList;

	ShortArticleListAdapter mAdapter;

	private CarLabel mLoadingLabel;
	private CarLabel mSearchResultLocationLabel;
	private CarLabel mConnectionErrorLabel;
	private CarLabel mLocationErrorLabel;
	CarLabel mNoSearchResultsLabel;
	CarLabel mServerErrorLabel;
	CarLabel mNoSignalLabel;
	private CarButton mRefreshButton;

	private ShortArticleProvider mShortArticleProvider;
	private DataManager mDataManager;
	@SuppressWarnings("rawtypes")
	Cache<String, Serializable> mCache;

	/**
	 * Set only from a start bundle, so a later onStart without a bundle keeps the previous mode
	 * and its listeners.
	 */
	Constants.SearchLocation mSearchLocation;
	String mLanguage;
	MapLocation2 mLocation;
	/**
	 * Stays 0 until an additional-info callback supplies a heading.
	 */
	int mHeadingInDegrees;
	/**
	 * Empty until a bundle or a destination description supplies an address; it is shown on the
	 * location label for destination and OTHER searches.
	 */
	String mLocationAddress = "";

	@Override
	public int getStateId() {
		return R.id.search_result_view;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mDataManager = WikilocalCarApplication.getDataManager();
		mCache = DataHolder.getInstance(
				getCarApplication().getAndroidContext()).getCacheManager()
				.getCache("wikilocal.cache2");

		mShortArticleList = (CarList) findWidgetById(R.id.search_result_list);
		mAdapter = new ShortArticleListAdapter(getCarApplication()
				.getAndroidContext());
		mShortArticleList.setAdapter(mAdapter);
		mShortArticleList.setOnItemClickListener(new CarList.OnItemClickListener() {
			@Override
			public void onItemClick(CarList list, int index) {
				// Passes the adapter item at this index to the details screen under the key
				// "shortArticle".
				sLogger.debug("Short article with index %d clicked", index);

				Bundle bundle = new Bundle();
				bundle.putParcelable("shortArticle",
						mAdapter.getItem(index));
				startCarActivity(ArticleDetailsCarActivity.class, bundle);
			}
		});

		mLoadingLabel = (CarLabel) findWidgetById(R.id.loading_label);
		mSearchResultLocationLabel = (CarLabel) findWidgetById(R.id.search_result_location_label);
		mConnectionErrorLabel = (CarLabel) findWidgetById(R.id.connection_error_label);
		mLocationErrorLabel = (CarLabel) findWidgetById(R.id.location_error_label);
		mServerErrorLabel = (CarLabel) findWidgetById(R.id.server_error_label);
		mNoSignalLabel = (CarLabel) findWidgetById(R.id.no_signal_label);
		mNoSearchResultsLabel = (CarLabel) findWidgetById(R.id.no_search_results_label);
		mRefreshButton = (CarButton) findWidgetById(R.id.refresh_button);

		mRefreshButton.setOnClickListener(new CarButton.OnClickListener() {
			@Override
			public void onClick(CarButton button) {
				startShortArticleDownload();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onStart(Bundle bundle) {
		super.onStart(bundle);

		// Clears the location from any earlier start, so only the bundle or a later listener
		// callback can supply one.
		mLocation = null;

		mDataManager.addLanguageListener(mLanguageListener);

		if (bundle != null) {
			// Enum.valueOf throws if the string is missing or names no constant, so a bundle must
			// always carry a valid "search_location".
			mSearchLocation = Constants.SearchLocation.valueOf(bundle
					.getString("search_location"));

			sLogger.debug("Search location: %s", mSearchLocation);
			mAdapter.setSearchLocation(mSearchLocation);

			if (mSearchLocation == Constants.SearchLocation.OTHER) {
				mLocation = (MapLocation2) bundle.getParcelable("otherLocation");
				mLocationAddress = bundle
						.getString("otherLocationAddresss");

				if (mLocation != null) {
					sLogger.debug(
							"SearchLocation.OTHER received parcelable location: %f, %f",
							mLocation.getLatitude(), mLocation.getLongitude());
				} else {
					sLogger.debug(
							"SearchLocation.OTHER received no parcelable location");
				}
			}
		}

		if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
			// Heading updates are only subscribed when additional info is available; otherwise
			// bearings use whatever heading was last stored.
			if (mDataManager.isAdditionalInfoAvailable()) {
				mDataManager
						.addAdditionalInfoListener(mCurrentPositionAdditionalInfoListener);
			}
			mDataManager.addCurrentPositionListener(mCurrentPositionListener);
		} else if (mSearchLocation == Constants.SearchLocation.CURRENT_DESTINATION) {
			// Destination mode needs both the coordinates and the description that becomes the
			// address text.
			mDataManager.addNextDestinationListener(mNextDestinationListener);
			mDataManager.addPositionDescriptionListener(mNextDestinationDescriptionListener);
		}

		// Downloads start only when a start bundle was passed. For the current position or
		// destination, mLocation may still be null here, which leads to the location error label.
		if (bundle != null) {
			startShortArticleDownload();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		mDataManager.removeLanguageListener(mLanguageListener);

		// Mirrors onStart, keyed on the same mSearchLocation, so the listeners added there are
		// removed here.
		if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
			mDataManager.removeCurrentPositionListener(mCurrentPositionListener);
			if (mDataManager.isAdditionalInfoAvailable()) {
				mDataManager
						.removeAdditionalInfoListener(mCurrentPositionAdditionalInfoListener);
			}
		} else if (mSearchLocation == Constants.SearchLocation.CURRENT_DESTINATION) {
			mDataManager.removeNextDestinationListener(mNextDestinationListener);
			mDataManager
					.removePositionDescriptionListener(mNextDestinationDescriptionListener);
		}
	}

	/**
	 * Leaves the loading label and the list to the caller.
	 */
	private void hideErrorLabels() {
		mConnectionErrorLabel.setVisible(false);
		mLocationErrorLabel.setVisible(false);
		mNoSearchResultsLabel.setVisible(false);
		mNoSignalLabel.setVisible(false);
		mServerErrorLabel.setVisible(false);
	}

	private void startLoadingAnimation() {
		mLoadingLabel.setVisible(true);
		mLoadingLabel.startAnimation();
	}

	final void startShortArticleDownload() {
		// Cancels any earlier provider before a new one replaces it, so a refresh does not leave
		// two downloads running.
		if (mShortArticleProvider != null) {
			mShortArticleProvider.cancel();
		}

		mShortArticleList.setVisible(false);

		hideErrorLabels();

		// Only current-position searches get a refresh button; destination and OTHER searches show
		// the address label instead. Any other mode leaves both widgets unchanged.
		if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
			mRefreshButton.setVisible(true);
			mSearchResultLocationLabel.setVisible(false);
		} else if (mSearchLocation == Constants.SearchLocation.CURRENT_DESTINATION
				|| mSearchLocation == Constants.SearchLocation.OTHER) {
			mRefreshButton.setVisible(false);
			mSearchResultLocationLabel.setText(mLocationAddress);
			mSearchResultLocationLabel.setVisible(true);
		}

		// No network connection: show the connection error instead of loading
		if (NetworkHelper.isNetworkUnavailable(getCarApplication().getAndroidContext())) {
			mConnectionErrorLabel.setVisible(true);
		} else if (mLocation == null) {
			mLocationErrorLabel.setVisible(true);
		} else {

			startLoadingAnimation();

			// The provider receives the location and language held right now; reassigning these
			// fields later does not change what it was given.
			mShortArticleProvider = new ShortArticleProvider(getCarApplication()
					.getAndroidContext(), mShortArticleProviderListener,
					mLocation, mLanguage);
			mShortArticleProvider.start();
		}
	}

	final void stopLoadingAnimation() {
		mLoadingLabel.stopAnimation();
		mLoadingLabel.setVisible(false);
	}

	/**
	 * Updates the location and recomputes distance and heading-based bearing for every listed
	 * article in place. It does not start a new search; the refresh button does that. Null and
	 * ERROR_LOCATION values are ignored.
	 */
	private final LocationListener mCurrentPositionListener = new LocationListener() {
		@Override
		public void onLocationChanged(MapLocation2 location) {
			if ((location != null)
					&& (!location.equals(MapLocation2.ERROR_LOCATION))) {
				sLogger.debug("Current position changed: %f, %f",
						location.getLatitude(), location.getLongitude());

				mLocation = location;

				for (int i = 0; i < mAdapter.getCount(); i++) {
					ShortArticle2 shortArticle = mAdapter.getItem(i);
					shortArticle.updateDistance(mLocation);
					shortArticle
							.updateBearing(mHeadingInDegrees, mLocation);
					// Writes the updated article back at the same index so the adapter holds the
					// new values.
					mAdapter.setItem(i, shortArticle);
				}
			}
		}
	};

	/**
	 * The code is read only when the next download starts; a change does not refresh current
	 * results.
	 */
	private final LanguageListener mLanguageListener = new LanguageListener() {
		@Override
		public void onLanguageChanged(VehicleLanguage vehicleLanguage) {
			mLanguage = LanguageHelper.languageCode(vehicleLanguage);
		}
	};

	/**
	 * Stores the heading for bearing calculations in position updates and in incoming results;
	 * null info keeps the last heading.
	 */
	private final AdditionalInfoListener mCurrentPositionAdditionalInfoListener = new AdditionalInfoListener() {
		@Override
		public void onAdditionalInfo(
				NavigationCurrentPositionAdditionalInfo additionalInfo) {
			if (additionalInfo != null) {
				mHeadingInDegrees = additionalInfo.heading;
			}
		}
	};

	/**
	 * Unlike the current-position listener, this only stores the destination and leaves listed
	 * articles unchanged.
	 */
	private final LocationListener mNextDestinationListener = new LocationListener() {
		@Override
		public void onLocationChanged(MapLocation2 location) {
			if ((location != null)
					&& (!location.equals(MapLocation2.ERROR_LOCATION))) {
				sLogger.debug("Next destination position changed: %f, %f",
						location.getLatitude(), location.getLongitude());

				mLocation = location;
			}
		}
	};

	/**
	 * Builds the address from the description and the vehicle country reported by the capability
	 * service; the next download shows it and adds it to the results.
	 */
	private final PositionDescriptionListener mNextDestinationDescriptionListener = new PositionDescriptionListener() {
		@Override
		public void onPositionDescriptionChanged(
				NavigationCurrentPositionDescription description) {
			if (description != null) {
				String vehicleCountry = ((CapabilityManager) getCarApplication()
						.getService("CAR_CAPABILITIES_SERVICE"))
						.getVehicleCountry();
				mLocationAddress = LocationHelper.formatAddress(description,
						vehicleCountry);
			}
		}
	};

	/**
	 * Every callback posts its work with runOnCarThread so that widget and adapter changes happen
	 * on the car thread.
	 */
	@SuppressWarnings("rawtypes")
	private final ProviderListener<ShortArticleCollection2> mShortArticleProviderListener = new ProviderListener<ShortArticleCollection2>() {
		@Override
		public void onResult(final ShortArticleCollection2 articleCollection) {
			getCarApplication().runOnCarThread(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					articleCollection
							.setSearchLocation(mSearchLocation);
					articleCollection.setAddress(mLocationAddress);
					// Distance always uses mLocation; bearing also uses the heading only for
					// current-position searches, because the other modes use a fixed point.
					for (ShortArticle2 article : articleCollection.getItems()) {
						article.updateDistance(mLocation);
						if (mSearchLocation == Constants.SearchLocation.CURRENT_POSITION) {
							article.updateBearing(mHeadingInDegrees,
									mLocation);
						} else {
							article.updateBearing(mLocation);
						}
					}
					// Clearing before adding replaces old results instead of adding to them;
					// notifyDataChanged then refreshes the now visible list and selection returns
					// to the first item.
					mAdapter.clear();
					mAdapter.addItems(articleCollection.getItems());
					stopLoadingAnimation();
					mShortArticleList.setVisible(true);
					mAdapter.notifyDataChanged();
					mShortArticleList.setSelection(0);

					// Cached after the search location and address are set on the collection, so
					// the stored copy carries them.
					mCache.put(KEY_LAST_SEARCH_RESULTS, articleCollection);
				}
			});
		}

		@Override
		public void onEmpty() {
			getCarApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					// Empty results and failures both end the loading state before showing their
					// label.
					stopLoadingAnimation();
					mNoSearchResultsLabel.setVisible(true);
				}
			});
		}

		@Override
		public void onFailure(Exception e) {
			getCarApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					stopLoadingAnimation();
					mNoSignalLabel.setVisible(true);
				}
			});
		}

		@Override
		public void onErrorCode(final int errorCode) {
			getCarApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					stopLoadingAnimation();
					// Codes the helper classes as server errors get their own label; every other
					// code shows the no-signal label, as onFailure does.
					if (HttpStatusCodeClass.isServerError(errorCode)) {
						mServerErrorLabel.setVisible(true);
					} else {
						mNoSignalLabel.setVisible(true);
					}
				}
			});
		}
	};
}
