/*
 * Drives the head unit's PIA, MAP, PERSIST and LIMITATION managers against a HeadUnit that
 * launches a car application before each test and is disconnected after it. Calls go through
 * managers built on the launched context, and the car's side is read back through
 * describeServices(), a text dump of open handles and their state. Events, readiness and the
 * launch itself only show after idle() runs the main looper's queued tasks, so each such check
 * follows an idle. summaryOf instead feeds the limitation manager a fixed JSON answer through a
 * hand-built connection.
 */
package com.sysalio.connected.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.CarApplicationLauncher;
import com.sysalio.connected.CarContext;
import com.sysalio.connected.Connected;
import com.sysalio.connected.car.CarDataException;
import com.sysalio.connected.internal.limitation.LimitationAdapter;
import com.sysalio.connected.internal.limitation.LimitationManager;
import com.sysalio.connected.internal.limitation.LimitationSummary;
import com.sysalio.connected.internal.map.MapEvent;
import com.sysalio.connected.internal.map.MapManager;
import com.sysalio.connected.internal.map.MapMode;
import com.sysalio.connected.internal.persist.PersistManager;
import com.sysalio.connected.internal.persist.PersistResourceType;
import com.sysalio.connected.internal.pia.PiaEvent;
import com.sysalio.connected.internal.pia.PiaManager;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.internal.remoting.MapAdapter;
import com.sysalio.connected.internal.remoting.PiaAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.bmw.idrive.BMWRemoting;
import standin.HeadUnit;

/**
 * The head unit's PIA, MAP, PERSIST and LIMITATION services, through their managers in the context
 * of a car application that the car has launched.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitServicesTest {

    /**
     * The car application the launcher creates for these tests (the manifest's meta-data names it).
     */
    public static class ServicesCarApplication extends CarApplication {

        /**
         * Static because the launcher, not the test, creates the instance; onCreate records it
         * here so connectCarApplication can return it.
         */
        static CarContext launched;

        public ServicesCarApplication(String applicationId, String title, Context context) {
            super(applicationId, title, context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            launched = this;
        }
    }

    private final HeadUnit car = HeadUnit.get();

    private CarContext context;

    @Before
    public void connect() {
        context = connectCarApplication();
    }

    /**
     * Has the stand-in car launch {@link ServicesCarApplication} as the app's car application.
     *
     * @return the car application, connected
     */
    public static CarContext connectCarApplication() {
        final Application app = RuntimeEnvironment.getApplication();
        final Bundle metaData = new Bundle();
        // The launcher takes the car application's class name from the app's meta-data under
        // CAR_APPLICATION, so the name is written there before connecting.
        metaData.putString(CarApplicationLauncher.CAR_APPLICATION,
                ServicesCarApplication.class.getName());
        // Replaces the installed package's meta-data in place through Robolectric's shadow package
        // manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        HeadUnit.get().connect(app, Connected.getLauncherAction());
        // The launch only completes when the main looper runs, and that is what sets launched.
        idle();
        return ServicesCarApplication.launched;
    }

    @After
    public void disconnect() {
        car.disconnect();
    }

    @Test
    public void piaEventsAndARequestResultReachTheListener() {
        final PiaManager pia = new PiaManager(context);
        pia.setApplicationId("com.example.pia");
        pia.setApplicationName("Pia");
        final List<String> events = new ArrayList<>();
        // Records the event name, then a space and the data as text when there is data.
        pia.setEventListener((event, data) -> events.add(event + (data == null ? "" : " " + new String(data))));
        pia.setEnabled(true);
        pia.send("route 7".getBytes());
        pia.requestData("last route".getBytes());
        pia.setEnabled(false);
        idle();

        // The request's answer carries the bytes last sent, route 7, not the request's own bytes;
        // enabling gives PIA_READY and disabling gives PIA_STOPPED.
        assertEquals(List.of("PIA_READY", "PIA_REQUEST_RESULT route 7", "PIA_STOPPED"), events);
        // The car lists the PIA handle with its application id and quoted name, and the last
        // setEnabled(false) shows as disabled.
        assertTrue(car.describeServices().contains(" of com.example.pia \"Pia\": disabled"));
    }

    @Test
    public void mapBecomesReadyAndHoldsWhatItIsGiven() {
        final MapManager map = new MapManager(context);
        final List<String> events = new ArrayList<>();
        map.setEventListener((appHandle, event) -> events.add(appHandle + " " + event));
        // A new manager is not ready; readiness arrives once the looper runs.
        assertFalse(map.isReady());
        idle();
        assertTrue(map.isReady());

        // addEntry returns the entry id that writeData and deleteEntry take.
        final int entry = map.addEntry(3, "poi", 16);
        map.writeData(3, entry, "Odeonsplatz".getBytes());
        map.setMapMode(MapMode.MODE_NAVIGATION);
        map.setProperty(1, 2);
        map.setDataSource("tiles");
        map.setNamedShort("zoom", (short) 12);
        map.setNamedValue("label", (short) 0, "home");
        map.setNamedValue("label", (short) 1, "work");
        // Clearing label at index 0 also removes the named value home set under that name and
        // index, which leaves {1=work} in the dump.
        map.clearNamedShort("label", (short) 0);
        // The dump lists an entry as id=3:poi[Odeonsplatz]: the first addEntry argument, the name
        // and the written bytes, while the 16 does not appear. The dump also serves as the failure
        // message.
        assertTrue(car.describeServices(), car.describeServices().contains(": MODE_NAVIGATION,"
                + " source tiles, properties {1=2}, named shorts {zoom=12}, named values"
                + " {label={1=work}}, entries " + entry + "=3:poi[Odeonsplatz]"));

        map.deleteEntry(entry);
        idle();
        // Both events carry the application's connection handle, not the entry id.
        final int appHandle = context.getCarConnection().getHandle();
        assertEquals(List.of(appHandle + " MAP_READY", appHandle + " MAP_DELETE_DONE"), events);
    }

    @Test
    public void persistedResourcesAreReadBackByType() {
        final PersistManager persist = new PersistManager(context);
        persist.putResource(PersistResourceType.TEXTDB, 7, "Hallo".getBytes());
        persist.putResource(PersistResourceType.IMAGEDB, 7, new byte[] {1, 2});
        // A null type stores like IMAGEDB: getResources(null) below returns key 7 from IMAGEDB and
        // key 8 from this call.
        persist.putResource(null, 8, new byte[] {3});

        final Map<?, ?> texts = persist.getResources(PersistResourceType.TEXTDB);
        // Key 7 exists under both types, yet TEXTDB returns only its own entry.
        assertEquals(1, texts.size());
        assertArrayEquals("Hallo".getBytes(), (byte[]) texts.get(7));
        final Map<?, ?> images = persist.getResources(null);
        assertArrayEquals(new byte[] {1, 2}, (byte[]) images.get(7));
        assertArrayEquals(new byte[] {3}, (byte[]) images.get(8));
    }

    @Test
    public void everyCarEventReachesTheListenerAsTheEventOfItsName() {
        final List<String> events = new ArrayList<>();
        new PiaManager(context).setEventListener((event, data) -> events.add(event.name()));
        new MapManager(context).setEventListener((appHandle, event) -> events.add(event.name()));
        idle();
        // idle() lets the startup events through; clearing the list leaves only the events the
        // loops below inject.
        events.clear();

        final List<String> sent = new ArrayList<>();
        final CarConnection connection = context.getCarConnection();
        // Each remoting event goes straight to the adapter registered under PIA_ADAPTER or
        // MAP_ADAPTER. The listener must then see a manager event of the same name, in the same
        // order.
        for (BMWRemoting.PIAEvent event : BMWRemoting.PIAEvent.values()) {
            ((PiaAdapter) connection.getAdapter("PIA_ADAPTER")).onPiaEvent(1, event, null);
            sent.add(event.name());
        }
        for (BMWRemoting.MapEvent event : BMWRemoting.MapEvent.values()) {
            ((MapAdapter) connection.getAdapter("MAP_ADAPTER")).onMapEvent(1, 1, event);
            sent.add(event.name());
        }
        assertEquals(sent, events);
        // The delivered count equals the constants of PiaEvent and MapEvent together, so the two
        // manager enums hold as many constants as the two remoting enums.
        assertEquals(PiaEvent.values().length + MapEvent.values().length, events.size());
    }

    @Test
    public void handlesOpenOnFirstUseAndAgainAfterClosing() {
        final PiaManager pia = new PiaManager(context);
        pia.setApplicationId("com.example.pia");
        pia.setApplicationName("Pia");
        final MapManager map = new MapManager(context);
        // Creating a manager opens no handle on the car.
        assertEquals(0, opened("pia"));
        assertEquals(0, opened("map"));

        pia.send(new byte[] {1});
        pia.requestData(new byte[] {2});
        map.setDataSource("tiles");
        map.setProperty(1, 2);
        idle();
        // Four calls opened one handle per service, not one per call.
        assertEquals(1, opened("pia"));
        assertEquals(1, opened("map"));
        assertTrue(map.isReady());

        pia.close();
        map.reset();
        // close() and reset() give the handles back, and reset also drops the map's readiness.
        assertFalse(map.isReady());
        assertEquals(0, opened("pia"));
        assertEquals(0, opened("map"));

        pia.setEnabled(false);
        map.setMapMode(MapMode.MODE_3D);
        idle();
        // The next calls open a new handle. The PIA id and name set before closing still apply,
        // while the map's data source, tiles before the reset, is null again.
        assertTrue(car.describeServices().contains(" of com.example.pia \"Pia\": disabled"));
        assertTrue(car.describeServices().contains(": MODE_3D, source null"));
        assertTrue(map.isReady());
    }

    @Test
    public void limitationSummaryNeedsMemoryAndMayLeaveOutTime() throws Exception {
        final String memory = "\"memory-total\":100,\"memory-usage\":40,\"memory-platform\":\"HU\"";

        // With all three memory fields inside hmi-process, the summary carries them along with
        // time 30.
        final LimitationSummary withTime = summaryOf("{\"summary\":{\"hmi-process\":{" + memory + ",\"time\":30}}}");
        assertEquals(100, withTime.getMemoryTotal());
        assertEquals(40, withTime.getMemoryUsage());
        assertEquals("HU", withTime.getMemoryPlatform());
        assertEquals(30, withTime.getTime());
        // A missing time is reported as 0.
        assertEquals(0, summaryOf("{\"summary\":{\"hmi-process\":{" + memory + "}}}").getTime());
        // Without memory-usage and memory-platform there is no summary, even though total and time
        // are present.
        assertNull(summaryOf("{\"summary\":{\"hmi-process\":{\"memory-total\":100,\"time\":30}}}"));
        // Memory fields outside hmi-process count as missing, so again there is no summary.
        assertNull(summaryOf("{\"summary\":{" + memory + "}}"));
    }

    @Test
    public void aCarThatHasGoneFailsEachService() {
        final LimitationManager limitation = new LimitationManager(context);
        final PiaManager pia = new PiaManager(context);
        final MapManager map = new MapManager(context);
        // The managers were built while connected; the car goes before their first use.
        car.disconnect();

        // The limitation manager fails with CarDataException, while the other two fail with
        // IllegalStateException.
        assertThrows(CarDataException.class, limitation::getSummary);
        assertThrows(IllegalStateException.class, () -> pia.setEnabled(true));
        assertThrows(IllegalStateException.class, () -> map.addEntry(3, "poi", 16));
    }

    /**
     * @return how many handles of a service the car holds
     */
    private long opened(String service) {
        // A handle's line starts with two spaces, the service name and a space, for example "  pia
        // " for PIA, so the count is the number of open handles.
        return car.describeServices().lines().filter(line -> line.startsWith("  " + service + " ")).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return the summary a LimitationManager makes of a Limitation Service's JSON answer
     */
    private static LimitationSummary summaryOf(String json) throws Exception {
        // The connection answers every adapter key with a LimitationAdapter whose handle is 1,
        // whose destroy does nothing and whose summary is the given JSON, so no car takes part.
        final CarConnection connection = new CarConnection("json", () -> { }) {
            @Override
            public Object getAdapter(String key) {
                return new LimitationAdapter() {
                    @Override
                    public int createHandle() {
                        return 1;
                    }

                    @Override
                    public void destroyHandle(int handle) {
                    }

                    @Override
                    public String getSummary(int handle) {
                        return json;
                    }
                };
            }
        };
        // getSummary needs only the connection, since the service lookup and the Android context
        // return null here.
        return new LimitationManager(new CarContext() {
            @Override
            public Object getService(String name) {
                return null;
            }

            @Override
            public Context getAndroidContext() {
                return null;
            }

            @Override
            public CarConnection getCarConnection() {
                return connection;
            }
        }).getSummary();
    }
}
