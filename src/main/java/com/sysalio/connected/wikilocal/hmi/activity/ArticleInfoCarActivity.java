/*
 * Shows the headline, author and source URL of the article passed in the start bundle under
 * "article", using three labels looked up in onCreate.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.model.Article;

public class ArticleInfoCarActivity extends CarActivity {

    private CarLabel mTitleLabel;
    private CarLabel mSourceUrlLabel;
    private CarLabel mAuthorLabel;

    @Override
    public int getStateId() {
        return R.id.state_about;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The labels are looked up once here, so onStart depends on onCreate having run first.
        mTitleLabel = (CarLabel) findWidgetById(R.id.label_article_info_title);
        mSourceUrlLabel = (CarLabel) findWidgetById(R.id.label_article_info_source_url);
        mAuthorLabel = (CarLabel) findWidgetById(R.id.label_article_info_author);
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);
        // A null bundle leaves the labels showing whatever they held before.
        if (bundle != null) {
            Article localArticle =
                    (Article) bundle.getParcelable("article");
            this.mTitleLabel.setText(localArticle.getHeadline());
            this.mAuthorLabel.setText(localArticle.getAuthor());
            this.mSourceUrlLabel.setText(localArticle.getSourceUrl());
        }
    }
}
