/*
 * Runs the SDK's library calls one after another on a single car connection and prints each result
 * instead of asserting it. The example method gets a CarContext from
 * HeadUnitServicesTest.connectCarApplication and uses it for PiaManager, MapManager,
 * PersistManager and LimitationManager. It then logs in twice through TokenHelper against a token
 * URL on StandInServer's port, and binds a DBAppBtnImgCS2 row and rebinds it. Work posted to the
 * main looper runs only when idle() drains it, so the steps are followed by idle() or, for login,
 * by a wait loop.
 */
package com.sysalio.connected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.base.R;
import com.sysalio.connected.base.ui.main.widget.DBAppBtnImgCS2;
import com.sysalio.connected.internal.HeadUnitServicesTest;
import com.sysalio.connected.internal.limitation.LimitationManager;
import com.sysalio.connected.internal.limitation.LimitationSummary;
import com.sysalio.connected.internal.map.MapManager;
import com.sysalio.connected.internal.persist.PersistManager;
import com.sysalio.connected.internal.persist.PersistResourceType;
import com.sysalio.connected.internal.pia.PiaManager;
import com.sysalio.connected.util.token.ProfileLoginHandler;
import com.sysalio.connected.util.token.TokenData;
import com.sysalio.connected.util.token.TokenHelper;

import standin.HeadUnit;
import standin.server.StandInServer;

/**
 * README's example of the SDK's library calls: a car application's head-unit services on the
 * stand-in car, the token login on the stand-in sign-in service, and the app button. It prints what
 * comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsExampleTest {

    /**
     * Runs after the test, whether it passed or failed, so the HeadUnit from HeadUnit.get() is
     * left disconnected for whatever test runs next.
     */
    @After
    public void disconnect() {
        HeadUnit.get().disconnect();
    }

    @Test
    public void example() throws Exception {
        final CarContext car = HeadUnitServicesTest.connectCarApplication();

        final PiaManager pia = new PiaManager(car);
        pia.setApplicationId("com.example.pia");
        pia.setApplicationName("Pia");
        // The data argument can be null, so it is printed only when present, decoded with the
        // platform's default charset.
        pia.setEventListener((event, data) -> System.out.println("PIA event " + event
                + (data == null ? "" : ": " + new String(data))));
        pia.setEnabled(true);
        pia.send("route 7".getBytes());
        pia.requestData("last route".getBytes());
        pia.setEnabled(false);
        // Drains the main looper so that anything the PIA calls posted there has run before the
        // map step starts.
        idle();

        final MapManager map = new MapManager(car);
        map.setEventListener((appHandle, event) -> System.out.println("MAP event " + event));
        idle();
        // isReady is read only after idle(), so any work the MapManager posted while the listener
        // was set has already run.
        System.out.println("MAP isReady: " + map.isReady());

        final PersistManager persist = new PersistManager(car);
        persist.putResource(PersistResourceType.TEXTDB, 7, "Hallo".getBytes());
        // getResources returns a map keyed by id; the value under 7 is cast to byte[] and decoded,
        // so a put that went through prints Hallo again.
        System.out.println("Persisted TEXTDB 7 read back: "
                + new String((byte[]) persist.getResources(PersistResourceType.TEXTDB).get(7)));

        final LimitationSummary summary = new LimitationManager(car).getSummary();
        System.out.println("Limitation summary: memory total " + summary.getMemoryTotal() + ", usage "
                + summary.getMemoryUsage() + ", platform " + summary.getMemoryPlatform() + ", time "
                + summary.getTime());

        final Application app = RuntimeEnvironment.getApplication();
        // start(0) returns the port the server listens on, and that port builds the localhost
        // token URL used by both logins.
        final String tokenUrl = "http://localhost:" + StandInServer.start(0) + "/oauth/token";
        login(app, tokenUrl, "driver", "drive-safe");
        System.out.println("Token saved for driver: " + TokenHelper.getToken(app, "driver"));
        // The same user with a wrong password, so that the failure callback's line is printed this
        // time.
        login(app, tokenUrl, "driver", "wrong");

        // A null first argument makes bindView build a new row; that row is passed back in below,
        // to rebind it with no name and the NOT_INSTALLED state.
        final View row = DBAppBtnImgCS2.bindView(null, app, "LastMile", "ACTIVATED", null);
        printButton("ACTIVATED", row);
        printButton("NOT_INSTALLED", DBAppBtnImgCS2.bindView(row, app, null, "NOT_INSTALLED", null));
    }

    private static void login(Application app, String tokenUrl, String user, String password) throws Exception {
        // The client string is Base64-encoded and handed to TokenData as its second argument.
        final String client = Base64.getEncoder().encodeToString("connected-app:app-secret".getBytes());
        // onFinish counts this latch down, and the loop below waits for that.
        final CountDownLatch finished = new CountDownLatch(1);
        TokenHelper.login(app, new TokenData(tokenUrl, client, user, password, null), new ProfileLoginHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                System.out.println("Login " + user + "/" + password + ": success " + response);
            }

            @Override
            public void onFailure() {
                System.out.println("Login " + user + "/" + password + ": failure");
            }

            @Override
            public void onFinish() {
                finished.countDown();
            }
        });
        // Each pass waits up to 10 ms for the latch and then drains the main looper, where the
        // login's callbacks may be posted. At most 1000 passes caps the wait near ten seconds plus
        // looper time, after which the method returns without failing.
        for (int i = 0; i < 1000 && !finished.await(10, TimeUnit.MILLISECONDS); i++) {
            idle();
        }
    }

    private static void printButton(String state, View row) {
        // Prints the text view's text and whether the ribbon view is VISIBLE; INVISIBLE or GONE
        // both print hidden.
        final View ribbon = row.findViewById(R.id.be);
        System.out.println("App button " + state + ": text \""
                + ((TextView) row.findViewById(R.id.br)).getText() + "\", ribbon "
                + (ribbon.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
