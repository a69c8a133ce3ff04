/*
 * Starts one BackendServer per test JVM over stubs/server/seed.json and writes its URL back into
 * blocknew.server, so LocalConfig.BASE_URL points at it. Tests must call server() before anything
 * reads LocalConfig. The await and runUntil helpers then step Robolectric's main looper in small
 * slices while real time also passes. That lets both the app's posted callbacks and its work on
 * other threads, such as HTTP calls, make progress while a test waits.
 */
package org.dalrorix.blocknew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.server.BackendServer;

/**
 * The replacement backend of stubs/server, started once for the tests on a free port, with
 * LocalConfig pointed at it (blocknew.server); and a way to wait for the app's streams.
 */
public final class TestBackend {

    /**
     * Created lazily by server() and kept for the rest of the JVM, so every test class shares one
     * backend and the data earlier tests wrote to it.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * The build gives blocknew.server a free port before any test runs (pom.xml); without it the
     * server takes a free port and sets blocknew.server itself.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            String url = System.getProperty("blocknew.server", "");
            int port = url.matches("http://127\\.0\\.0\\.1:\\d+") ? Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)) : 0;
            try {
                server = new BackendServer().start(port, new File("stubs/server/seed.json"));
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend on " + url, e);
            }
            // Written back so that anything reading the property later, LocalConfig included, sees
            // the port the server actually bound.
            System.setProperty("blocknew.server", server.url());
        }
        // Checked on every call, not only the first. It fails when BASE_URL does not begin with
        // the server's URL, as happens if LocalConfig took its value before the property was set.
        assertTrue("LocalConfig was read before the server was set: " + LocalConfig.BASE_URL,
                LocalConfig.BASE_URL.startsWith(server.url()));
        return server;
    }

    /** A random mobile number: a new user, whose account the server makes at the first login. */
    public static String newMobile() {
        // nextInt(89999999) yields 0 to 89999998, so the suffix runs from 10000000 to 99999998. It
        // is always eight digits, giving an eleven-digit number such as 13912345678.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Runs the main looper until the stream gives its first item; its error is thrown. */
    public static <T> T await(Observable<T> stream) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Either callback ends the wait. A stream that completes without an item sets neither, so
        // runUntil fails with its 20 s timeout.
        stream.subscribe(value::set, error::set);
        runUntil(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            // Wrapping keeps the stream's exception as the cause, so the failing test reports the
            // app's or server's own error.
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /**
     * Runs the main looper, where the app's streams answer, until done holds (20 s at most); its
     * clock goes on as the time passes, so what the app posts with a delay runs too.
     */
    public static void runUntil(BooleanSupplier done) {
        // The deadline is wall-clock time, independent of how far the looper's own clock has
        // advanced.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in 20 s", System.currentTimeMillis() < end);
            // Each round moves the looper's clock 5 ms and runs what is due, then sleeps 5 ms of
            // real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
