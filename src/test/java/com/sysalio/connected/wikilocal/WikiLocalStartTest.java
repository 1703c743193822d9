package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;

/**
 * Starts WikiLocal as Android does (README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class WikiLocalStartTest {

    @Test
    public void start() {
        assertEquals(WikiLocalApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(WikiLocalApplication.launcherAction, Connected.getLauncherAction());
        assertEquals(AppType.ROW, Connected.getAppType());
        System.out.println("WikiLocal started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());
    }
}
