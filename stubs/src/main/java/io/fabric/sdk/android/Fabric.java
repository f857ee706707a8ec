// Stand-in for Fabric (io.fabric.sdk.android.Fabric, not served; the service is shut down): nothing starts Fabric,
// so it is never initialized.
package io.fabric.sdk.android;

public final class Fabric {
    private Fabric() {
    }

    public static boolean isInitialized() {
        // Fixed false; the real Fabric reports true once Fabric.with has run.
        return false;
    }
}
