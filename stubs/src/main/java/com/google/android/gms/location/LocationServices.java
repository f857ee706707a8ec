// Stand-in for Play services' fused location entry point (com.google.android.gms.location.LocationServices; the
// real one needs Play services on the device).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
