/*
 * Checks TokenHelper.login against a StandInServer that is started once per class. start(0)
 * returns the port it bound, and tokenUrl is built from that port. login wraps each call in a
 * Recorder and polls until onFinish, idling the main looper between checks. The tests check the
 * order of callbacks, that the answer arrives off the main thread, that a token is stored per user
 * name, that a failed login stores nothing, and which response bodies hasError treats as errors.
 */
package com.sysalio.connected.util.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Token login against the stand-in sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenHelperTest {

    private static String tokenUrl;

    /**
     * The Base64-encoded client string is passed to every TokenData built in these tests.
     */
    private static final String CLIENT = Base64.getEncoder().encodeToString("connected-app:app-secret".getBytes());

    @BeforeClass
    public static void startServer() throws Exception {
        tokenUrl = "http://localhost:" + StandInServer.start(0) + "/oauth/token";
    }

    /** Records the callbacks in order, with the thread of the answer. */
    private static final class Recorder implements ProfileLoginHandler {
        final List<String> calls = new ArrayList<>();
        String response;
        Thread answerThread;

        @Override
        public synchronized void onStart() {
            calls.add("start");
        }

        @Override
        public synchronized void onSuccess(String answer) {
            calls.add("success");
            response = answer;
            // The thread is recorded so that a test can check where the answer was delivered.
            answerThread = Thread.currentThread();
        }

        @Override
        public synchronized void onFailure() {
            calls.add("failure");
            answerThread = Thread.currentThread();
        }

        @Override
        public synchronized void onFinish() {
            calls.add("finish");
        }

        synchronized boolean finished() {
            return calls.contains("finish");
        }
    }

    private static Recorder login(String userName, String password) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        TokenHelper.login(context, new TokenData(tokenUrl, CLIENT, userName, password, null), recorder);
        // At most 1000 polls of 10 ms, about 10 s. If onFinish never comes, the recorder is
        // returned anyway and the call-order assertion fails.
        for (int i = 0; i < 1000 && !recorder.finished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void knownUserGetsTokenSavedForThatUser() throws Exception {
        Recorder recorder = login("driver", "drive-safe");

        assertEquals(List.of("start", "success", "finish"), recorder.calls);
        // The success answer must come on a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread(), recorder.answerThread);
        String token = new JSONObject(recorder.response).getString("access_token");
        assertEquals(token, TokenHelper.getToken(RuntimeEnvironment.getApplication(), "driver"));
        // The token is stored under the user name that signed in, so another name finds none.
        assertNull(TokenHelper.getToken(RuntimeEnvironment.getApplication(), "someone"));
    }

    @Test
    public void aPasswordBeyondLatin1SignsIn() throws Exception {
        // A password with characters outside ISO-8859-1 must still sign in.
        Recorder recorder = login("kierowca", "jedź-bezpiecznie");

        assertEquals(List.of("start", "success", "finish"), recorder.calls);
    }

    @Test
    public void wrongPasswordFailsAndSavesNothing() throws Exception {
        Recorder recorder = login("driver", "wrong");

        assertEquals(List.of("start", "failure", "finish"), recorder.calls);
        // After a failed login, nothing is stored for the user.
        assertNull(TokenHelper.getToken(RuntimeEnvironment.getApplication(), "driver"));
    }

    @Test
    public void errorAnswersAreErrors() {
        // hasError is true for a body with an error field, for JSON without access_token, and for
        // non-JSON text. Only a body with access_token counts as success.
        assertTrue(TokenHelper.hasError("{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}"));
        assertTrue(TokenHelper.hasError("{\"token_type\":\"bearer\"}"));
        assertTrue(TokenHelper.hasError("<html>Bad gateway</html>"));
        assertTrue(!TokenHelper.hasError("{\"access_token\":\"a\",\"token_type\":\"bearer\"}"));
    }
}
