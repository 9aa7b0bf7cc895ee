package com.example.yesboss_dhaba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.example.yesboss_dhaba.Application.Apps;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * For each test: a fresh stand-in backend (stubs/backend/server.py) on the port of the base URL
 * that the build gives the app, and the preference store and Glide of this test's application
 * rather than an earlier one's. await runs the main thread until the app has its answer.
 */
public class AppHost extends ExternalResource {
    private Process server;

    @Override
    protected void before() throws Exception {
        ReflectionHelpers.setStaticField(Apps.class, "mPreference", null);
        Glide.tearDown();
        startBackend();
    }

    /** Starts the backend and waits until it takes connections. */
    public void startBackend() throws Exception {
        int port = URI.create(System.getProperty("yesboss.baseurl")).getPort();
        server = new ProcessBuilder("python3", "stubs/backend/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > end || !server.isAlive()) throw notYet;
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        stopBackend();
    }

    public void stopBackend() {
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app got no answer in time");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
