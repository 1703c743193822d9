/*
 * Stand-in for Google Maps v2's BitmapDescriptor (see README): names the bitmap resource that the
 * map draws for a marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The map reads the resource through its own view's resources, the app's.
     *
     * @return the drawable resource id
     */
    public int getResourceId() {
        return resourceId;
    }
}
