/*
 * Drives a car-screen tour guide that asks a WikiTourguide for articles one at a time, shows each
 * with a header, shortened body text and a toolbar, and keeps a list of favourites. Every request
 * first goes through setUiLoadingState, which clears the screen and either shows a connection
 * error with a retry button or starts the loading animation. Only in the second case is
 * nextArticle or previousArticle called. Listener results are moved to the car thread; a loaded
 * article may first fetch its image, and both paths end in onArticleDownloadFinished, which
 * enables the toolbar and renders the article. Favourites are read from the cache in onStart and
 * written back in onPause and onDestroy.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarSeparator;
import com.sysalio.connected.ui.widget.CarToolbarButton;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.adapter.TextCarListAdapter;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.hmi.ToolbarButtonHelper;
import com.sysalio.connected.util.net.NetworkHelper;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.business.ArticleImageProvider;
import com.sysalio.connected.wikilocal.business.WikiTourguide;
import com.sysalio.connected.wikilocal.business.interfaces.ImageProviderListener;
import com.sysalio.connected.wikilocal.business.interfaces.TourguideListener;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticleHeaderWithoutImageListAdapter;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticlelHeaderListAdapter;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.util.ArticleConverter;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Widget fields are looked up in onCreate, so every method that touches them needs onCreate to
 * have run first.
 */
public class TourguideCarActivity extends CarActivity {

    /**
     * {@link Logger} of this class.
     */
    static final Logger sLogger = Logger.getLogger("connected.wikilocal");

    /**
     * Request code for the chapter picker; when the result is RESULT_OK, onCarActivityResult
     * accepts no other code.
     */
    private static final int REQUEST_CODE_CHAPTER_SELECT = 2;

    /**
     * Obtained in onCreate under the name "wikilocal.cache2"; the favourites list is kept under
     * the key "favourites".
     */
    private Cache<String, Serializable> mCache;

    /**
     * Header adapter used when the article has an image URL. It holds exactly one item, seeded
     * with Article.EMPTY_ARTICLE in onCreate and replaced at index 0 by showArticle; the image
     * listener sets its bitmap.
     */
    ArticlelHeaderListAdapter mArticleHeaderAdapter;

    private CarList mArticleHeaderList;

    /**
     * Header adapter for articles without an image URL, with the same single-item pattern as
     * mArticleHeaderAdapter.
     */
    private ArticleHeaderWithoutImageListAdapter mArticleHeaderWithoutImageAdapter;

    private CarList mArticleHeaderWithoutPictureList;

    CarToolbarButton mChapterSelectButton;

    /**
     * Body text adapter, seeded with one empty string in onCreate so that setItem(0, ...) always
     * has a slot to replace.
     */
    private TextCarListAdapter mArticleTextAdapter;

    private CarList mArticleTextList;

    CarToolbarButton mFavouriteButton;
 
    CarLabel mLocationErrorLabel;
    
    /**
     * Read once in onCreate from the capability service; when false the navigate button is hidden
     * and gets no click listener.
     */
    boolean mVehicleHasGps;

    /**
     * Read once in onCreate; when false the readout button is hidden and onArticleDownloadFinished
     * never enables it.
     */
    boolean mVehicleHasTts;
    
    /**
     * Last state given to updateFavouriteButton. The favourite click handler reads it to decide
     * between adding and removing; any value other than ADD, including null before the first
     * article, takes the remove branch.
     */
    Constants.FavouriteButtonState mFavouriteButtonState;

    /**
     * Null until onStart receives a non-null bundle; cacheFavourites writes it only when non-null.
     */
    ArrayList<ShortArticle2> mFavouriteList;

    CarToolbarButton mNavigateToButton;

    CarLabel mNoResultLabel;

    private CarToolbarButton mNextArticleButton;

    CarLabel mServerTimeoutLabel;

    private CarLabel mConnectionErrorLabel;

    CarToolbarButton mReadoutButton;

    /**
     * Set together with mShortArticle on the car thread in onArticleLoaded, before the image step,
     * so later rendering and button handlers see the current article.
     */
    Article mArticle;

    /**
     * Short form used as the favourites entry; contains and remove on the list depend on
     * ShortArticle2 equality.
     */
    ShortArticle2 mShortArticle;

    private CarLabel mLoadingLabel;

    /**
     * True while the readout button acts as retry. Set by enableRetryButton, cleared at the end of
     * showArticle, and checked first by the readout click handler.
     */
    boolean mRetryActive;

    private CarToolbarButton mPreviousArticleButton;

    /**
     * Chapter index used for display and readout; -1 means the whole article. Reset by
     * showArticle(), set from the chapter picker result.
     */
    int mSelectedChapter = -1;

    private CarSeparator mSeparator;

    private CarLabel mMoreTextAvailableLabel;

    /**
     * Created in onCreate with mTourguideListener; start is called in onStart and stop in onStop.
     */
    WikiTourguide mTourguide;

    /**
     * Each callback wraps its widget work in runOnCarThread so the labels and buttons are changed
     * on the car thread.
     */
    private final TourguideListener mTourguideListener = new TourguideListener() {

        // Shared error tail: stops the animation, hides the skip, favourite, navigate and chapter
        // buttons and turns the readout button into retry. Callers then make one label visible.
        final void showRetryState() {
            stopLoadingAnimation();
            hideToolBarButtons();
            enableRetryButton();
        }

        @Override
        public void onStarted() {
            getCarApplication().runOnCarThread(new Runnable() {

                public void run() {
                    // onStarted ends in the retry state with the no-result label shown.
                    showRetryState();
                    mNoResultLabel.setVisible(true);
                }
            });
        }

        @Override
        public void onProgress(int aProgress) {
            getCarApplication().runOnCarThread(new Runnable() {

                public void run() {
                    // Same screen as onFailure: timeout label plus retry button.
                    showRetryState();
                    mServerTimeoutLabel.setVisible(true);
                    enableRetryButton();
                }
            });
        }

        @Override
        public void onArticleLoaded(final ShortArticle2 aShortArticle, final Article aArticle) {
            getCarApplication().runOnCarThread(new Runnable() {
                @Override
                public void run() {
                    mShortArticle = aShortArticle;
                    mArticle = aArticle;
                    // With an image URL, rendering waits for mImageProviderListener; without one
                    // the article is shown straight away. The same null test in showArticle picks
                    // the header adapter that received the bitmap.
                    if (aArticle.getImageUrl() != null) {
                        new ArticleImageProvider(getCarApplication().getAndroidContext(),
                                mImageProviderListener, aArticle.getImageUrl()).load();
                    } else {
                        onArticleDownloadFinished();
                    }
                }
            });
        }

        @Override
        public void onFailure(final Exception aEx) {
            getCarApplication().runOnCarThread(new Runnable() {

                public void run() {
                    // Failure shows the timeout label; the user can start a new request through
                    // the retry button.
                    showRetryState();
                    mServerTimeoutLabel.setVisible(true);
                    enableRetryButton();
                }
            });

        }

        @Override
        public void onCompleted() {
            getCarApplication().runOnCarThread(new Runnable() {

                public void run() {
                    // onCompleted ends in the retry state with the location error label shown.
                    showRetryState();
                    mLocationErrorLabel.setVisible(true);
                }
            });
        }
    };
    
    /**
     * Both callbacks lead to onArticleDownloadFinished, so an unavailable image still shows the
     * article, only without a bitmap in the header.
     */
    final ImageProviderListener mImageProviderListener = new ImageProviderListener() {

        @Override
        public void onImageUnavailable() {
            onArticleDownloadFinished();
        }

        @Override
        public void onImageLoaded(Bitmap aBitmap) {
            mArticleHeaderAdapter.setImage(aBitmap);
            onArticleDownloadFinished();
        }
    };

    /**
     * Skipped while the list was never loaded, so a cached list is not overwritten with null.
     */
    private void cacheFavourites() {
        if (mFavouriteList != null) {
            mCache.put("favourites", mFavouriteList);
        }
    }

    /**
     * Needs mFavouriteList loaded and mShortArticle set. A list that contains the current article
     * gives DELETE, otherwise ADD.
     */
    final void checkFavouriteList() {
        if (mFavouriteList.contains(mShortArticle)) {
            sLogger.debug("Current article is contained in favourites.");
            updateFavouriteButton(Constants.FavouriteButtonState.DELETE);
        } else {
            sLogger.debug("Current article is not contained in favourites.");
            updateFavouriteButton(Constants.FavouriteButtonState.ADD);
        }
    }

    /**
     * Only disables the six buttons; images and selectability stay as they are, unlike
     * hideToolBarButtons.
     */
    private void disableToolbarButtons() {
        mNextArticleButton.setEnabled(false);
        mPreviousArticleButton.setEnabled(false);
        mFavouriteButton.setEnabled(false);
        mNavigateToButton.setEnabled(false);
        mChapterSelectButton.setEnabled(false);
        mReadoutButton.setEnabled(false);
    }

    final void enableButton(CarToolbarButton aButton, int aIcon) {
        aButton.setEnabled(true);
        aButton.setSelectable(true);
        aButton.setImage(aIcon);
    }

    /**
     * Puts its own image and text ids on the readout button; the flag makes the readout click
     * handler start a new request instead of the readout screen.
     */
    final void enableRetryButton() {
        mRetryActive = true;
        mReadoutButton.setImage(55006);
        mReadoutButton.setText(69);
        mReadoutButton.setEnabled(true);
        mReadoutButton.setSelectable(true);
    }

    final void enableSkipButtons() {
        // Previous is enabled only when the tourguide has an earlier article; otherwise it stays
        // disabled from setUiLoadingState and its tooltip is cleared. Next is always enabled after
        // a load.
        if (mTourguide.hasPreviousArticle()) {
            enableButton(mPreviousArticleButton, 60453);
            mPreviousArticleButton.setTooltip(mTourguide.getCurrentHeadline());
        } else {
            mPreviousArticleButton.setTooltip("");
        }
        enableButton(mNextArticleButton, 55030);
    }

    /**
     * Hides both header lists, separator, text and the more-text label; showArticle makes exactly
     * one header list visible again.
     */
    private void hideArticle() {
        mMoreTextAvailableLabel.setVisible(false);
        mArticleTextList.setVisible(false);
        mSeparator.setVisible(false);
        mArticleHeaderWithoutPictureList.setVisible(false);
        mArticleHeaderList.setVisible(false);
    }

    private void hideErrorLabels() {
        mConnectionErrorLabel.setVisible(false);
        mServerTimeoutLabel.setVisible(false);
        mLocationErrorLabel.setVisible(false);
        mNoResultLabel.setVisible(false);
    }

    /**
     * Clears the skip button images with -1 and makes them unselectable, while the other three are
     * hidden through the helper. The readout button is left alone because it becomes the retry
     * button.
     */
    final void hideToolBarButtons() {
        mNextArticleButton.setImage(-1);
        mNextArticleButton.setEnabled(false);
        mNextArticleButton.setSelectable(false);
        mPreviousArticleButton.setImage(-1);
        mPreviousArticleButton.setEnabled(false);
        mPreviousArticleButton.setSelectable(false);
        ToolbarButtonHelper.hide(mFavouriteButton);
        ToolbarButtonHelper.hide(mNavigateToButton);
        ToolbarButtonHelper.hide(mChapterSelectButton);
    }

    /**
     * The cache returns Serializable, so the cast relies on the "favourites" entry being the
     * ArrayList that cacheFavourites writes. No entry gives a new empty list.
     */
    @SuppressWarnings("unchecked")
    private void loadFavourites() {
        mFavouriteList = (ArrayList<ShortArticle2>) mCache
                .get("favourites");
        if (mFavouriteList == null) {
            sLogger.info("Unable to retrieve list of favourites from cache.");
            mFavouriteList = Lists.newArrayList();
        }
    }

    /**
     * Posts to the car thread because it is also reached from image provider callbacks. The
     * readout image set here replaces the retry image, and showArticle, called last, clears
     * mRetryActive.
     */
    final void onArticleDownloadFinished() {
        getCarApplication().runOnCarThread(new Runnable() {

            public void run() {
                stopLoadingAnimation();
                if (mVehicleHasTts) {
                    enableButton(mReadoutButton, 55009);
                }
                enableButton(mChapterSelectButton, 55004);
                if (mVehicleHasGps) {
                    enableButton(mNavigateToButton, 56985);
                }
                mFavouriteButton.setEnabled(true);
                mFavouriteButton.setSelectable(true);
                checkFavouriteList();
                enableSkipButtons();
                showArticle();
            }
        });
    }

    /**
     * Returns true only when the network is available and the animation has started; callers
     * request an article only then. Offline, the connection label and retry button are shown and
     * nothing is requested.
     */
    final boolean setUiLoadingState() {
        boolean loading = false;

        sLogger.debug("Setting UI to loading state.");
        disableToolbarButtons();
        hideArticle();
        hideErrorLabels();
        boolean offline = NetworkHelper.isNetworkUnavailable(getCarApplication().getAndroidContext());
        if (offline) {
            hideToolBarButtons();
            mConnectionErrorLabel.setVisible(true);
            enableRetryButton();
        } else {
            startLoadingAnimation();
            loading = true;
        }
        
        return loading;
    }

    /**
     * Resets the chapter to -1 first so a chapter chosen for an earlier view does not limit the
     * whole-article view.
     */
    final void showArticle() {
        mSelectedChapter = -1;
        showArticle(false);
    }

    /**
     * With aShowOnlyChapterText true, the header adapters and the converter get mSelectedChapter
     * so only that chapter is shown.
     */
    private void showArticle(boolean aShowOnlyChapterText) {
        if (mArticle.getImageUrl() != null) {
            mArticleHeaderAdapter.setChapterIndex(mSelectedChapter);
            mArticleHeaderAdapter.setShowChapterHeadline(aShowOnlyChapterText);
            
            mArticleHeaderAdapter.setItem(0, mArticle);
            mArticleHeaderList.setVisible(true);
        } else {
            mArticleHeaderWithoutImageAdapter.setChapterIndex(mSelectedChapter);
            mArticleHeaderWithoutImageAdapter.setShowChapterHeadline(aShowOnlyChapterText);
            mArticleHeaderWithoutImageAdapter.setItem(0, mArticle);
            mArticleHeaderWithoutPictureList.setVisible(true);
        }
        mSeparator.setVisible(true);
        // isOversized is read from the same converter instance that built the text, so the label
        // reflects that call's shortening.
        ArticleConverter converter = new ArticleConverter();
        mArticleTextAdapter.setItem(0, "");
        mArticleTextAdapter.setItem(0,
                converter.toLimitedText(mArticle, aShowOnlyChapterText, mSelectedChapter));
        mArticleTextList.setVisible(true);
        mMoreTextAvailableLabel.setVisible(converter.isOversized());
        // Rendering an article ends the retry mode, so the readout button goes back to starting a
        // readout.
        mRetryActive = false;
    }

    private void startLoadingAnimation() {
        mLoadingLabel.setVisible(true);
        mLoadingLabel.startAnimation();
    }

    final void stopLoadingAnimation() {
        mLoadingLabel.stopAnimation();
        mLoadingLabel.setVisible(false);
    }

    final void updateFavouriteButton(Constants.FavouriteButtonState aState) {
        // The stored state always ends up equal to aState; only ADD and DELETE change the button
        // image and text.
        if (mFavouriteButtonState != aState) {
            mFavouriteButtonState = aState;
        }
        if (aState == Constants.FavouriteButtonState.ADD) {
            mFavouriteButton.setImage(55007);
            mFavouriteButton.setText(21);
        } else if (aState == Constants.FavouriteButtonState.DELETE) {
            mFavouriteButton.setImage(55008);
            mFavouriteButton.setText(22);
        }
    }

    @Override
    public int getStateId() {
        return 103;
    }

    /**
     * Only RESULT_OK is handled. For that code, any request code other than
     * REQUEST_CODE_CHAPTER_SELECT throws AssertionError.
     */
    @Override
    public void onCarActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onCarActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, for example a cancel, are ignored and data is not read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHAPTER_SELECT:
                    // True shows the whole article with the chapter reset; false reads
                    // "selectedChapter" and shows only that chapter. Example: selectedChapter 2
                    // sets chapter index 2 with chapter headline on, and the converter gets (true,
                    // 2).
                    boolean showWholeArticle = data.getBoolean("showShortDescription");
                    hideArticle();
                    if (showWholeArticle) {
                        showArticle();
                    } else {
                        mSelectedChapter = data.getInt("selectedChapter");
                        showArticle(true);
                    }
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cache and tourguide are created before the widgets; the tourguide gets the listener that
        // later fills them.
        mCache = DataHolder.getInstance(getCarApplication().getAndroidContext()).getCacheManager()
                .getCache("wikilocal.cache2");
        mTourguide = new WikiTourguide(getCarApplication().getAndroidContext(), mTourguideListener);
        mNoResultLabel = (CarLabel) findWidgetById(R.id.tourguide_no_results_available_label);
        mLocationErrorLabel = (CarLabel) findWidgetById(R.id.tourguide_location_error_label);
        mServerTimeoutLabel = (CarLabel) findWidgetById(R.id.tourguide_timeout_label);
        mConnectionErrorLabel = (CarLabel) findWidgetById(R.id.tourguide_connection_error_label);
        mArticleHeaderAdapter = new ArticlelHeaderListAdapter();
        // Seeded before setAdapter so showArticle can replace index 0.
        mArticleHeaderAdapter.addItem(Article.EMPTY_ARTICLE);
        mArticleHeaderList = (CarList) findWidgetById(R.id.tourguide_article_header_list);
        mArticleHeaderList.setCuttingStyle(CarWidget.CuttingStyle.DOTS);
        mArticleHeaderList.setAdapter(mArticleHeaderAdapter);
        mArticleHeaderWithoutImageAdapter = new ArticleHeaderWithoutImageListAdapter();
        mArticleHeaderWithoutImageAdapter.addItem(Article.EMPTY_ARTICLE);
        mArticleHeaderWithoutPictureList = (CarList) findWidgetById(
                R.id.tourguide_article_header_without_image_list);
        mArticleHeaderWithoutPictureList.setCuttingStyle(CarWidget.CuttingStyle.DOTS);
        mArticleHeaderWithoutPictureList.setAdapter(mArticleHeaderWithoutImageAdapter);
        mSeparator = (CarSeparator) findWidgetById(R.id.tourguide_separator);
        mLoadingLabel = (CarLabel) findWidgetById(R.id.tourguide_loading_label);
        mArticleTextAdapter = new TextCarListAdapter();
        mArticleTextAdapter.addItem("");
        mArticleTextList = (CarList) findWidgetById(R.id.tourguide_article_text_list);
        mArticleTextList.setAdapter(mArticleTextAdapter);
        mMoreTextAvailableLabel = (CarLabel) findWidgetById(R.id.tourguide_more_text_available);
        mReadoutButton = (CarToolbarButton) findWidgetById(R.id.tourguide_read_out);
        mChapterSelectButton = (CarToolbarButton) findWidgetById(R.id.tourguide_chapter_select);
        mNavigateToButton = (CarToolbarButton) findWidgetById(R.id.tourguide_navigate_to);
        mFavouriteButton = (CarToolbarButton) findWidgetById(R.id.tourguide_favourite);
        mPreviousArticleButton = (CarToolbarButton) findWidgetById(
                R.id.tourguide_skip_to_previous);
        mNextArticleButton = (CarToolbarButton) findWidgetById(R.id.tourguide_skip_to_next);
        // Capabilities are read before the click listeners because the navigate listener is
        // attached only with GPS.
        CapabilityManager capabilityManager = (CapabilityManager) getCarApplication().getService(
                "CAR_CAPABILITIES_SERVICE");
        mVehicleHasGps = capabilityManager.hasNavigation();
        mVehicleHasTts = capabilityManager.hasTts();

        mReadoutButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // In retry mode a new loading state is set, the next article is requested if
                // online, and this activity is started again with a null bundle; otherwise the
                // article and chapter go to the readout screen.
                if (mRetryActive) {
                    boolean loading = setUiLoadingState();
                    if (loading) {
                        mTourguide.nextArticle();
                    }
                    startCarActivity(TourguideCarActivity.class, null);
                } else if (mArticle != null) {
                    sLogger.debug("Starting TTS for article %s", mArticle);
                    Bundle data = new Bundle();
                    data.putParcelable("article", mArticle);
                    data.putInt("selectedChapter", mSelectedChapter);
                    startCarActivity(ReadoutCarActivity.class, data);
                }
            }
        });

        if (!mVehicleHasTts) {
            ToolbarButtonHelper.hide(mReadoutButton);
        }

        mChapterSelectButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // The article and the return activity name are passed; the choice comes back
                // through onCarActivityResult under REQUEST_CODE_CHAPTER_SELECT.
                if (mArticle != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("article", mArticle);
                    data.putString("chapterSelectReturnActivity",
                            Constants.ReturnActivity.TOURGUIDE.name());
                    startCarActivityForResult(ChapterSelectCarActivity.class,
                            REQUEST_CODE_CHAPTER_SELECT, data);
                }
            }
        });

        if (mVehicleHasGps) {
            mNavigateToButton.setOnClickListener(new CarButton.OnClickListener() {
                @Override
                public void onClick(CarButton button) {
                    if (mArticle != null) {
                        MapLocation2 location = mArticle.getLocation();
                        // Articles without a location do nothing; otherwise guidance starts with
                        // its coordinates and headline.
                        if (location != null) {
                            sLogger.debug("Starting navigation for article %s", mArticle);
                            getCarApplication().getNavigationManager().startGuidance(location.getLatitude(),
                                    location.getLongitude(), mArticle.getHeadline());
                        }
                    }
                }
            });
        } else {
            ToolbarButtonHelper.hide(mNavigateToButton);
        }

        mFavouriteButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                sLogger.debug("Favourite button clicked for article %s. Current button state: %s",
                        mArticle.getHeadline(), mFavouriteButtonState);
                if (mArticle != null) {
                    // Adding is refused once the list holds 30 or more entries, opening the
                    // favourites-full screen with the list unchanged. Example: with 29 entries an
                    // add makes 30, and the next add shows the full screen. Both add and remove
                    // set the button first, then change the list and restart this activity with a
                    // null bundle.
                    if (mFavouriteButtonState == Constants.FavouriteButtonState.ADD) {
                        if (mFavouriteList.size() >= 30) {
                            sLogger.debug("Maximum size for favorite list reached");
                            Bundle data = new Bundle();
                            data.putString("favoritesFullReturnActivity",
                                    Constants.ReturnActivity.TOURGUIDE.name());
                            startCarActivity(FavouritesFullCarActivity.class, data);
                        } else {
                            updateFavouriteButton(Constants.FavouriteButtonState.DELETE);
                            mFavouriteList.add(mShortArticle);
                            sLogger.info("Short article '%s' added to favourites",
                                    mShortArticle.getHeadline());
                            startCarActivity(TourguideCarActivity.class, null);
                        }
                    } else {
                        updateFavouriteButton(Constants.FavouriteButtonState.ADD);
                        mFavouriteList.remove(mShortArticle);
                        sLogger.info("Short article '%s' deleted from favourites",
                                mShortArticle.getHeadline());
                        startCarActivity(TourguideCarActivity.class, null);
                    }
                }
            }
        });

        mNextArticleButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // Next and previous share the pattern: the request goes out only when
                // setUiLoadingState reports loading.
                boolean loading = setUiLoadingState();
                if (loading) {
                    mTourguide.nextArticle();
                }
            }
        });

        mPreviousArticleButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                boolean loading = setUiLoadingState();
                if (loading) {
                    mTourguide.previousArticle();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Favourites are saved on both pause and destroy so changes reach the cache before the
        // screen goes away.
        cacheFavourites();
    }

    @Override
    public void onPause() {
        super.onPause();
        cacheFavourites();
    }

    /**
     * The tour guide is started on every start, paired with stop in onStop. Favourites are loaded
     * and the first article is requested only when a start bundle is passed.
     */
    @Override
    public void onStart(Bundle aBundle) {
        super.onStart(aBundle);
        // Started on every start, before the bundle check, so it is running even when no article
        // is requested.
        mTourguide.start();

        // A null bundle skips the reload, so the widgets and mFavouriteList keep what they held.
        if (aBundle != null) {
            loadFavourites();
            boolean loading = setUiLoadingState();
            if (loading) {
                mTourguide.nextArticle();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start call in onStart.
        mTourguide.stop();
    }
    
}
