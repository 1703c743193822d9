package com.sysalio.connected.bmw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;

/**
 * Starts the Connected app as Android does (README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedStartTest {

    @Test
    public void start() {
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals("com.sysalio.connected.bmw.ACTION_CAR_APPLICATION_LAUNCHER", Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        assertEquals("BMW", Connected.brandName);
        System.out.println("Connected started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());
    }
}
