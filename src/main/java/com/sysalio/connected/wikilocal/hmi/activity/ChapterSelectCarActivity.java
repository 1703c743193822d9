/*
 * Shows the chapter menu for one article. onStart reads the article and the screen to return to
 * from its bundle, fills the list with the chapters of level 1 and 2, and puts the headline on the
 * first button. A click on the headline or on a chapter puts the choice into a result bundle and
 * goes back to either the article details or the tour guide screen. The info button opens
 * ArticleInfoCarActivity with the article. onCreate must run before onStart, because onStart uses
 * the widgets and adapter it sets up, and the click handlers read mArticle and mReturnActivity,
 * which only onStart sets.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarSeparator;
import com.sysalio.connected.wikilocal.Constants;
import com.sysalio.connected.wikilocal.hmi.adapter.ChapterSelectListAdapter;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ArticleChapter;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/** Class representing the chapter select car activity. */
public class ChapterSelectCarActivity extends CarActivity {

    /** Article. */
    Article mArticle;

    /** Activity to return to. */
    Constants.ReturnActivity mReturnActivity;

    /** Chapter list view adapter. */
    private ChapterSelectListAdapter mAdapter;

    /** Button opening the article info. */
    private CarButton mArticleInfoButton;

    /** List on which the chapters are listed. */
    private CarList mChapterList;

    /** Label for chapter loading. */
    private CarLabel mChapterLoadingLabel;

    /** Separator. */
    private CarSeparator mSeparator;

    /** Button for short description, featuring the article headline. */
    private CarButton mShortDescriptionButton;

    @Override public int getStateId() {
        return 104;
    }


    @Override public void onCreate() {
        super.onCreate();
        mChapterLoadingLabel = (CarLabel) findWidgetById(129);
        mChapterList = (CarList) findWidgetById(131);
        mShortDescriptionButton = (CarButton) findWidgetById(119);
        mArticleInfoButton = (CarButton) findWidgetById(231);
        mSeparator = (CarSeparator) findWidgetById(230);
        // The choice travels back in the result bundle, not in the start bundle, which is null.
        // showShortDescription true tells the receiver to show the headline part rather than a
        // chapter. For any other return value the click does nothing.
        mShortDescriptionButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override public void onClick(CarButton carButton) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showShortDescription", true);
                if (mReturnActivity == Constants.ReturnActivity.ARTICLE_DETAILS) {
                    setCarActivityResult(Activity.RESULT_OK, bundle);
                    startCarActivity(ArticleDetailsCarActivity.class, null);
                } else if (mReturnActivity == Constants.ReturnActivity.TOURGUIDE) {
                    setCarActivityResult(Activity.RESULT_OK, bundle);
                    startCarActivity(TourguideCarActivity.class, null);
                }
            }
        });
        mAdapter = new ChapterSelectListAdapter();
        mChapterList.setOnItemClickListener(new com.sysalio.connected.ui.widget.CarList.OnItemClickListener() {
            // The position i indexes the filtered list, not getChapters(). With levels [1,3,2],
            // position 1 means the third chapter of the article.
            // The receivers index getChapters(), so they get the chapter's index there.
            @Override public void onItemClick(com.sysalio.connected.ui.widget.CarList carList, int i) {
                Bundle bundle = new Bundle();
                // indexOf matches by equals, so if two chapters compare equal, the index of the
                // first one is sent.
                bundle.putInt("selectedChapter", mArticle.getChapters().indexOf(mAdapter.getItem(i)));
                bundle.putBoolean("showShortDescription", false);
                if (mReturnActivity == Constants.ReturnActivity.ARTICLE_DETAILS) {
                    setCarActivityResult(Activity.RESULT_OK, bundle);
                    startCarActivity(ArticleDetailsCarActivity.class, null);
                } else if (mReturnActivity == Constants.ReturnActivity.TOURGUIDE) {
                    setCarActivityResult(Activity.RESULT_OK, bundle);
                    startCarActivity(TourguideCarActivity.class, null);
                }
            }
        });
        mArticleInfoButton.setOnClickListener(new CarButton.OnClickListener() {
            @Override public void onClick(CarButton carButton) {
                Bundle bundle = new Bundle();
                // Unlike the other two handlers this one sets no result; it passes the article
                // itself in the start bundle.
                bundle.putParcelable("article", mArticle);
                startCarActivity(ArticleInfoCarActivity.class,
                        bundle);
            }
        });
    }

    @Override public void onStart(Bundle bundle) {
        super.onStart(bundle);
        // A start without a bundle keeps the chapters, article and return screen from the previous
        // start.
        if (bundle == null) {
            return;
        }
        mChapterLoadingLabel.startAnimation();
        mChapterLoadingLabel.setVisible(true);
        // Emptying the adapter first stops chapters of a previous article from staying in the
        // list.
        mAdapter.clear();
        Article newArticle = bundle.getParcelable("article");
        // This is compared before mArticle is overwritten. It is true on the first start or when a
        // different article arrives, and below it decides whether focus moves to the headline
        // button.
        boolean articleChanged = mArticle == null || !newArticle.equals(mArticle);
        mArticle = newArticle;
        mReturnActivity = Constants.ReturnActivity.valueOf(bundle.getString("chapterSelectReturnActivity"));
        ArrayList<ArticleChapter> articleChapters = mArticle.getChapters();
        ArrayList<ArticleChapter> filteredChapters = Lists.newArrayList();
        // only chapters above level 3 are listed
        for (int i = 0; i < articleChapters.size(); i++) {
            // Levels 1 and 2 pass. With levels [1,3,2] the list shows the first and third
            // chapters.
            if (articleChapters.get(i).getLevel() < 3) {
                filteredChapters.add(articleChapters.get(i));
            }
        }
        mShortDescriptionButton.setText(mArticle.getHeadline());
        mShortDescriptionButton.setVisible(true);
        if (!filteredChapters.isEmpty()) {
            mAdapter.addItems(filteredChapters);
        } else {
            mAdapter.clear();
        }
        mChapterList.setAdapter(mAdapter);
        // With no qualifying chapters the separator and list are hidden, leaving only the headline
        // button.
        mSeparator.setVisible(!mAdapter.isEmpty());
        mChapterList.setVisible(!mAdapter.isEmpty());
        if (articleChanged) {
            // 119 is the id mShortDescriptionButton was found by, so a new article starts with the
            // headline selected, while the same article leaves the selection alone.
            selectWidget(119);
        }
        // The loading label is shown and hidden within this one call, since the chapters come
        // straight from the bundle.
        mChapterLoadingLabel.setVisible(false);
        mChapterLoadingLabel.stopAnimation();
    }
}
