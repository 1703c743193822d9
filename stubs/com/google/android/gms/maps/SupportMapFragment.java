/*
 * Stand-in for Google Maps v2's SupportMapFragment, which no registry serves (see README): a
 * support Fragment whose view is the plain map view. It always has a map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapCanvasView(inflater.getContext(), map);
    }

    public GoogleMap getMap() {
        return map;
    }
}
