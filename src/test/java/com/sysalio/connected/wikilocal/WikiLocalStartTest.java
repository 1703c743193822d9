/*
 * Starts WikiLocal on an xhdpi phone screen with native graphics, in a fixed order. It checks that
 * the app is WikiLocalApplication and that Connected reports BMW and its launcher action, then
 * builds MainActivity from the launch intent and draws it. Finally it connects the HeadUnit with
 * that same action and feeds it car data; the printed lines are the test's visible output.
 */
package com.sysalio.connected.wikilocal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.wikilocal.android.activity.MainActivity;
import com.sysalio.connected.wikilocal.bmw.android.WikiLocalApplication;

import standin.HeadUnit;

/**
 * Starts WikiLocal as Android does (README's start command runs this test): the launcher opens the
 * main screen, drawn to target/wikilocal-main.png; then it connects the stand-in car and prints
 * the car's main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WikiLocalStartTest {

    /**
     * One HeadUnit for the test, disconnected after it even if an assertion fails.
     */
    private final HeadUnit car = HeadUnit.get();

    @After
    public void disconnect() {
        car.disconnect();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(WikiLocalApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals(WikiLocalApplication.launcherAction, Connected.getLauncherAction());
        System.out.println("WikiLocal started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        // MainActivity is built with the package's launch intent, the one the launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Main screen: " + String.join(" | ", WikiLocalScreens.texts(main)));
        WikiLocalScreens.shoot(main, "wikilocal-main");

        car.connect(app, WikiLocalApplication.launcherAction);
        // Runs what the connection posted to the main looper before any car data is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Three JSON values go to the car under the keys given: a position near Munich, a heading
        // of 90 and the language de_DE.
        car.setCarData(62, "{\"latitude\":48.140625,\"longitude\":11.578125}");
        car.setCarData(61, "{\"heading\":90}");
        car.setCarData(87, "{\"language\":\"de_DE\"}");
        System.out.println("The car is connected. " + car.describeDisplay());
        assertEquals(102, car.getState());
    }
}
