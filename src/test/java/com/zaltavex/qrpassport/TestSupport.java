/*
 * Static test helpers for the app's HTTP layer and its background work. The server helpers set the
 * api.base.url system property, either to a freshly started local server that replaces any earlier
 * one, or to a port with no listener so that connections fail. waitFor pumps the main looper until
 * a condition holds. writePassFrame renders a PNG camera frame that holds an encoded pass QR code.
 */
package com.zaltavex.qrpassport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import apiserver.ApiServer;

/** Shared test helpers: the API server stand-in on this machine, and waiting for background work. */
public final class TestSupport {
    /**
     * The one running server. startServer stops it before starting the next.
     */
    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once (fresh data per call) and points the app's base-URL setting at it. */
    public static ApiServer startServer() {
        return startServer(null);
    }

    /** The same, serving this data (null: the bundled data.json). */
    public static ApiServer startServer(java.io.Reader data) {
        if (server != null) {
            server.stop();
        }
        // Port 0 picks a free port, so separate runs don't collide.
        server = ApiServer.start(0, data);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Points the base-URL setting at a port on this machine where nothing listens. */
    public static void useClosedPort() throws IOException {
        int port;
        // Binding port 0 reserves a free port. Closing the socket at the end of the try leaves
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/api/");
    }

    /** Runs the main looper until the condition holds (background threads post to it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs what the background threads have posted, so the condition sees
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so the condition gets one last check
            // once time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Writes a 320x470 camera frame (PNG) named name into dir, holding the member's pass as passes are encoded
     * (Base64 of RC4 over the pass key, read back by ScanController.decodeQrCode) in a QR code centred at (x, y).
     */
    public static void writePassFrame(File dir, String name, String passKey, int x, int y) throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("QR_CODE_KEY_PLACEHOLDER".getBytes(), "RC4"));
        // The QR code holds this Base64 text, so its content stays printable.
        String code = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(passKey.getBytes()));
        // A 100 by 100 module matrix. The loops below place it so that (x, y) is its centre.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 100, 100);
        BufferedImage image = new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 320; i++) {
            for (int j = 0; j < 470; j++) {
                // u and v are positions inside the code. For example, x = 160 and y = 235 map
                // pixel (110, 185) to u = 0, v = 0, the code's top-left corner.
                int u = i - x + 50;
                int v = j - y + 50;
                // Pixels outside the 100 by 100 square stay white. Any part of the code past the
                // frame's edge is clipped.
                boolean dark = u >= 0 && v >= 0 && u < 100 && v < 100 && matrix.get(u, v);
                image.setRGB(i, j, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        // The PNG is written under a .tmp name and then renamed, so the file under name is never
        // seen half written.
        File tmp = new File(dir, name + ".tmp");
        ImageIO.write(image, "png", tmp);
        if (!tmp.renameTo(new File(dir, name))) {
            throw new IOException("rename failed: " + tmp);
        }
    }
}
