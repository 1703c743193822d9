/*
 * Checks that a started and then cancelled TextDownload reports exactly one outcome, onCancelled.
 * The handler appends a label for each callback to outcomes, so the number and kind of calls can
 * be compared. After cancelling, the test waits 500 ms for background work and then idles the main
 * looper, so that any callback posted there has run before the assertion.
 */
package com.sysalio.connected.util.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sysalio.connected.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A download hands on exactly one outcome, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncDownloadTest {

    private final List<String> outcomes = new ArrayList<>();

    private final AsyncDownloadHandler<String> handler = new AsyncDownloadHandler<String>() {
        @Override
        public void onSuccess(String result) {
            outcomes.add("success");
        }

        @Override
        public void onHttpError(int httpResponseCode) {
            outcomes.add("http " + httpResponseCode);
        }

        @Override
        public void onIoError(IOException exception) {
            outcomes.add("io");
        }

        @Override
        public void onCancelled() {
            outcomes.add("cancelled");
        }
    };

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void cancelledDownloadHandsOnOnlyTheCancel() throws Exception {
        TextDownload download = new TextDownload("http://articles-service.example/wikipedia/articleOverview/a4a/2"
                + "?lon=11.5&lat=48.1&lang=de&maxresults=1", handler);
        download.start();
        download.cancel();
        // A second cancel must not add another "cancelled" entry.
        download.cancel();
        Thread.sleep(500);
        // Callbacks are delivered through the main looper, so they only show up in outcomes once
        // it has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancelled"), outcomes);
    }
}
