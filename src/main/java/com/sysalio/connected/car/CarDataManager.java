package com.sysalio.connected.car;

import com.sysalio.connected.car.data.NavigationCurrentPosition;
import com.sysalio.connected.car.data.NavigationCurrentPositionAdditionalInfo;
import com.sysalio.connected.car.data.NavigationCurrentPositionDescription;
import com.sysalio.connected.car.data.NavigationDestinationDescription;
import com.sysalio.connected.car.data.NavigationFinalDestination;
import com.sysalio.connected.car.data.NavigationNextDestination;
import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.bmw.idrive.BMWRemoting;

/**
 * The car's data (CDS), the "CAR_DATA_SERVICE" of a car context: listeners of a property id get
 * each value the car sends for it, read from the car's JSON text into the value class of that id.
 * 57: {@link NavigationCurrentPositionDescription}; 59: {@link NavigationFinalDestination}; 60 and
 * 67: {@link NavigationDestinationDescription}; 61: {@link NavigationCurrentPositionAdditionalInfo};
 * 62: {@link NavigationCurrentPosition}; 66: {@link NavigationNextDestination}; 86:
 * {@link VehicleUnits}; 87: {@link VehicleLanguage} (the car's language, {@code {"language":"de_DE"}});
 * any other id: the text itself.
 */
public class CarDataManager {

    private static final Logger LOG = Logger.getLogger("connected.library.cds");

    private final CarConnection connection;

    private final Map<Integer, List<CarDataEventListener>> listeners = new HashMap<>();

    private final BMWRemoting.CarDataCallback callback = new BMWRemoting.CarDataCallback() {

        @Override
        public void onCarDataChanged(int handle, int cdsId, String value) {
            final List<CarDataEventListener> forId = listeners.get(cdsId);
            if (forId == null) {
                return;
            }
            final CarDataEvent event = new CarDataEvent(toValue(cdsId, value));
            for (CarDataEventListener listener : new ArrayList<>(forId)) {
                listener.onCarDataChanged(event);
            }
        }
    };

    public CarDataManager(CarConnection connection) {
        this.connection = connection;
    }

    /**
     * Listens to a property; for the property's first listener the car sends its current value at
     * once, if it has one.
     *
     * @param cdsId the property's id
     * @param intervalMs the shortest time between two values
     * @param listener gets the values
     */
    public void addListener(int cdsId, int intervalMs, CarDataEventListener listener) {
        List<CarDataEventListener> forId = listeners.get(cdsId);
        if (forId != null) {
            forId.add(listener);
            return;
        }
        forId = new ArrayList<>();
        forId.add(listener);
        listeners.put(cdsId, forId);
        connection.getRemoting().addCarDataListener(connection.getHandle(), cdsId, intervalMs,
                callback);
    }

    /**
     * Stops a listener; the car stops sending the property when no listener is left.
     */
    public void removeListener(int cdsId, CarDataEventListener listener) {
        final List<CarDataEventListener> forId = listeners.get(cdsId);
        if (forId == null || !forId.remove(listener) || !forId.isEmpty()) {
            return;
        }
        listeners.remove(cdsId);
        connection.getRemoting().removeCarDataListener(connection.getHandle(), cdsId);
    }

    private static Object toValue(int cdsId, String text) {
        try {
            switch (cdsId) {
                case 57:
                case 60:
                case 67:
                    return toDescription(cdsId, new JSONObject(text));
                case 59:
                case 62:
                case 66:
                    return toPosition(cdsId, new JSONObject(text));
                case 61:
                    return new NavigationCurrentPositionAdditionalInfo(
                            new JSONObject(text).getInt("heading"));
                case 86:
                    return toVehicleUnits(new JSONObject(text));
                case 87:
                    return VehicleLanguage.valueOf(new JSONObject(text).getString("language"));
                default:
                    return text;
            }
        } catch (JSONException | IllegalArgumentException e) {
            LOG.warn(e, "Car data %s unreadable: %s", cdsId, text);
            return null;
        }
    }

    private static NavigationCurrentPositionDescription toDescription(int cdsId, JSONObject json) {
        final String street = json.optString("street");
        final String houseNumber = json.optString("houseNumber");
        final String crossway = json.optString("crossway");
        final String city = json.optString("city");
        final String country = json.optString("country");
        if (cdsId == 57) {
            return new NavigationCurrentPositionDescription(street, houseNumber, crossway, city,
                    country);
        }
        return new NavigationDestinationDescription(street, houseNumber, crossway, city, country);
    }

    private static NavigationCurrentPosition toPosition(int cdsId, JSONObject json)
            throws JSONException {
        final double latitude = json.getDouble("latitude");
        final double longitude = json.getDouble("longitude");
        if (cdsId == 59) {
            return new NavigationFinalDestination(latitude, longitude);
        }
        if (cdsId == 66) {
            return new NavigationNextDestination(latitude, longitude);
        }
        return new NavigationCurrentPosition(latitude, longitude);
    }

    /**
     * Each unit is given by its name; a unit the car leaves out or names unknown is the default's.
     */
    private static VehicleUnits toVehicleUnits(JSONObject json) {
        final VehicleUnits units = VehicleUnits.DEFAULT;
        return new VehicleUnits(unit(json, "airPressure", units.airPressure),
                unit(json, "consumption", units.consumption),
                unit(json, "distance", units.distance), unit(json, "fuel", units.fuel),
                unit(json, "temperature", units.temperature),
                unit(json, "dateUnit", units.dateUnit), unit(json, "timeUnit", units.timeUnit),
                unit(json, "electricConsumption", units.electricConsumption));
    }

    private static <E extends Enum<E>> E unit(JSONObject json, String key, E fallback) {
        try {
            return Enum.valueOf(fallback.getDeclaringClass(), json.optString(key, fallback.name()));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
