/*
 * Holds one process-wide set of shared objects built from a Context: a PoiManager backed by a
 * PrefsPoiProvider, and a LocationManager, both created once in the private constructor.
 * getInstance lazily creates the single instance under the class lock and returns it on later
 * calls. getSettings is not cached and builds new settings on each call.
 */
package com.sysalio.connected.lastmile;

import android.content.Context;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.business.LocationManager;
import com.sysalio.connected.lastmile.business.poi.PoiManager;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;
import com.sysalio.connected.lastmile.utils.ImperialSettings;
import com.sysalio.connected.lastmile.utils.MetricSettings;
import com.sysalio.connected.lastmile.utils.Settings;

/**
 * Entry point for global data, e.g. the {@link LocationManager} and the {@link PoiManager}.
 */
public class LastMileDataHolder {
    private static final Logger logger = Logger.getLogger("connected.lastmile");

    /**
     * Set on the first getInstance call and never reset afterwards.
     */
    private static LastMileDataHolder instance;

    private final Context context;
    private final PoiManager poiManager;
    private final LocationManager locationManager;

    private LastMileDataHolder(Context context) {
        logger.debug("Create new Instance of LastmileDataHolder");
        this.context = context;
        poiManager = new PoiManager(context, new PrefsPoiProvider(context));
        locationManager = new LocationManager(context);
    }

    /**
     * @return Singleton instance of this class.
     */
    public static synchronized LastMileDataHolder getInstance(Context context) {
        // Only the first caller's Context is kept, and later Context arguments are ignored.
        if (instance == null) {
            instance = new LastMileDataHolder(context);
        }
        return instance;
    }

    /**
     * @return The {@link LocationManager}
     */
    public LocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * @return The {@link PoiManager}
     */
    public PoiManager getPoiManager() {
        return poiManager;
    }

    /**
     * @return The settings instance depending on the User preferences.
     */
    public Settings getSettings() {
        // The unit preference is re-read on every call, so a change takes effect on the next call:
        // true gives MetricSettings, false gives ImperialSettings.
        return LastMilePreferences.isUseMetricSystem(context) ? new MetricSettings(context) : new ImperialSettings(
                context);
    }
}
