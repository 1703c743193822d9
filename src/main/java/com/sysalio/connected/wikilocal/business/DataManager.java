package com.sysalio.connected.wikilocal.business;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.CarDataManager;
import com.sysalio.connected.car.data.NavigationCurrentPosition;
import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;
import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.wikilocal.business.interfaces.AdditionalInfoListener;
import com.sysalio.connected.wikilocal.business.interfaces.GuidanceStatusListener;
import com.sysalio.connected.wikilocal.business.interfaces.LanguageListener;
import com.sysalio.connected.wikilocal.business.interfaces.LocationListener;
import com.sysalio.connected.wikilocal.business.interfaces.PositionDescriptionListener;
import com.sysalio.connected.wikilocal.model.MapLocation2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The car's data as WikiLocal's car screens use it, fed by the car's CarDataManager from
 * {@link #start()} to {@link #stop()}: the current position (CDS 62), the heading (61), the next
 * destination (66) and its address (67), and the car's language (87). Route guidance is active
 * while the car has a next destination. Whether the car has navigation comes from its
 * capabilities. Values and listeners run on the car thread; each add*Listener hands the new
 * listener the last known value at once.
 */
public class DataManager {

    private static final int UPDATE_INTERVAL_MS = 100;

    /**
     * The car application.
     */
    protected final CarApplication application;

    /**
     * Whether the car has a destination, that is, whether route guidance is active.
     */
    protected boolean destinationSet;

    private final Feed<LocationListener, MapLocation2> currentPosition = new LocationFeed();

    private final Feed<AdditionalInfoListener, NavigationCurrentPositionAdditionalInfo> additionalInfo =
            new Feed<AdditionalInfoListener, NavigationCurrentPositionAdditionalInfo>() {
                @Override
                void deliver(AdditionalInfoListener listener, NavigationCurrentPositionAdditionalInfo value) {
                    listener.onAdditionalInfo(value);
                }
            };

    private final Feed<LocationListener, MapLocation2> nextDestination = new LocationFeed();

    private final Feed<PositionDescriptionListener, NavigationCurrentPositionDescription> destinationDescription =
            new Feed<PositionDescriptionListener, NavigationCurrentPositionDescription>() {
                @Override
                void deliver(PositionDescriptionListener listener, NavigationCurrentPositionDescription value) {
                    listener.onPositionDescriptionChanged(value);
                }
            };

    private final Feed<LanguageListener, VehicleLanguage> language =
            new Feed<LanguageListener, VehicleLanguage>() {
                @Override
                void deliver(LanguageListener listener, VehicleLanguage value) {
                    listener.onLanguageChanged(value);
                }
            };

    private final Feed<GuidanceStatusListener, Boolean> guidanceStatus =
            new Feed<GuidanceStatusListener, Boolean>() {
                @Override
                void deliver(GuidanceStatusListener listener, Boolean value) {
                    listener.onGuidanceStatusChanged(value);
                }
            };

    private final Map<Integer, CarDataEventListener> carDataListeners = new LinkedHashMap<>();

    private CarDataManager carDataManager;

    public DataManager(CarApplication application) {
        this.application = application;
        guidanceStatus.set(false);
        listen(62, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(CarDataEvent event) {
                onLocationChanged(toLocation(event.value));
            }
        });
        listen(61, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(CarDataEvent event) {
                additionalInfo.set((NavigationCurrentPositionAdditionalInfo) event.value);
            }
        });
        listen(66, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(CarDataEvent event) {
                final MapLocation2 destination = toLocation(event.value);
                destinationSet = destination != null && !destination.equals(MapLocation2.ERROR_LOCATION);
                onDestinationChanged(destination);
            }
        });
        listen(67, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(CarDataEvent event) {
                destinationDescription.set((NavigationCurrentPositionDescription) event.value);
            }
        });
        listen(87, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(CarDataEvent event) {
                language.set((VehicleLanguage) event.value);
            }
        });
    }

    /** Listens to a car data property; the listener runs on the car thread. */
    private void listen(int cdsId, final CarDataEventListener onValue) {
        carDataListeners.put(cdsId, new CarDataEventListener() {
            @Override
            public void onCarDataChanged(final CarDataEvent event) {
                application.runOnCarThread(new Runnable() {
                    @Override
                    public void run() {
                        onValue.onCarDataChanged(event);
                    }
                });
            }
        });
    }

    private static MapLocation2 toLocation(Object value) {
        final NavigationCurrentPosition position = (NavigationCurrentPosition) value;
        return position == null ? null : new MapLocation2(position.latitude, position.longitude);
    }

    /**
     * Starts listening to the car's data.
     */
    public void start() {
        carDataManager = (CarDataManager) application.getService("CAR_DATA_SERVICE");
        for (Map.Entry<Integer, CarDataEventListener> entry : carDataListeners.entrySet()) {
            carDataManager.addListener(entry.getKey(), UPDATE_INTERVAL_MS, entry.getValue());
        }
    }

    /**
     * Stops listening to the car's data.
     */
    public void stop() {
        for (Map.Entry<Integer, CarDataEventListener> entry : carDataListeners.entrySet()) {
            carDataManager.removeListener(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The car's position changed.
     */
    protected void onLocationChanged(MapLocation2 location) {
        currentPosition.set(location);
    }

    /**
     * The car's next destination changed; route guidance follows {@link #destinationSet}.
     */
    protected void onDestinationChanged(MapLocation2 destination) {
        nextDestination.set(destination);
        if (guidanceStatus.value != destinationSet) {
            guidanceStatus.set(destinationSet);
        }
    }

    /**
     * @return whether the car has navigation
     */
    public boolean hasNavigation() {
        return ((CapabilityManager) application.getService("CAR_CAPABILITIES_SERVICE")).hasNavigation();
    }

    /**
     * @return the address of the car's next destination, null if none is known
     */
    public NavigationCurrentPositionDescription getCurrentDestination() {
        return destinationDescription.value;
    }

    /**
     * @return whether the car has sent its heading
     */
    public boolean isAdditionalInfoAvailable() {
        return additionalInfo.value != null;
    }

    public void addGuidanceStatusListener(GuidanceStatusListener listener) {
        guidanceStatus.add(listener);
    }

    public void removeGuidanceStatusListener(GuidanceStatusListener listener) {
        guidanceStatus.remove(listener);
    }

    public void addAdditionalInfoListener(AdditionalInfoListener listener) {
        additionalInfo.add(listener);
    }

    public void removeAdditionalInfoListener(AdditionalInfoListener listener) {
        additionalInfo.remove(listener);
    }

    public void addCurrentPositionListener(LocationListener listener) {
        currentPosition.add(listener);
    }

    public void removeCurrentPositionListener(LocationListener listener) {
        currentPosition.remove(listener);
    }

    public void addLanguageListener(LanguageListener listener) {
        language.add(listener);
    }

    public void removeLanguageListener(LanguageListener listener) {
        language.remove(listener);
    }

    public void addNextDestinationListener(LocationListener listener) {
        nextDestination.add(listener);
    }

    public void removeNextDestinationListener(LocationListener listener) {
        nextDestination.remove(listener);
    }

    /**
     * Listens to the address of the car's next destination.
     */
    public void addPositionDescriptionListener(PositionDescriptionListener listener) {
        destinationDescription.add(listener);
    }

    public void removePositionDescriptionListener(PositionDescriptionListener listener) {
        destinationDescription.remove(listener);
    }

    /**
     * A value of the car and the listeners that get it: each new listener gets the last known
     * value at once, then each new one.
     */
    private abstract static class Feed<L, V> {

        private final List<L> listeners = new ArrayList<>();

        private boolean known;

        V value;

        /** Hands the value to the listener. */
        abstract void deliver(L listener, V value);

        void add(L listener) {
            listeners.add(listener);
            if (known) {
                deliver(listener, value);
            }
        }

        void remove(L listener) {
            listeners.remove(listener);
        }

        void set(V newValue) {
            value = newValue;
            known = true;
            for (L listener : new ArrayList<>(listeners)) {
                deliver(listener, newValue);
            }
        }
    }

    /**
     * A place of the car's, handed to location listeners.
     */
    private static final class LocationFeed extends Feed<LocationListener, MapLocation2> {

        @Override
        void deliver(LocationListener listener, MapLocation2 value) {
            listener.onLocationChanged(value);
        }
    }
}
