/*
 * Stand-in for Google Maps v2's Marker (see README): one marker that the map keeps and draws.
 * Equality is identity, so markers serve as map keys.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    private boolean infoWindowShown;

    /**
     * Made by the map's addMarker.
     *
     * @param options what the marker shows
     */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * @return the icon's resource, or null for the default pin
     */
    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
