/*
 * Shows the articles from the cached last search result under a heading with the last update date.
 * Each row can be toggled as a favourite, opened in the detail screen, or selected with others for
 * deletion. onResume reads the "favourites" list and the "lastSearchResults" collection from the
 * shared "wikilocal.cache2" cache and sets each item's favourite flag from that list. The toggle
 * listener then changes the items and the favourites list together, and onPause writes both back.
 * onCreate must run first so the cache, adapter, list view and divider exist.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.util.util.FileHelper;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.android.adapter.LastSearchListAdapter;
import com.sysalio.connected.wikilocal.business.ShortArticleParser;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.connected.wikilocal.model.ShortArticleCollection2;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.SectionDividerS1;
import com.sysalio.widget.base.holder.IToggleListener;
import com.sysalio.widget.base.holder.ImageHolder;
import com.sysalio.widget.base.holder.ToggleHolder;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Activity showing the articles of the last search result.
 */
public class LastSearchResultActivity extends BaseActivity {

    // When set, the bundled debug search result is shown instead of the cached one.
    private static final boolean debugMode = false;

    static final Logger logger = Logger.getLogger("connected.wikilocal");

    /**
     * Called by the adapter when a row's toggle changes. The holder's position indexes items, so
     * it has to match the adapter order. The contains checks keep the favourites list free of
     * duplicates and make a repeated toggle do nothing, relying on ShortArticle2 equality. New
     * favourites go to the end of the list, which FavouritesActivity shows first.
     */
    private final IToggleListener toggleListener = new IToggleListener() {
        @Override
        public void onToggle(final ToggleHolder holder) {
            int position = holder.getPosition();
            logger.debug("Toggle position: %d", position);
            boolean favorite = holder.isChecked();
            ShortArticle2 item = LastSearchResultActivity.this.items.get(position);
            item.setFavorite(favorite);
            if (favorite && !LastSearchResultActivity.this.favourites.contains(item)) {
                LastSearchResultActivity.this.favourites.add(item);
            } else if (!favorite && LastSearchResultActivity.this.favourites.contains(item)) {
                LastSearchResultActivity.this.favourites.remove(item);
            }
        }

    };

    private Cache<String, Serializable> cache;

    /**
     * Articles of the collection read in onResume; they are handed to the adapter and indexed by
     * row clicks and toggles.
     */
    ArrayList<ShortArticle2> items;

    /**
     * Reloaded from the cache on every resume and written back on every pause, under the same key
     * FavouritesActivity uses.
     */
    ArrayList<ShortArticle2> favourites;

    LastSearchListAdapter adapter;

    ListView listView;

    ActionMode actionMode;

    private SectionDividerS1 divider;

    /**
     * The whole cached search result, which onPause writes back under "lastSearchResults".
     */
    private ShortArticleCollection2 collection;

    /**
     * Removes each article through the adapter and refreshes the rows once, then shows or hides
     * the empty text and the heading to match what is left.
     */
    final void deleteArticles(final List<ShortArticle2> items) {
        logger.debug("Deleting %d short article(s).", items.size());
        for (ShortArticle2 item : items) {
            this.adapter.removeArticle(item);
        }
        this.adapter.notifyDataSetChanged();

        updateEmptyView();
        updateDividerVisibility();
    }

    /**
     * Takes only positions whose value is true, since the sparse array can keep unchecked
     * positions with a false value.
     */
    final List<ShortArticle2> getCheckedArticles() {
        List<ShortArticle2> result = Lists.newArrayList();
        SparseBooleanArray checkedPositions = LastSearchResultActivity.this.listView
                .getCheckedItemPositions();
        for (int index = 0; index < checkedPositions.size(); index++) {
            if (checkedPositions.valueAt(index)) {
                result.add((ShortArticle2) LastSearchResultActivity.this.adapter
                        .getItem(checkedPositions.keyAt(index)));
            }
        }
        return result;
    }

    /**
     * Sets each flag from list membership, so a favourite removed on the favourites screen shows
     * unchecked here on the next resume.
     */
    private void syncFavouriteFlags() {
        for (ShortArticle2 item : this.items) {
            item.setFavorite(this.favourites.contains(item));
        }
    }

    private void updateEmptyView() {
        TextView emptyViewTextView = (TextView) findViewById(R.id.C);
        if (this.items.isEmpty()) {
            emptyViewTextView.setVisibility(View.VISIBLE);
        } else {
            emptyViewTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The date heading is hidden while there are no items, so that only the empty text is visible.
     */
    private void updateDividerVisibility() {
        if (this.items.isEmpty()) {
            this.divider.setVisibility(View.INVISIBLE);
        } else {
            this.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the bundled raw resource and parses it with a parser built for "de". It returns null
     * when reading or parsing fails, after logging the cause.
     */
    private ShortArticleCollection2 loadDebugCollection() {
        ShortArticleCollection2 result = null;
        String data;
        try {
            data = FileHelper.readRawResource(getApplicationContext(),
                    R.raw.c);
            try {
                result = new ShortArticleParser("de").parse(data);
            } catch (JSONException exception) {
                logger.error(exception, "Unable to parse debug file.");
            }
        } catch (IOException exception) {
            logger.error(exception, "Unable to read debug file.");
        }
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.cache = DataHolder.getInstance(getApplicationContext()).getCacheManager().getCache(
                "wikilocal.cache2");

        ActionbarImgLS1.setAsActionBar(this,
                new ImageHolder(MainActivity.class, R.drawable.h, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        finish();
                    }
                }), R.string.y);

        setContentView(R.layout.K);

        // Read only here, so the heading shows the date as it was when the screen was created; "-"
        // is shown when no update was stored.
        Date lastUpdate = (Date) this.cache.get("lastUpdate");
        String date = lastUpdate != null ? DateFormat.getDateFormat(this).format(lastUpdate) : "-";

        this.divider = (SectionDividerS1) findViewById(R.id.R);
        // The string resource is a format template that receives the date.
        this.divider.setTitleSlot(String.format(getResources().getString(R.string.v),
                date));

        // The adapter gets the toggle listener so row toggles reach this activity.
        this.adapter = new LastSearchListAdapter(this, this.toggleListener);

        this.listView = (ListView) findViewById(R.id.D);
        this.listView.setAdapter(this.adapter);
        this.listView.setHapticFeedbackEnabled(true);
        this.listView.setFocusableInTouchMode(true);
        // A long press on a row starts the selection mode handled below.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        this.listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(final ActionMode mode, final int position,
                    final long id, final boolean checked) {
                int checkedItemCount = LastSearchResultActivity.this.listView.getCheckedItemCount();
                String subtitle = getResources().getQuantityString(
                        R.plurals.a, checkedItemCount, checkedItemCount);
                // Uses the actionMode field, which onCreateActionMode sets before any
                // checked-state change is reported. With two rows checked, the subtitle is the
                // plural form for 2 with 2 filled in.
                actionMode.setSubtitle(subtitle);
                LastSearchResultActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onDestroyActionMode(final ActionMode mode) {
                // Walks the visible rows without changing them.
                for (int position = LastSearchResultActivity.this.listView
                        .getFirstVisiblePosition(); position <= LastSearchResultActivity.this.listView
                        .getLastVisiblePosition(); position++) {
                }
            }

            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                LastSearchResultActivity.this.actionMode = mode;
                LastSearchResultActivity.this.actionMode.getMenuInflater().inflate(R.menu.a, menu);
                LastSearchResultActivity.this.actionMode.setTitle(getString(R.string.x));
                // Singular subtitle, since the first checked row opened the mode.
                mode.setSubtitle(getResources().getQuantityString(R.plurals.a, 1));
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                boolean result = false;
                // Only the delete item is handled: the selected rows are removed and the mode is
                // finished, which clears the checks. Any other item returns false.
                if (item.getItemId() == R.id.n) {
                    List<ShortArticle2> checkedArticles = getCheckedArticles();
                    deleteArticles(checkedArticles);
                    mode.finish();
                    result = true;
                }
                return result;
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                Intent nextIntent = new Intent(LastSearchResultActivity.this,
                        ArticleDetailsActivity.class);
                // No header rows are added to the list, so positions map straight to items. The
                // cast requires ShortArticle2 to be Parcelable.
                nextIntent.putExtra("shortArticle", (Parcelable) LastSearchResultActivity.this.items.get(position));
                nextIntent.putExtra("sourceActivity", LastSearchResultActivity.class.getName());
                startActivity(nextIntent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Written on pause so FavouritesActivity, resumed next, reads the toggles made here.
        this.cache.put("favourites", this.favourites);
        logger.debug("Writing ShortArticleCollection consisting of %d item(s) to cache.",
                this.collection.size());
        // The collection is stored again so the same result is shown on the next resume.
        this.cache.put("lastSearchResults", this.collection);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh read on every resume picks up deletions made on the favourites screen; a missing
        // entry starts an empty list.
        this.favourites = (ArrayList<ShortArticle2>) this.cache.get("favourites");
        if (this.favourites == null) {
            logger.warn("Unable to read favourites from cache.");
            this.favourites = Lists.newArrayList();
        }

        if (debugMode) {
            this.collection = loadDebugCollection();
        } else {
            // A missing entry falls back to an empty collection, which leads to the empty text
            // being shown.
            this.collection = (ShortArticleCollection2) this.cache.get("lastSearchResults");
            if (this.collection == null) {
                logger.warn("Unable to read last search result from cache.");
                this.collection = new ShortArticleCollection2();
            }
            this.items = this.collection.getItems();
        }

        logger.debug("Found last search result consisting of %d short article(s).",
                this.items.size());

        // With no items the adapter is not given a new list. Flags are synced only for a cached
        // result.
        if (!this.items.isEmpty()) {
            if (!debugMode) {
                syncFavouriteFlags();
            }
            this.adapter.setArticles(this.items);
            this.adapter.notifyDataSetChanged();
        }

        // Both run on every resume, whether or not there are items.
        updateEmptyView();
        updateDividerVisibility();
    }

}
