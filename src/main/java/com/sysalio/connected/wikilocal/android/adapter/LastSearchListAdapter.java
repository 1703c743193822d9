package com.sysalio.connected.wikilocal.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.widget.base.LineItemImgRS1SS1;
import com.sysalio.widget.base.holder.IToggleListener;
import com.sysalio.widget.base.holder.ToggleHolder;

/**
 * The rows of the last search: the favourites' list of articles, each row with a star that shows
 * whether it is a favourite and that the listener is told of when tapped.
 */
public class LastSearchListAdapter extends FavouritesListAdapter {
    private final Context context;
    private final IToggleListener toggleListener;

    public LastSearchListAdapter(final Context c, final IToggleListener toggleListener) {
        super(c);
        this.context = c;
        this.toggleListener = toggleListener;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ShortArticle2 article = (ShortArticle2) getItem(index);
        ToggleHolder star = new ToggleHolder(index, article.isFavorite(), R.drawable.star_on, R.drawable.star_off,
                toggleListener);
        return LineItemImgRS1SS1.getView(context, convertView, parent, article.getHeadline(), article.getAbstract(),
                star);
    }
}
