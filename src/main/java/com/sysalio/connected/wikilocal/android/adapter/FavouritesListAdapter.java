/*
 * Backs a list view of favourite articles with one list that drag-and-drop reorders and callers
 * can replace or shrink; each row shows an article's headline and abstract beside the favourite
 * icon.
 */
package com.sysalio.connected.wikilocal.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysalio.connected.wikilocal.R;
import com.sysalio.connected.wikilocal.model.ShortArticle2;
import com.sysalio.widget.base.LineItemImgRS1SS1;
import com.sysalio.widget.base.draglist.IDropListener;
import com.sysalio.widget.base.holder.ImageHolder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class FavouritesListAdapter extends BaseAdapter implements IDropListener {
    private List<ShortArticle2> articles = Lists.newArrayList();
    private final Context context;

    public FavouritesListAdapter(final Context c) {
        this.context = c;
    }

    public ArrayList<ShortArticle2> getArticles() {
    	return (ArrayList<ShortArticle2>) this.articles;
    }
    
    // Moves the dragged article from one list position to another
    @Override
    public void onDrop(int from, int to) {
        // A drop with either index outside the list changes nothing; with [A, B, C], from 0 to 2
        // removes A then inserts it at 2, giving [B, C, A].
        if (from >= 0 && from < articles.size() && to >= 0 && to < articles.size()) {
            ShortArticle2 article = articles.get(from);
            articles.remove(article);
            articles.add(to, article);
            notifyDataSetChanged();
        }
    }

    public void removeArticle(final ShortArticle2 article) {
        // No change notification is sent here, so the view keeps its old rows until
        // notifyDataSetChanged is called.
        this.articles.remove(article);
    }

    public void setArticles(List<ShortArticle2> articles) {
        // The given list is kept itself, not copied, so later changes to it show in the adapter.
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
        // The position is the id, so an article's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ShortArticle2 article = articles.get(index);
        ImageHolder holder = new ImageHolder(R.drawable.favourite_icon);
        return LineItemImgRS1SS1.getView(context, convertView, parent, article.getHeadline(), article.getAbstract(),
                holder);
    }
}
