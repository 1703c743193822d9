/*
 * Shows one article: onCreate reads the intent's extras, sets up the action bar, shows the
 * headline with a loading text and starts an ArticleProvider. Its listener either hands the loaded
 * Article to showArticle or replaces the loading text with an unavailable message, however else
 * the load ends. showArticle fills in the text and the source link and, when the article has an
 * image URL, starts an ArticleImageProvider whose listener reveals the image view once a bitmap
 * arrives. onDestroy cancels whichever providers were started.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.business.ArticleImageProvider;
import com.sysalio.connected.wikilocal.business.ArticleProvider;
import com.sysalio.connected.wikilocal.business.interfaces.ImageProviderListener;
import com.sysalio.connected.wikilocal.business.interfaces.ProviderListener;
import com.sysalio.connected.wikilocal.model.Article;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.util.ArticleConverter;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.holder.ImageHolder;

/**
 * One article of a list, started with the list's "shortArticle" and the class name of the list
 * as "sourceActivity". The article is loaded from the article server (or the article cache) and
 * shown with its image and text, and a link to its source that opens the web view.
 */
public class ArticleDetailsActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");

    /**
     * Set in onCreate before it returns, so onDestroy cancels it without a null check.
     */
    private ArticleProvider articleProvider;

    /**
     * Stays null unless showArticle found an image URL; onDestroy checks for that.
     */
    private ArticleImageProvider imageProvider;

    private final ProviderListener<Article> articleListener = new ProviderListener<Article>() {

        @Override
        public void onResult(final Article article) {
            showArticle(article);
        }

        @Override
        public void onErrorCode(final int code) {
            logger.warn("Article download failed with status code %d.", code);
            showText(R.string.article_unavailable);
        }

        @Override
        public void onFailure(final Exception e) {
            logger.error(e, "Unable to load article.");
            showText(R.string.article_unavailable);
        }

        // Error codes, exceptions and an empty answer all end with the same text in place of the
        // article.
        @Override
        public void onEmpty() {
            showText(R.string.article_unavailable);
        }
    };

    private final ImageProviderListener imageListener = new ImageProviderListener() {

        @Override
        public void onImageLoaded(final Bitmap bitmap) {
            // A null bitmap leaves the image view as the layout defines it, the same outcome as
            // onImageUnavailable.
            if (bitmap != null) {
                ImageView image = (ImageView) findViewById(R.id.article_image);
                image.setImageBitmap(bitmap);
                image.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onImageUnavailable() {
            // The article is shown without an image.
        }
    };

    private void showText(final int textResId) {
        ((TextView) findViewById(R.id.article_text)).setText(textResId);
    }

    /**
     * The source URL is captured in a final local so the click listener opens the web view at the
     * link shown.
     */
    final void showArticle(final Article article) {
        ((TextView) findViewById(R.id.article_text)).setText(new ArticleConverter().toText(article, true, 0));
        final String sourceUrl = article.getSourceUrl();
        TextView source = (TextView) findViewById(R.id.article_source);
        source.setText(sourceUrl);
        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent nextIntent = new Intent(ArticleDetailsActivity.this, WebViewActivity.class);
                nextIntent.putExtra(WebViewActivity.URL_EXTRA, sourceUrl);
                startActivity(nextIntent);
            }
        });
        if (article.getImageUrl() != null) {
            this.imageProvider = new ArticleImageProvider(getApplicationContext(), this.imageListener,
                    article.getImageUrl());
            this.imageProvider.load();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a listener the back image brings the list the article was opened from to the
        // front, closing this screen.
        Class<?> sourceActivity = null;
        try {
            sourceActivity = Class.forName(getIntent().getStringExtra("sourceActivity"));
        } catch (ClassNotFoundException e) {
            // An unknown class leaves sourceActivity null, and it is passed on to the ImageHolder
            // as such.
            logger.warn("Unknown source activity %s.", getIntent().getStringExtra("sourceActivity"));
        }
        ActionbarImgLS1.setAsActionBar(this, new ImageHolder(sourceActivity, R.drawable.h, null),
                R.string.article_title);

        // The layout must be set before the headline and text views are looked up below.
        setContentView(R.layout.article_details);

        ShortArticle2 shortArticle = getIntent().getParcelableExtra("shortArticle");
        ((TextView) findViewById(R.id.article_headline)).setText(shortArticle.getHeadline());
        // The loading text stays until one of the article listener's calls replaces it.
        showText(R.string.article_loading);

        // The provider is keyed by the short article's location, headline and language, and gets
        // the application context rather than the activity.
        this.articleProvider = new ArticleProvider(getApplicationContext(), this.articleListener,
                shortArticle.getLocation(), shortArticle.getHeadline(), shortArticle.getLanguage());
        this.articleProvider.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.articleProvider.cancel();
        if (this.imageProvider != null) {
            this.imageProvider.cancel();
        }
    }
}
