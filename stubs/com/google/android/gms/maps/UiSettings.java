/*
 * Stand-in for Google Maps v2's UiSettings (see README). The stand-in map takes taps only: it has
 * no gestures or controls that these switches could turn off, so they change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
