/*
 * Shows one article on the car display. onStart takes a short article from the bundle, cancels any
 * earlier downloads, reads the favourites list from a cache and starts an ArticleProvider. The
 * provider listener stores the full article and then either fetches its image through an
 * ArticleImageProvider or goes straight to onArticleDownloadFinished, which enables toolbar
 * buttons according to vehicle capabilities and fills the header and text lists on the car thread.
 * Load failures show an error label and turn the readout button into a retry button, tracked by
 * mRetryActive. Chapter choices come back through onCarActivityResult, and the favourites list is
 * written back to the cache on stop and on destroy.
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
import com.sysalio.connected.wikilocal.business.ArticleProvider;
import com.sysalio.connected.wikilocal.business.interfaces.ImageProviderListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticleHeaderWithoutImageListAdapter;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticlelHeaderListAdapter;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.MapLocation2;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.util.ArticleConverter;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleDetailsCarActivity extends CarActivity {

    /**
     * Request code for the chapter selection screen; onCarActivityResult throws an AssertionError
     * for any other code that comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_ARTICLE_DETAILS = 1;

    static final Logger sLogger = Logger.getLogger("connected.wikilocal");

    ShortArticle2 mShortArticle;
    /**
     * Written in the provider's onResult outside runOnCarThread and read by the click handlers,
     * which do nothing while it is still null.
     */
    volatile Article mArticle;

    /**
     * Chapter index handed to the adapters, to ArticleConverter and to the readout screen;
     * loadArticle and showArticle() reset it to -1 when the whole article is shown.
     */
    int mSelectedChapter = -1;
    boolean mVehicleHasGps;
    boolean mVehicleHasTts;
    /**
     * Last state passed to updateFavouriteButton; the favourite click handler reads it to decide
     * between adding and removing.
     */
    Constants.FavouriteButtonState mFavouriteButtonState;
    private Cache<String, Serializable> mCache;
    /**
     * Read from the cache under "favourites" in onStart and written back by cacheFavourites, so
     * the cache is the only link between sessions.
     */
    ArrayList<ShortArticle2> mFavouriteList;
    /**
     * True while the readout button acts as retry; enableRetryButton sets it and
     * showArticle(boolean) clears it.
     */
    boolean mRetryActive;

    CarLabel mServerTimeoutLabel;
    private CarLabel mConnectionErrorLabel;
    CarLabel mNoResultLabel;
    private CarLabel mLoadingLabel;
    private CarLabel mMoreTextAvailableLabel;

    private CarList mArticleHeaderList;
    private CarList mArticleHeaderWithoutPictureList;
    private CarSeparator mSeparator;
    private CarList mArticleTextList;

    CarToolbarButton mReadoutButton;
    CarToolbarButton mChapterSelectButton;
    CarToolbarButton mNavigateToButton;
    CarToolbarButton mFavouriteButton;

    private ArticleProvider mArticleProvider;
    ArticleImageProvider mArticleImageProvider;

    ArticlelHeaderListAdapter mArticleHeaderAdapter;
    private ArticleHeaderWithoutImageListAdapter mArticleHeaderWithoutImageAdapter;
    private TextCarListAdapter mArticleTextAdapter;

    /**
     * Skips the write when onStart never loaded a list, for example when no short article arrived,
     * so the cached entry is left as it was.
     */
    private void cacheFavourites() {
        if (mFavouriteList != null) {
            mCache.put("favourites", mFavouriteList);
        }
    }

    /**
     * Needs loadFavourites to have run first, because mFavouriteList is null until then;
     * membership relies on ShortArticle2's equals.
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
     * The buttons stay disabled until onArticleDownloadFinished re-enables them for the new
     * article.
     */
    private void disableToolbarButtons() {
        mFavouriteButton.setEnabled(false);
        mNavigateToButton.setEnabled(false);
        mChapterSelectButton.setEnabled(false);
        mReadoutButton.setEnabled(false);
    }

    /**
     * Used after a load for the readout, chapter and navigate buttons; the favourite button is
     * enabled separately because updateFavouriteButton sets its image and text.
     */
    final void enableButton(CarToolbarButton toolbarButton, int imageId) {
        toolbarButton.setEnabled(true);
        toolbarButton.setSelectable(true);
        toolbarButton.setImage(imageId);
    }

    /**
     * Reached from the offline path in loadArticle and from the server error path; both hide the
     * other toolbar buttons first.
     */
    final void enableRetryButton() {
        // The readout button doubles as retry button after a failed load.
        mRetryActive = true;

        // Changing image and text switches its look; onArticleDownloadFinished later restores the
        // readout image or hides the button.
        mReadoutButton.setImage(55006);
        mReadoutButton.setText(69);
        mReadoutButton.setEnabled(true);
        mReadoutButton.setSelectable(true);
    }

    /**
     * Both header lists are hidden, because showArticle shows only one of them, chosen by whether
     * the article has an image URL.
     */
    private void hideArticle() {
        mMoreTextAvailableLabel.setVisible(false);
        mArticleTextList.setVisible(false);
        mSeparator.setVisible(false);
        mArticleHeaderWithoutPictureList.setVisible(false);
        mArticleHeaderList.setVisible(false);
    }

    final void hideErrorLabels() {
        mConnectionErrorLabel.setVisible(false);
        mServerTimeoutLabel.setVisible(false);
        mNoResultLabel.setVisible(false);
    }

    /**
     * The readout button is left out because it serves as the retry button in the error paths.
     */
    final void hideToolBarButtons() {
        ToolbarButtonHelper.hide(mFavouriteButton);
        ToolbarButtonHelper.hide(mNavigateToButton);
        ToolbarButtonHelper.hide(mChapterSelectButton);
    }

    /**
     * Network state is checked before any request. Offline, only the connection error and retry
     * are shown. Online, a new provider reports back through mArticleProviderListener.
     */
    final void loadArticle() {
        if (NetworkHelper.isNetworkUnavailable(getCarApplication().getAndroidContext())) {
            hideToolBarButtons();

            mConnectionErrorLabel.setVisible(true);

            enableRetryButton();
        } else {
            startLoadingAnimation();

            mArticleProvider =
                    new ArticleProvider(
                            getCarApplication().getAndroidContext(), mArticleProviderListener,
                            mShortArticle.getLocation(), mShortArticle.getHeadline(),
                            mShortArticle.getLanguage());
            // A reloaded article starts at the full text instead of an earlier chapter.
            mSelectedChapter=-1;
            mArticleProvider.load();
        }
    }

    private void loadFavourites() {
        // Unchecked cast: cacheFavourites stores the value as an ArrayList<ShortArticle2> under
        // the same key.
        mFavouriteList = (ArrayList<ShortArticle2>) mCache.get("favourites");

        // A missing entry becomes an empty list, so the later contains, add and remove calls never
        // meet null.
        if (mFavouriteList == null) {
            sLogger.info("Unable to retrieve list of favourites from cache.");
            mFavouriteList = Lists.newArrayList();
        }
    }

    /**
     * Called from both listeners, and possibly not on the car thread, so every widget change is
     * posted through runOnCarThread.
     */
    final void onArticleDownloadFinished() {
        getCarApplication().runOnCarThread(new Runnable() {
            @Override
            public void run() {
                stopLoadingAnimation();

                if (mVehicleHasTts) {
                    enableButton(mReadoutButton, 55009);
                } else {
                    // A failed load made it the retry button; without speech it is hidden again.
                    ToolbarButtonHelper.hide(mReadoutButton);
                }

                enableButton(mChapterSelectButton, 55004);

                // Without navigation the button was hidden in onCreate and stays hidden.
                if (mVehicleHasGps) {
                    enableButton(mNavigateToButton, 56985);
                }

                // Enabled here without an image; checkFavouriteList sets the image and text to
                // match the list.
                mFavouriteButton.setEnabled(true);
                mFavouriteButton.setSelectable(true);

                checkFavouriteList();
                showArticle();
            }
        });
    }

    /**
     * Shows the whole article: it clears the chapter and asks the adapters not to show a chapter
     * headline.
     */
    final void showArticle() {
        mSelectedChapter = -1;
        showArticle(false);
    }

    /**
     * When the flag is true, the adapters show the chapter headline and the converter gets
     * mSelectedChapter. Example: a result with selectedChapter 2 sets mSelectedChapter to 2 and
     * calls this with true, so toLimitedText receives (article, true, 2).
     */
    private void showArticle(boolean showShortDescription) {
        // The choice of header list rests on the URL alone; mImageProviderListener has already set
        // the bitmap on the image adapter when one arrived.
        boolean showImage = mArticle.getImageUrl() != null;

        if (showImage) {
            mArticleHeaderAdapter.setChapterIndex(mSelectedChapter);
            mArticleHeaderAdapter.setShowChapterHeadline(showShortDescription);
            // Index 0 replaces the EMPTY_ARTICLE placeholder added in onCreate; each adapter holds
            // exactly one item.
            mArticleHeaderAdapter.setItem(0, mArticle);
            mArticleHeaderList.setVisible(true);
        } else {
            mArticleHeaderWithoutImageAdapter.setChapterIndex(mSelectedChapter);
            mArticleHeaderWithoutImageAdapter.setShowChapterHeadline(showShortDescription);
            mArticleHeaderWithoutImageAdapter.setItem(0, mArticle);
            mArticleHeaderWithoutPictureList.setVisible(true);
        }

        mSeparator.setVisible(true);
        ArticleConverter articleConverter = new ArticleConverter();
        mArticleTextAdapter.setItem(0, "");
        mArticleTextAdapter.setItem(0, articleConverter.toLimitedText(mArticle, showShortDescription, mSelectedChapter));
        mArticleTextList.setVisible(true);
        // isOversized is read from the same converter after toLimitedText, so it describes the
        // text that was just produced.
        mMoreTextAvailableLabel.setVisible(articleConverter.isOversized());

        // A successful display ends retry mode, so the next readout click starts speech instead of
        // reloading.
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

    /**
     * Records the state for the click handler and sets the image and text; a state other than ADD
     * or DELETE is only recorded.
     */
    final void updateFavouriteButton(Constants.FavouriteButtonState state) {
        if (mFavouriteButtonState != state) {
            mFavouriteButtonState = state;
        }

        if (state == Constants.FavouriteButtonState.ADD) {
            mFavouriteButton.setImage(55007);
            mFavouriteButton.setText(21);
        } else if (state == Constants.FavouriteButtonState.DELETE) {
            mFavouriteButton.setImage(55008);
            mFavouriteButton.setText(22);
        }
    }

    @Override
    public int getStateId() {
        return R.id.state_article_details;
    }

    @Override
    public void onCarActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onCarActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the current view unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ARTICLE_DETAILS:
                    // The chapter screen returns this flag: true goes back to the whole article,
                    // and false means a chapter index was chosen.
                    boolean showShortDescription = data.getBoolean("showShortDescription");

                    hideArticle();

                    if (showShortDescription) {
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

        // The cache comes from the DataHolder singleton, so other screens using the same name see
        // the same favourites entry.
        mCache = DataHolder.getInstance(getCarApplication().getAndroidContext()).getCacheManager().getCache(
                "wikilocal.cache2");

        mNoResultLabel = (CarLabel) findWidgetById(R.id.label_no_result);
        mServerTimeoutLabel = (CarLabel) findWidgetById(R.id.label_server_timeout);
        mConnectionErrorLabel = (CarLabel) findWidgetById(R.id.label_connection_error);

        mArticleHeaderAdapter = new ArticlelHeaderListAdapter();
        // One placeholder item gives setItem(0, ...) in showArticle a slot to replace; the same
        // holds for the other two adapters.
        mArticleHeaderAdapter.addItem(Article.EMPTY_ARTICLE);

        mArticleHeaderList = (CarList) findWidgetById(R.id.list_article_header);
        mArticleHeaderList.setCuttingStyle(CarWidget.CuttingStyle.DOTS);
        mArticleHeaderList.setAdapter(mArticleHeaderAdapter);

        mArticleHeaderWithoutImageAdapter = new ArticleHeaderWithoutImageListAdapter();
        mArticleHeaderWithoutImageAdapter.addItem(Article.EMPTY_ARTICLE);
        mArticleHeaderWithoutPictureList = (CarList) findWidgetById(R.id.list_article_header_no_image);
        mArticleHeaderWithoutPictureList.setCuttingStyle(CarWidget.CuttingStyle.DOTS);
        mArticleHeaderWithoutPictureList.setAdapter(mArticleHeaderWithoutImageAdapter);

        mSeparator = (CarSeparator) findWidgetById(R.id.carSeparator);
        mLoadingLabel = (CarLabel) findWidgetById(R.id.label_loading);
        mArticleTextAdapter = new TextCarListAdapter();
        mArticleTextAdapter.addItem("");

        mArticleTextList = (CarList) findWidgetById(R.id.list_article_text);
        mArticleTextList.setAdapter(mArticleTextAdapter);
        mMoreTextAvailableLabel = (CarLabel) findWidgetById(R.id.label_more_text_available);
        mReadoutButton = (CarToolbarButton) findWidgetById(R.id.btn_toolbar_readout);
        mChapterSelectButton = (CarToolbarButton) findWidgetById(R.id.btn_toolbar_chapter);
        mNavigateToButton = (CarToolbarButton) findWidgetById(R.id.btn_toolbar_navigate);
        mFavouriteButton = (CarToolbarButton) findWidgetById(R.id.btn_toolbar_favorites);

        // The chapter screen gets the full article, and its answer arrives in onCarActivityResult
        // under REQUEST_CODE_ARTICLE_DETAILS.
        mChapterSelectButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                if (mArticle != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("article", mArticle);
                    bundle.putString("chapterSelectReturnActivity",
                            Constants.ReturnActivity.ARTICLE_DETAILS.name());
                    startCarActivityForResult(ChapterSelectCarActivity.class, REQUEST_CODE_ARTICLE_DETAILS,
                            bundle);
                }
            }
        });

        // Capabilities are read once per creation and decide which toolbar buttons exist for the
        // rest of the activity's life.
        CapabilityManager capabilityManager =
                (CapabilityManager) getCarApplication().getService("CAR_CAPABILITIES_SERVICE");

        mVehicleHasGps = capabilityManager.hasNavigation();
        mVehicleHasTts = capabilityManager.hasTts();

        mReadoutButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // In retry mode, the click clears the error labels and reloads the same short
                // article; otherwise it opens the readout screen once an article exists.
                if (mRetryActive) {
                    hideErrorLabels();
                    loadArticle();
                    startCarActivity(ArticleDetailsCarActivity.class, null);
                } else if (mArticle != null) {
                    sLogger.debug("Starting TTS for article %s", mArticle.getHeadline());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("article", mArticle);
                    // The readout screen gets the current chapter, or -1 when the whole article is
                    // shown.
                    bundle.putInt("selectedChapter", mSelectedChapter);
                    startCarActivity(ReadoutCarActivity.class, bundle);
                }
            }
        });


        // Hidden from the start without text to speech; after it has served as retry, the
        // post-load path hides it again.
        if (!mVehicleHasTts) {
            ToolbarButtonHelper.hide(mReadoutButton);
        }

        if (mVehicleHasGps) {
            mNavigateToButton.setOnClickListener(new CarButton.OnClickListener() {
                @Override
                public void onClick(CarButton button) {
                    if (mArticle != null) {
                        MapLocation2 location = mArticle.getLocation();

                        // An article without a location ignores the click.
                        if (location != null) {
                            sLogger.debug("Starting navigation for article %s", mArticle);
                            getCarApplication().getNavigationManager().startGuidance(
                                    location.getLatitude(), location.getLongitude(),
                                    mArticle.getHeadline());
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
                if (mArticle != null) {
                    sLogger.debug("Favourite button clicked for article %s. Current button state: %s",
                            mArticle.getHeadline(), mFavouriteButtonState);

                    if (mFavouriteButtonState == Constants.FavouriteButtonState.ADD) {
                        // Favourites are capped at 30. With 30 entries already stored, adding
                        // opens the full-list screen and leaves both the list and the button
                        // unchanged.
                        if (mFavouriteList.size() >= 30) {
                            sLogger.debug("Maximum size for favorite list reached");
                            Bundle bundle = new Bundle();
                            bundle.putString("favoritesFullReturnActivity",
                                    Constants.ReturnActivity.ARTICLE_DETAILS.name());
                            startCarActivity(FavouritesFullCarActivity.class, bundle);
                        } else {
                            // The list changes only in memory here; it reaches the cache in onStop
                            // or onDestroy.
                            updateFavouriteButton(Constants.FavouriteButtonState.DELETE);
                            mFavouriteList.add(mShortArticle);
                            sLogger.info("Short article '%s' added to favourites",
                                    mShortArticle.getHeadline());
                            startCarActivity(ArticleDetailsCarActivity.class, null);
                        }
                    } else {
                        updateFavouriteButton(Constants.FavouriteButtonState.ADD);
                        // remove(Object) takes out the first entry equal to the short article, if
                        // any.
                        mFavouriteList.remove(mShortArticle);
                        sLogger.info("Short article '%s' deleted from favourites",
                                mShortArticle.getHeadline());
                        startCarActivity(ArticleDetailsCarActivity.class, null);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cacheFavourites();
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);
        // A null bundle leaves the screen as it is; a non-null bundle resets it for a new article.
        if (bundle != null) {
            disableToolbarButtons();
            hideArticle();

            hideErrorLabels();

            // If the bundle has no short article, the screen stays cleared with its buttons
            // disabled and nothing loading.
            mShortArticle = (ShortArticle2) bundle.getParcelable("shortArticle");

            if (mShortArticle != null) {
                // Cancels any download still running for a previous article before a new one
                // starts.
                if (mArticleProvider != null) {
                    mArticleProvider.cancel();
                }

                if (mArticleImageProvider != null) {
                    mArticleImageProvider.cancel();
                }

                // Favourites are loaded before the article so that checkFavouriteList has a list
                // when the load finishes.
                loadFavourites();
                loadArticle();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cacheFavourites();
    }

    /**
     * The empty and error callbacks post their UI work to the car thread; onResult stores the
     * article on the calling thread and chains the image load.
     */
    private final ProviderListener<Article> mArticleProviderListener =
            new ProviderListener<Article>() {

                @Override
                public void onEmpty() {
                    getCarApplication().runOnCarThread(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadingAnimation();
                            mNoResultLabel.setVisible(true);
                        }
                    });
                }

                @Override
                public void onErrorCode(int code) {
                    // Every error code and every exception lead to the same server timeout label
                    // with retry.
                    showTimeoutError();
                }

                @Override
                public void onResult(Article article) {
                    mArticle = article;

                    // An article with an image URL finishes only when the image listener reports
                    // loaded or unavailable.
                    if (article.getImageUrl() != null) {
                        mArticleImageProvider =
                                new ArticleImageProvider(getCarApplication().getAndroidContext(),
                                        mImageProviderListener, article.getImageUrl());
                        mArticleImageProvider.load();
                    } else {
                        onArticleDownloadFinished();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    showTimeoutError();
                }

                private void showTimeoutError() {
                    getCarApplication().runOnCarThread(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadingAnimation();
                            hideToolBarButtons();

                            mServerTimeoutLabel.setVisible(true);
                            enableRetryButton();
                        }
                    });
                }
            };

    /**
     * Both callbacks end in onArticleDownloadFinished, so a failed image still shows the article,
     * in the image header list, because that choice rests on the URL.
     */
    final ImageProviderListener mImageProviderListener = new ImageProviderListener() {
        @Override
        public void onImageUnavailable() {
            onArticleDownloadFinished();
        }

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            mArticleHeaderAdapter.setImage(bitmap);
            onArticleDownloadFinished();
        }

    };
}
