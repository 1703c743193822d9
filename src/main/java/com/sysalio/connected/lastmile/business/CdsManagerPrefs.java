/*
 * Saves the car location, the three destinations, the car heading and the unit choice to
 * LastMilePreferences when resources are released. releaseResources empties all four POI slots
 * first and then writes them again, and savePoi is what turns each POI into a stored entry. The
 * POI fields and carHeading and useKilometers are inherited and are read here only.
 */
package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.PoiType;

public class CdsManagerPrefs extends CdsManagerBase {

    public CdsManagerPrefs(CarContext carContext) {
        super(carContext);
    }

    private static final Logger log = Logger.getLogger("connected.lastmile");

    /**
     * Stores the POI under its type name. A POI with no geo point clears that slot instead of
     * being written.
     */
    private void savePoi(Poi poi) {
        assert poi != null;
        if (poi.getGeoPoint() != null) {
            log.debug("writeToPrefs in %s", poi.getType().name());
            LastMilePreferences.savePoi(carContext.getAndroidContext(), poi.getType().name(),
                    poi);
        } else {
            clearPoiType(poi.getType());
        }
    }

    private void clearPoiType(PoiType type) {
        LastMilePreferences.clearPoi(carContext.getAndroidContext(),
                type.name());
    }

    @Override
    protected void releaseResources() {
        // Every slot is emptied first, so any destination skipped by the checks below stays
        // cleared. For example, when last equals final but next differs, only next and last are
        // written and final stays empty.
        clearPoiType(PoiType.LAST_DESTINATION);
        clearPoiType(PoiType.NEXT_DESTINATION);
        clearPoiType(PoiType.FINAL_DESTINATION);
        clearPoiType(PoiType.CAR_LOCATION);

        savePoi(carLocation);

        // save the destinations that differ from each other
        if (!lastDestination.equals(finalDestination)) {
            savePoi(finalDestination);
        }
        if (!nextDestination.equals(finalDestination)) {
            savePoi(nextDestination);
        }
        if (!lastDestination.equals(nextDestination)) {
            savePoi(lastDestination);
        }

        // if all three destinations are equal, save the final one
        if (lastDestination.equals(finalDestination) && lastDestination.equals(nextDestination)) {
            savePoi(finalDestination);
        }

        LastMilePreferences.setCarHeading(carContext.getAndroidContext(), carHeading);
        LastMilePreferences.setUseMetricSystem(carContext.getAndroidContext(), useKilometers);
    }
}
