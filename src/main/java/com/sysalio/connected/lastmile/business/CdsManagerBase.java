package com.sysalio.connected.lastmile.business;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiType;

/**
 * This class holds the fields in which the data from CDS is stored and registers listeners for
 * those events.<br />
 */
public abstract class CdsManagerBase {

    /**
     * update interval in ms for CDS.
     */
    private static final int UPDATE_INTERVAL_MS = 100;

    /**
     * LOG.
     */
    static final Logger LOG = Logger.getLogger(
            "connected.lastmile");
    /**
     * Data manager.
     */
    private final CarDataManager dataManager;

    /**
     * poi holding informtion about the final destination.
     */
    protected final Poi finalDestination;

    /**
     * poi holding informtion about the next destination.
     */
    protected final Poi nextDestination;

    /**
     * poi holding informtion about the last destination.
     */
    protected final Poi lastDestination;

    /**
     * poi holding informtion about the car location.
     */
    protected final Poi carLocation;

    /**
     * the car context this manager runs in.
     */
    protected CarContext carContext;

    /**
     * car heading from the additional info of the current position.
     */
    protected int carHeading = -1; // NOPMD
    /**
     * distances are in kilometers if this is true.
     */
    protected boolean useKilometers;

    /**
     * Create a CdsManager.
     * 
     * @param context
     *            the carcontext we run in.
     */
    public CdsManagerBase(final CarContext context) {
        // The listener fields below are initialised before this body runs. They only keep this
        // reference and read the pois when an event arrives.
        LOG.debug("CdsManagerBase");

        carContext = context;
        // registerListeners and unregisterListeners use this manager for every property.
        dataManager = (CarDataManager) context
                .getService("CAR_DATA_SERVICE");
        // The four pois are created once and only mutated by the listeners. Holders of these
        // references always see the latest data.
        this.finalDestination = new Poi(PoiType.FINAL_DESTINATION);
        this.nextDestination = new Poi(PoiType.NEXT_DESTINATION);
        this.lastDestination = new Poi(PoiType.LAST_DESTINATION);
        this.carLocation = new Poi(PoiType.CAR_LOCATION);

    }

    /**
     * final destination PointData.
     */
    private final CarDataEventListener finalDestinationListener =
            new FinalDestinationListener(this);

    /**
     * final destination Description.
     */
    private final CarDataEventListener destinationDescriptionListener =
            new DestinationDescriptionListener(this);

    /**
     * NextDestinationListener.
     */
    private final CarDataEventListener nextDestinationListener =
			new NextDestinationListener(this);

    /**
     * Listener for the description of the next destination.
     */
    private final CarDataEventListener nextDescriptionListener =
            new NextDescriptionListener(this);

    /**
     * Event Listener for data from CDS about where the vehicle is.
     */
    private final CarDataEventListener carLocationListener =
            new CarLocationListener(this);

    /**
     * Listener for the description of the current position.
     */
    private final CarDataEventListener currentDescriptionListener =
            new CurrentDescriptionListener(this);

    /**
     * Listener for the additional info of the current position.
     */
    private final CarDataEventListener additionalInfoListener =
			new AdditionalInfoListener(this);

    /**
     * Units changed event listener.
     */
    private final CarDataEventListener unitsListener =
            new UnitsListener(this);

    /**
     * Registers all CDS listeners.
     */
    public void registerListeners() {
        LOG.debug("Registering listeners...");
        // Each listener is requested at UPDATE_INTERVAL_MS. Every id registered here must be
        // removed with the same id and listener instance in unregisterListeners.
        dataManager.addListener(
                59,
                UPDATE_INTERVAL_MS,
                finalDestinationListener);

        dataManager
                .addListener(
                        60,
                        UPDATE_INTERVAL_MS,
                        destinationDescriptionListener);

        dataManager
                .addListener(66,
                        UPDATE_INTERVAL_MS, nextDestinationListener);
        dataManager.addListener(
                67,
                UPDATE_INTERVAL_MS, nextDescriptionListener);
        dataManager.addListener(
                62,
                UPDATE_INTERVAL_MS, carLocationListener);
        dataManager
                .addListener(57,
                        UPDATE_INTERVAL_MS, currentDescriptionListener);
        dataManager
                .addListener(61,
                        UPDATE_INTERVAL_MS, additionalInfoListener);
        // Until the first units event arrives, useKilometers stays false.
        dataManager.addListener(86,
                UPDATE_INTERVAL_MS, unitsListener);
        LOG.debug("Listeners registered.");
    }

    /**
     * unregisters all event listeners.
     */
    public void unregisterListeners() {
        LOG.debug("Unregistering listeners...");
        // Ids and listener instances must mirror registerListeners. A pair that differs would
        // leave that listener registered.
        dataManager.removeListener(59,
                finalDestinationListener);
        dataManager
                .removeListener(
                        60,
                        destinationDescriptionListener);
        dataManager.removeListener(66, nextDestinationListener);
        dataManager.removeListener(
                67,
                nextDescriptionListener);
        dataManager
                .removeListener(62,
                        carLocationListener);
        dataManager
                .removeListener(57,
                        currentDescriptionListener);
        dataManager
                .removeListener(61,
                        additionalInfoListener);
        dataManager.removeListener(86, unitsListener);
        // Called only after every listener has been removed, as the releaseResources contract
        // states.
        releaseResources();
        LOG.debug("Listeners unregistered.");
    }

    /**
     * This method will be called when all cds listeners are unregistered. Subclasses can use this
     * method to release their resources.
     */
    protected abstract void releaseResources();

}
