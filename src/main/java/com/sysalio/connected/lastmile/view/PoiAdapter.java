/*
 * Feeds a list of points of interest to an Android list view. Each row is built through
 * LineItemImgLS1SS1 with a type icon from PoiTypeResolver, a distance line formatted by the
 * Settings from LastMileDataHolder, and an address line. Only clear() calls notifyDataSetChanged,
 * so after add, remove or setPois the caller must notify for the view to refresh.
 */
package com.sysalio.connected.lastmile.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiTypeResolver;
import com.sysalio.widget.base.LineItemImgLS1SS1;
import com.sysalio.widget.base.holder.ImageHolder;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private final Context context;
    private List<Poi> pois = new ArrayList<Poi>();

    public PoiAdapter(Context context) {
        super();
        this.context = context;

    }

    public Poi getPoi(int position) {
        return pois.get(position);
    }

    public void clear() {
        pois.clear();
        notifyDataSetChanged();
    }

    public void add(Poi poi) {
        pois.add(poi);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it, including clear() here,
     * affect both sides.
     */
    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    public void remove(Poi poi) {
        pois.remove(poi);
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder image = new ImageHolder(PoiTypeResolver.getListIconResId(pois.get(position).getType(), context));
        Poi poi = pois.get(position);
        String line2 = "";
        // A route distance takes precedence. Otherwise a positive straight distance is shown with
        // a "~ " prefix, and zero or a negative value leaves the line empty.
        if (poi.getRoute() != null) {
            line2 += LastMileDataHolder.getInstance(context).getSettings().formatDistance(poi.getRoute().getDistance());
        } else if (poi.getDistance() > 0) {
            line2 = "~ " + LastMileDataHolder.getInstance(context).getSettings().formatDistance(poi.getDistance());
        }
        return LineItemImgLS1SS1.getView(
                context,
                convertView,
                parent,
                poi.getTitle(),
                line2,
                poi.getStreet() + " " + poi.getHouseNumber() + " " + poi.getAreaCode() + " "
                        + poi.getCity(), image);
    }

}
