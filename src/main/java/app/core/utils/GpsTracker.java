/*
 * The constructor asks LocationManager for each enabled provider's last fix and keeps the better
 * one; nothing is updated later, so a fresh position needs a new GpsTracker.
 */
package app.core.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when the tracker is built. The GPS fix is
 * preferred over the network one when both exist and it is at least as accurate. Without the
 * location permission, or with no provider enabled or no fix yet, canGetLocation() is false and
 * the getters return 0.
 */
public class GpsTracker {
    /**
     * Null when no fix was found; every getter checks it.
     */
    private Location location;

    public GpsTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without the location service the tracker stays empty and canGetLocation() is false.
        if (manager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    // The accuracy radius is compared strictly: with GPS at 20 m and network at 50
                    // m GPS stays; with GPS at 30 m and network at 10 m the network fix replaces
                    // it; at 20 m each, GPS, read first, is kept.
                    if (last != null && (location == null || last.getAccuracy() < location.getAccuracy())) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException e) {
            // The location permission was not granted: no position.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * Accuracy radius in metres.
     */
    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }
}
