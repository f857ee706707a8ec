package com.zaltavex.qrpassport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared test helpers: the API server stand-in on this machine, and waiting for background work. */
public final class TestSupport {
    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once (fresh data per call) and points the app's base-URL setting at it. */
    public static ApiServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0, null);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Points the base-URL setting at a port on this machine where nothing listens. */
    public static void useClosedPort() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/api/");
    }

    /** Runs the main looper until the condition holds (background threads post to it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
