/*
 * Checks how values sent with HeadUnit.setCarData for a numeric id reach listeners added to a
 * CarDataManager. The manager sits on a CarConnection built with a lambda that does nothing.
 * listen() adds a listener that appends each event's value to a list the test then reads. HeadUnit
 * is disconnected after each test.
 */
package com.sysalio.connected.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sysalio.connected.car.data.NavigationCurrentPosition;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.internal.car.Unit;
import com.sysalio.connected.internal.remoting.CarConnection;

import java.util.ArrayList;
import java.util.List;

import standin.HeadUnit;

/**
 * How the car's values reach the listeners of the CarDataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDataManagerTest {

    private final HeadUnit car = HeadUnit.get();

    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * manager and no listeners.
     */
    private final CarDataManager manager = new CarDataManager(new CarConnection("test", () -> { }));

    @After
    public void disconnect() {
        car.disconnect();
    }

    @Test
    public void unitsTheCarLeavesOutOrDoesNotKnowAreTheDefaults() {
        final List<Object> values = listen(86);
        // MILES is kept, while the temperature falls back from KELVIN to CELSIUS. Fuel and time
        // format are absent, so they take LITERS and FORMAT_24h.
        car.setCarData(86, "{\"distance\":\"MILES\",\"temperature\":\"KELVIN\"}");

        final VehicleUnits units = (VehicleUnits) values.get(0);
        assertEquals(Unit.Distance.MILES, units.distance);
        assertEquals(Unit.Temperature.CELSIUS, units.temperature);
        assertEquals(Unit.Fuel.LITERS, units.fuel);
        assertEquals(VehicleUnits.TimeUnit.FORMAT_24h, units.timeUnit);
    }

    @Test
    public void anUnreadableValueComesAsNull() {
        final List<Object> values = listen(62);
        car.setCarData(62, "{\"latitude\":48.1}");

        // A position with a latitude but no longitude still reaches the listener exactly once, as
        // a null value.
        assertEquals(1, values.size());
        assertNull(values.get(0));
    }

    @Test
    public void aRemovedListenerGetsNoMoreValues() {
        final List<Object> kept = listen(62);
        final CarDataEventListener removed = event -> kept.add("removed listener called");
        // The same listener object is added and then removed, so only the one from listen() is
        // left and kept ends with one value.
        manager.addListener(62, 100, removed);
        manager.removeListener(62, removed);
        car.setCarData(62, "{\"latitude\":48.1,\"longitude\":11.5}");

        assertEquals(1, kept.size());
        // A delta of 0 means the longitude must come through exactly as 11.5.
        assertEquals(11.5, ((NavigationCurrentPosition) kept.get(0)).longitude, 0);
    }

    /**
     * Adds a listener for cdsId that appends each event's value to a new list, and returns that
     * list to the test.
     */
    private List<Object> listen(int cdsId) {
        final List<Object> values = new ArrayList<>();
        manager.addListener(cdsId, 100, event -> values.add(event.value));
        return values;
    }
}
