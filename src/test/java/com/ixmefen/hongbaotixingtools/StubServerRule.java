package com.ixmefen.hongbaotixingtools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the server replacement, freshly loaded, at the address of the app's server_url setting for
 * one test.
 */
public class StubServerRule extends ExternalResource {

    public static int port() {
        // The port comes from server_url, so the stub listens where the app's requests already go.
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    @Override
    protected void before() {
        // The store is cleared and the stub's data reset before it starts, so every test begins
        // with no saved keys and fresh server data.
        RpApplication.instance().clearStore();
        StubServer.reset();
        StubServer.start(port());
    }

    @Override
    protected void after() {
        StubServer.stop();
    }

    /**
     * Lets the main looper run until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // 10_000_000_000 ns is ten seconds; nanoTime does not move with wall-clock changes.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling first delivers whatever the app's background calls posted to the main looper,
            // which the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // 20 ms between checks gives background calls time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
