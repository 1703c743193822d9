/*
 * Keeps an ordered list of up to four points read from the provider: final destination, next
 * destination, last destination and car location, each only if it has a non-zero coordinate. The
 * constructor fills the list right away through refresh, and each later refresh rebuilds it from
 * the provider. Each clear method erases one point from the stored preferences, from the list and
 * from its field. getPois hands out the list itself rather than a copy, so callers see these
 * changes.
 */
package com.sysalio.connected.lastmile.business.poi;

import android.content.Context;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PoiProvider;
import com.sysalio.connected.lastmile.utils.PoiType;

import java.util.ArrayList;
import java.util.List;

public class PoiManager {
    private static final Logger LOG = Logger.getLogger("connected.lastmile");
    private final List<Poi> pois;
    private final PoiProvider poiProvider;
    private Poi nextDestination;
    private Poi finalDestination;
    private Poi carLocation;
    private final Context context;
    private Poi lastDestination;

    public PoiManager(Context context, PoiProvider poiProvider) {
        this.context = context;
        this.poiProvider = poiProvider;
        this.pois = new ArrayList<Poi>();
        this.refresh();
    }

    /**
     * A point at exactly 0,0 counts as having no location, but a point with only one zero
     * coordinate still counts: latitudeE6 0 with longitudeE6 2000000 is kept.
     */
    private boolean hasLocation(Poi poi) {
        return poi != null
                && (poi.getGeoPoint().getLatitudeE6() != 0 || poi.getGeoPoint()
                .getLongitudeE6() != 0);
    }

    /**
     * The position is an index in the list, not a point identifier; out-of-range positions return
     * null.
     */
    public Poi getPoi(int position) {
        if (position >= 0 && position < pois.size()) {
            return pois.get(position);
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the list from scratch, so points added with addPoi are dropped. The order of the
     * adds sets the indexes that getPoi uses: with only a final destination and a car location,
     * the car is at index 1.
     */
    public void refresh() {
        LOG.debug("adding pois to list");
        pois.clear();
        finalDestination = poiProvider.getFinalDestination();
        nextDestination = poiProvider.getNextDestination();
        carLocation = poiProvider.getCarLocation();
        lastDestination = poiProvider.getLastDestination();
        if (hasLocation(finalDestination)) {
            pois.add(finalDestination);
        }
        // A next destination equal to the final one is skipped so the same point is not listed
        // twice.
        if (nextDestination != null && !nextDestination.equals(finalDestination)
                && hasLocation(nextDestination)) {
            pois.add(nextDestination);
        }
        if (hasLocation(lastDestination)) {
            pois.add(lastDestination);
        }
        if (hasLocation(carLocation)) {
            pois.add(carLocation);
        }
    }

    /**
     * Unlike refresh, this method checks neither the location nor duplicates.
     */
    public void addPoi(Poi poi) {
        this.pois.add(poi);
    }

    public List<Poi> getPois() {
        return pois;
    }

    public Poi getNextDestination() {
        return nextDestination;
    }

    public void clearPois() {
        pois.clear();
    }

    public void clearNextDestination() {
        LastMilePreferences.clearPoi(context,
                PoiType.NEXT_DESTINATION.name());
        // The point must be removed from the list before the field is nulled, because the removal
        // looks the point up by the field's value.
        pois.remove(nextDestination);
        nextDestination = null;
    }

    public void clearLastDestination() {
        LastMilePreferences.clearPoi(context,
                PoiType.LAST_DESTINATION.name());
        pois.remove(lastDestination);
        lastDestination = null;
    }

    public void clearCarLocation() {
        LastMilePreferences.clearPoi(context, PoiType.CAR_LOCATION.name());
        pois.remove(carLocation);
        carLocation = null;
    }

    public void clearFinalDestination() {
        LastMilePreferences.clearPoi(context, PoiType.FINAL_DESTINATION
                .name());
        pois.remove(finalDestination);
        finalDestination = null;
    }

}
