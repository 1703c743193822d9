package com.sysalio.connected.wikilocal.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.widget.base.LineItemImgRS1SS1;
import com.sysalio.widget.base.holder.IToggleListener;
import com.sysalio.widget.base.holder.ToggleHolder;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The rows of the last search: each article's headline and abstract, with a star that shows
 * whether it is a favourite and that the listener is told of when tapped.
 */
public class LastSearchListAdapter extends BaseAdapter {
    private List<ShortArticle2> articles = Lists.newArrayList();
    private final Context context;
    private final IToggleListener toggleListener;

    public LastSearchListAdapter(final Context c, final IToggleListener toggleListener) {
        this.context = c;
        this.toggleListener = toggleListener;
    }

    public void removeArticle(final ShortArticle2 article) {
        // The caller must call notifyDataSetChanged afterwards.
        this.articles.remove(article);
    }

    public void setArticles(List<ShortArticle2> articles) {
        // Stores the caller's list itself, not a copy.
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ShortArticle2 article = articles.get(index);
        ToggleHolder star = new ToggleHolder(index, article.isFavorite(), R.drawable.star_on, R.drawable.star_off,
                toggleListener);
        return LineItemImgRS1SS1.getView(context, convertView, parent, article.getHeadline(), article.getAbstract(),
                star);
    }
}
