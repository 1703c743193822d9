package com.sysalio.connected;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Test helper: the stand-in server reached as the apps reach it, through the JVM's proxy
 * properties, and the main looper run until an outcome arrives.
 */
public final class StandIn {

    private static int port;

    private StandIn() {
    }

    /** Starts the stand-in server once and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        if (port == 0) {
            port = StandInServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** @return the answer body of a GET, read as the apps would get it */
    public static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Nothing arrived");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Drops a process-wide instance, so that a test starts with the app's files as they are. */
    public static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
