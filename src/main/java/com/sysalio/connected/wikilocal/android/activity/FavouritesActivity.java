/*
 * Shows the stored favourite articles newest first and lets the user open one, or select several
 * and delete them. onResume loads the "favourites" entry from the shared "wikilocal.cache2" cache
 * and hands it to the adapter. A data-set observer copies the adapter's list back into the
 * favourites field after each change. onPause saves that list in the cache's append order and ends
 * any open selection. onCreate must run first, because resume and pause both rely on the cache,
 * adapter and list view it creates.
 */
package com.sysalio.connected.wikilocal.android.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.connected.wikilocal.DataHolder;
import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.android.adapter.FavouritesListAdapter;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.draglist.IListItemClickListener;
import com.sysalio.widget.base.draglist.VerticalSortListView;
import com.sysalio.widget.base.holder.ImageHolder;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity for favourite articles displayed in list view.
 */
public class FavouritesActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");

    /**
     * List in display order, newest first. After onResume it is replaced with the adapter's list
     * whenever the adapter reports a change, so deletions and row clicks see the same entries the
     * rows show.
     */
    ArrayList<ShortArticle2> favourites;

    FavouritesListAdapter adapter;

    VerticalSortListView listView;

    /**
     * Set in onCreateActionMode and used by the checked-state callback and by onPause; it keeps
     * its value after the mode has ended.
     */
    ActionMode actionMode;

    private Cache<String, Serializable> cache;

    /**
     * Reverses the stored list, so the entry appended last to the cache is shown first. When no
     * entry is stored, or it cannot be read, the screen starts with an empty list; the list shown
     * before is not kept, so it is never reversed a second time.
     */
    private void loadFavourites() {
        try {
            this.favourites = (ArrayList<ShortArticle2>) this.cache.get("favourites");
        } catch (RuntimeException runtimeException) {
            logger.error(runtimeException, "Unable to read favourite list from cache.");
            this.favourites = null;
        }
        if (this.favourites == null) {
            this.favourites = Lists.newArrayList();
        } else {
            Collections.reverse(this.favourites);
        }
    }

    private void saveFavourites() {
        // Reverses a copy, not the field, so the rows on screen keep their order while the cache
        // gets append order, which loadFavourites reverses again on its next call. For example,
        // [C, B, A] on screen is stored as [A, B, C].
        ArrayList<ShortArticle2> values = new ArrayList<ShortArticle2>(this.favourites);
        Collections.reverse(values);
        try {
            this.cache.put("favourites", values);
        } catch (RuntimeException runtimeException) {
            logger.error(runtimeException, "Unable to write favourite list to cache.");
        }
    }

    /**
     * Collects the articles at the checked adapter positions. The array can also hold positions
     * that were checked and then unchecked, with a false value, so only true entries are taken.
     */
    final List<ShortArticle2> getCheckedArticles() {
        List<ShortArticle2> result = Lists.newArrayList();
        SparseBooleanArray checkedPositions = this.listView.getCheckedItemPositions();
        for (int index = 0; index < checkedPositions.size(); index++) {
            if (checkedPositions.valueAt(index)) {
                result.add((ShortArticle2) this.adapter.getItem(checkedPositions.keyAt(index)));
            }
        }
        return result;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the empty-state text in the layout.
     */
    private void updateEmptyView() {
        TextView emptyViewTextView = (TextView) findViewById(R.id.q);
        if (this.favourites.isEmpty()) {
            emptyViewTextView.setVisibility(View.VISIBLE);
        } else {
            emptyViewTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Notifying once after all removals fires the observer that refreshes the favourites field,
     * and that must happen before updateEmptyView checks whether the list is empty.
     */
    final void deleteArticles(final List<ShortArticle2> items) {
        assert items != null;
        logger.debug("Deleting %d short article(s).", items.size());
        for (ShortArticle2 item : items) {
            this.adapter.removeArticle(item);
        }
        this.adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same cache name as the other activities, so favourites toggled on the last search result
        // screen appear here on the next resume.
        this.cache = DataHolder.getInstance(getApplicationContext()).getCacheManager().getCache("wikilocal.cache2");

        ActionbarImgLS1.setAsActionBar(this,
                new ImageHolder(MainActivity.class,
                        R.drawable.h, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        finish();
                    }
                }),
                R.string.n);

        setContentView(R.layout.J);

        this.adapter = new FavouritesListAdapter(this);

        this.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Keeps the field pointing at the adapter's current list; this also runs after
                // setArticles in onResume and after deleteArticles.
                favourites = adapter.getArticles();
            }
        });

        this.listView = (VerticalSortListView) findViewById(R.id.p);
        this.listView.setAdapter(this.adapter);
        this.listView.setHapticFeedbackEnabled(true);
        this.listView.setFocusableInTouchMode(true);
        this.listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        this.listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(final ActionMode mode, final int position,
                    final long id, final boolean checked) {
                // The count is both the plural selector and the format argument, so three checked
                // rows give the plural form for 3 with 3 filled in.
                int checkedItemCount = FavouritesActivity.this.listView.getCheckedItemCount();
                String subtitle = getResources().getQuantityString(
                        R.plurals.a, checkedItemCount, checkedItemCount);
                actionMode.setSubtitle(subtitle);
                FavouritesActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onDestroyActionMode(final ActionMode mode) {}

            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                FavouritesActivity.this.actionMode = mode;
                FavouritesActivity.this.actionMode.getMenuInflater().inflate(R.menu.a, menu);
                FavouritesActivity.this.actionMode.setTitle(getString(R.string.m));
                // The first checked row opens the mode, so the subtitle starts with the singular
                // form; no format argument is passed here.
                mode.setSubtitle(getResources().getQuantityString(R.plurals.a, 1));
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                boolean result = false;
                // Only the delete item is handled, and finishing the mode after deletion clears
                // the selection. Any other item returns false.
                if (item.getItemId() == R.id.n) {
                    deleteArticles(getCheckedArticles());
                    mode.finish();
                    result = true;
                }
                return result;
            }
        });

        this.listView.setClickListener(new IListItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // A position of -1 from the sortable list means no row was hit, and it is ignored.
                // The cast requires ShortArticle2 to be Parcelable to go into the intent.
                if (position != -1) {
                    Intent nextIntent = new Intent(getApplicationContext(),
                            ArticleDetailsActivity.class);
                    nextIntent.putExtra("shortArticle", (Parcelable) FavouritesActivity.this.favourites.get(position));
                    nextIntent.putExtra("sourceActivity", FavouritesActivity.class.getName());
                    startActivity(nextIntent);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause puts deletions made here into the cache before another screen
        // reads it on resume.
        saveFavourites();
        if (FavouritesActivity.this.actionMode != null) {
            FavouritesActivity.this.actionMode.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so favourites written by the last search result screen while
        // this one was paused are shown.
        loadFavourites();
        this.adapter.setArticles(this.favourites);
        this.adapter.notifyDataSetChanged();
        updateEmptyView();
    }

}
