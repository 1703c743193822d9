/*
 * Stand-in for Google Maps v2's PolylineOptions (see README): the points, width and colour of a
 * line.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10;
    int color = 0xff000000;

    public PolylineOptions width(float lineWidth) {
        width = lineWidth;
        return this;
    }

    public PolylineOptions color(int lineColor) {
        color = lineColor;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
