package com.sysalio.connected.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car's address input: the person enters an address on the car and the car's navigation
 * resolves it to a place. Started with the class name of the screen the result goes to under
 * {@value #RESULT_CAR_ACTIVITY_NAME}; the result, {@link Activity#RESULT_OK} with the place's
 * "country", "province", "city", "street", "housenumber", "crossway" (Strings) and "latitude",
 * "longitude" (doubles), goes to that screen under the request code this screen was started with,
 * in place of the result of the screen it started, and the car returns to it. The app names the
 * state of its address input by a subclass in the description of its screens.
 */
public abstract class LocationInputCarActivity extends CarActivity {

    /**
     * Key of the start bundle: the class name of the screen the result goes to.
     */
    public static final String RESULT_CAR_ACTIVITY_NAME = "LOCATION_INPUT_RESULT_CAR_ACTIVITY_NAME";

    private static final Logger LOG = Logger.getLogger("connected.library");

    private static final String[] ADDRESS_KEYS = {
            "country", "province", "city", "street", "housenumber", "crossway"
    };

    private String resultActivityName;

    @Override
    public void onStart(Bundle args) {
        super.onStart(args);
        if (args != null) {
            resultActivityName = args.getString(RESULT_CAR_ACTIVITY_NAME);
            final CarConnection connection = getCarApplication().getCarConnection();
            connection.getRemoting().startLocationInput(connection.getHandle());
        }
    }

    /**
     * The car's navigation resolved the address the person entered.
     */
    void onLocationInput(String place) {
        try {
            final JSONObject json = new JSONObject(place);
            final Bundle result = new Bundle();
            for (String key : ADDRESS_KEYS) {
                result.putString(key, json.optString(key, null));
            }
            result.putDouble("latitude", json.getDouble("latitude"));
            result.putDouble("longitude", json.getDouble("longitude"));
            setCarActivityResult(Activity.RESULT_OK, result);
        } catch (JSONException e) {
            LOG.warn(e, "The car's place cannot be read: %s", place);
        }
        display.returnResultTo(this, resultActivityName);
    }
}
