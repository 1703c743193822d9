/*
 * Stand-in for Play Services' location LocationListener, which no registry serves (see README).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
