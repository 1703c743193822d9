package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.lastmile.bmw.LastMileApplication;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.persistence.PrefsPoiProvider;

import standin.HeadUnit;

/**
 * Starts LastMile as Android does (README's start command runs this test), then connects the
 * stand-in car: it feeds a position, two destinations and units, and goes; the phone side then
 * reads what LastMile stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LastMileStartTest {

    @Test
    public void start() {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(LastMileApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("LastMile started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        final HeadUnit car = HeadUnit.get();
        car.connect(app, LastMileApplication.ACTION_CAR_APPLICATION_LAUNCHER);
        shadowOf(Looper.getMainLooper()).idle();
        car.setCarData(62, "{\"latitude\":48.140625,\"longitude\":11.578125}");
        car.setCarData(57, "{\"street\":\"Marienplatz\",\"houseNumber\":\"1\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(59, "{\"latitude\":48.15625,\"longitude\":11.59375}");
        car.setCarData(60, "{\"street\":\"Leopoldstrasse\",\"houseNumber\":\"10\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(66, "{\"latitude\":48.171875,\"longitude\":11.5625}");
        car.setCarData(67, "{\"street\":\"Odeonsplatz\",\"houseNumber\":\"2\",\"city\":\"Munich\","
                + "\"country\":\"Germany\"}");
        car.setCarData(86, "{\"distance\":\"MILES\"}");
        System.out.println("The car holds:\n" + car.describe());
        car.disconnect();

        final PrefsPoiProvider phone = new PrefsPoiProvider(app);
        System.out.println("The car has gone. LastMile's preferences hold:\n  "
                + phone.getCarLocation() + "\n  " + phone.getFinalDestination() + "\n  "
                + phone.getNextDestination() + "\n  " + phone.getLastDestination()
                + "\n  car heading " + LastMilePreferences.getCarHeading(app)
                + ", metric system " + LastMilePreferences.isUseMetricSystem(app));
        assertPoi(phone.getCarLocation(), 48140625, 11578125, "Marienplatz");
        assertPoi(phone.getFinalDestination(), 48156250, 11593750, "Leopoldstrasse");
        assertPoi(phone.getNextDestination(), 48171875, 11562500, "Odeonsplatz");
        assertNull(phone.getLastDestination());
        assertEquals(90, LastMilePreferences.getCarHeading(app));
        assertFalse(LastMilePreferences.isUseMetricSystem(app));
    }

    static void assertPoi(Poi poi, int latitudeE6, int longitudeE6, String street) {
        assertEquals(latitudeE6, poi.getGeoPoint().getLatitudeE6());
        assertEquals(longitudeE6, poi.getGeoPoint().getLongitudeE6());
        assertEquals(street, poi.getStreet());
    }
}
