/*
 * Stand-in for Google Maps v2's Polyline (see README): a line that the map keeps and draws until
 * it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;

    private final Runnable remover;

    /**
     * Made by the map's addPolyline.
     *
     * @param options the line's points, width and colour
     * @param remover takes the line off the map
     */
    public Polyline(PolylineOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public void remove() {
        remover.run();
    }
}
