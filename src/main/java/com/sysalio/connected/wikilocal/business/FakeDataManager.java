/*
 * Supplies simulated positions to the DataManager base class from broadcast intents. The
 * constructor registers two receivers on the application's Android context. One turns a location
 * update intent into a MapLocation2 and hands it to onLocationChanged on the car thread. The other
 * marks a destination as set and calls onDestinationChanged directly on the receiver thread. Both
 * read the Location from the same extra key and ignore intents that lack it.
 */
package com.sysalio.connected.wikilocal.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.wikilocal.model.MapLocation2;

/**
 * FakeDataManager class used for application simulation. It receives
 * simulated locations and destinations through broadcast intents.
 * 
 */
public class FakeDataManager extends DataManager {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");

    private static final String ACTION_LOCATION_UPDATE = "SIMULATION_LOCATION_UPDATE";
    private static final String ACTION_DESTINATION = "SIMULATION_DESTINATION";
    private static final String EXTRA_SIMULATED_LOCATION = "simulatedLocation";

    MapLocation2 simulatedLocation;
    MapLocation2 simulatedDestination;
    final CarApplication carApplication;

    /**
     * Handles only the location update action; the filter already limits it, and the action check
     * guards against any other intent.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            if (ACTION_LOCATION_UPDATE.equals(action)) {

                final Location location = intent.getParcelableExtra(EXTRA_SIMULATED_LOCATION);
                // An intent without the Location extra leaves the last simulated position
                // unchanged.
                if (location == null) {
                    return;
                }
                simulatedLocation =
                        new MapLocation2(location.getLatitude(), location.getLongitude());

                logger.info("New Simulated Location: %f  ,  %f",
                        simulatedLocation.getLatitude(),
                        simulatedLocation.getLongitude());

                // The runnable reads the field when it runs rather than capturing the value, so
                // when two updates arrive before the first run, both runs report the newer
                // location.
                carApplication.runOnCarThread(new Runnable() {

                    @Override
                    public void run() {
                        onLocationChanged(simulatedLocation);
                    }
                });
            }
        }
    };

    private final BroadcastReceiver destinationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            if (ACTION_DESTINATION.equals(action)) {

                final Location location = intent.getParcelableExtra(EXTRA_SIMULATED_LOCATION);
                if (location == null) {
                    return;
                }

                // The flag is set before the destination is stored, and unlike location updates
                // the change is reported on the receiver thread rather than on the car thread.
                destinationSet = true;

                simulatedDestination =
                        new MapLocation2(location.getLatitude(), location.getLongitude());

                logger.info("New Simulated Destination Location: %f  ,  %f",
                        simulatedDestination.getLatitude(),
                        simulatedDestination.getLongitude());

                onDestinationChanged(simulatedDestination);
            }
        }
    };

    /**
     * Constructor of {@link FakeDataManager} class used for simulation purposes
     * only.
     * 
     * @param carApplication The CarApplication instance
     * 
     */
    public FakeDataManager(CarApplication carApplication) {
        // Receivers are registered right after the base class is set up, so broadcasts can be
        // handled as soon as construction ends.
        super(carApplication);

        this.carApplication = carApplication;

        registerReceivers();
    };

    /**
     * Register all the receivers to intercept the intent commands from
     * simulation.
     */
    private void registerReceivers() {

        // Each action has its own filter and receiver, although both read the same
        // simulatedLocation extra key.
        IntentFilter filterLocation = new IntentFilter();
        filterLocation.addAction(ACTION_LOCATION_UPDATE);
        application.getAndroidContext().registerReceiver(locationReceiver, filterLocation);

        IntentFilter filterDestination = new IntentFilter();
        filterDestination.addAction(ACTION_DESTINATION);
        application.getAndroidContext().registerReceiver(destinationReceiver, filterDestination);
    }
}
