/*
 * Reads an article aloud from the start bundle, either its summary or one chapter, while showing
 * the article header in one of two lists depending on whether the article has an image. onCreate
 * creates both lists with a placeholder item, onStart fills the matching list and hides the other,
 * then updateReadout builds the spoken text.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.SpeechCarActivity;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.util.cache.ImageDiskCache;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticleHeaderWithoutImageListAdapter;
import com.sysalio.connected.wikilocal.hmi.adapter.ArticlelHeaderListAdapter;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.util.ArticleConverter;

public class ReadoutCarActivity extends SpeechCarActivity {
    private static final Logger sLogger = Logger.getLogger("connected.wikilocal");

    private Article mArticle;
    private int mSelectedChapter;

    private CarList mArticleHeaderList;
    private CarList mArticleHeaderListWithoutPicture;
    private ArticlelHeaderListAdapter mHeadAdapter;
    private ArticleHeaderWithoutImageListAdapter mHeadWithoutImageAdapter;

    /**
     * A selected chapter of -1 means the summary: ArticleConverter then gets summaryOnly true and
     * chapter 0, while chapter 2 gives summaryOnly false and chapter 2. The spoken text is the
     * headline, a period and a space, then that text.
     */
    private void updateReadout() {
        ArticleConverter articleConverter = new ArticleConverter();
        // -1 selects the summary
        int chapter = mSelectedChapter != -1 ? mSelectedChapter : 0;
        boolean summaryOnly = mSelectedChapter == -1;
        String text = articleConverter.toText(mArticle, summaryOnly, chapter);

        setReadoutValues(String.format("%s. %s", mArticle.getHeadline(), text), 0, 1);
    }

    @Override
    public int getStateId() {
        return 4500;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each adapter starts with the empty article so that onStart has an item at index 0 to
        // replace with setItem.
        mHeadAdapter = new ArticlelHeaderListAdapter();
        mHeadAdapter.addItem(Article.EMPTY_ARTICLE);
        mHeadWithoutImageAdapter = new ArticleHeaderWithoutImageListAdapter();
        mHeadWithoutImageAdapter.addItem(Article.EMPTY_ARTICLE);

        mArticleHeaderListWithoutPicture =
                (CarList) findWidgetById(273);
        mArticleHeaderListWithoutPicture.setAdapter(mHeadWithoutImageAdapter);
        mArticleHeaderList = (CarList) findWidgetById(272);
        mArticleHeaderList.setAdapter(mHeadAdapter);
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);
        if (bundle != null) {
            mArticle = bundle.getParcelable("article");
            // Bundle.getInt returns 0 when the key is absent, so a missing selectedChapter reads
            // chapter 0 rather than the summary.
            mSelectedChapter = bundle.getInt("selectedChapter");
            sLogger.debug("Selected chapter: %d", mSelectedChapter);
            boolean showChapterHeadline = mSelectedChapter != -1;

            // Both lists are hidden first so that exactly one of them is visible afterwards,
            // chosen by whether the article has an image URL.
            mArticleHeaderListWithoutPicture.setVisible(false);
            mArticleHeaderList.setVisible(false);
            String imageUrl = mArticle.getImageUrl();
            if (imageUrl != null) {
                ImageDiskCache diskCache =
                        ImageDiskCache.getInstance(getCarApplication().getAndroidContext());
                mHeadAdapter.setImage(diskCache.getImage(imageUrl));
                mHeadAdapter.setShowChapterHeadline(showChapterHeadline);
                mHeadAdapter.setChapterIndex(mSelectedChapter);
                mHeadAdapter.setItem(0, mArticle);
                mArticleHeaderList.setVisible(true);
            } else {
                mHeadWithoutImageAdapter.setShowChapterHeadline(showChapterHeadline);
                mHeadWithoutImageAdapter.setChapterIndex(mSelectedChapter);
                mHeadWithoutImageAdapter.setItem(0, mArticle);
                mArticleHeaderListWithoutPicture.setVisible(true);
            }

            updateReadout();
        }
    }
}
