/*
 * Checks that Robolectric starts the app as MainApplication with BMW as brand, brand name and
 * launcher action. It then connects HeadUnit with that launcher action and follows what the app
 * does. A receiver records each ACTION_CONNECTED and ACTION_DISCONNECTED in arrival order. The
 * main looper is drained after connect and after disconnect, so broadcasts and registration have
 * happened before the checks. The car must then hold exactly one app, with the app's name,
 * MULTIMEDIA type and icon bytes, and no app after disconnect.
 */
package com.sysalio.connected.bmw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import standin.HeadUnit;

/**
 * Starts the Connected app as Android does (README's start command runs this test), then connects
 * the stand-in car, shows what it holds, and disconnects it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedStartTest {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this checks which
        // class the manifest names.
        assertEquals(MainApplication.class, app.getClass());
        assertEquals(CarBrand.BMW, Connected.getCarBrand());
        assertEquals("com.sysalio.connected.bmw.ACTION_CAR_APPLICATION_LAUNCHER", Connected.getLauncherAction());
        assertEquals("BMW", Connected.brandName);
        System.out.println("Connected started: " + app.getClass().getName()
                + ", car launcher action " + Connected.getLauncherAction());

        final List<String> broadcasts = new ArrayList<>();
        final IntentFilter filter = new IntentFilter(MainApplication.ACTION_CONNECTED);
        filter.addAction(MainApplication.ACTION_DISCONNECTED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
                System.out.println("Broadcast received: " + intent.getAction());
            }
        }, filter);

        final HeadUnit car = HeadUnit.get();
        car.connect(app, Connected.getLauncherAction());
        // Drains the main looper so the app's registration with the car and the connected
        // broadcast have arrived before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The car holds:\n" + car.describe());
        // Exactly one entry: the app registers a single car application.
        assertEquals(1, car.getAppList().size());
        final HeadUnit.AppEntry entry = car.getAppList().get(0);
        assertEquals(app.getString(R.string.hJ), entry.name);
        assertEquals("MULTIMEDIA", entry.type);
        // The icon must equal the raw bytes of R.drawable.bf byte for byte, not a re-encoded
        // image.
        try (InputStream icon = app.getResources().openRawResource(R.drawable.bf)) {
            assertArrayEquals(icon.readAllBytes(), entry.icon);
        }
        // Only the connected action so far; the list keeps the order in which broadcasts arrived.
        assertEquals(List.of(MainApplication.ACTION_CONNECTED), broadcasts);

        car.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The car has gone; it holds:\n" + car.describe());
        assertTrue(car.getAppList().isEmpty());
        // Disconnecting adds ACTION_DISCONNECTED after the earlier action and leaves the car's app
        // list empty.
        assertEquals(List.of(MainApplication.ACTION_CONNECTED, MainApplication.ACTION_DISCONNECTED),
                broadcasts);
    }
}
