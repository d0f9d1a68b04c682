/*
 * Keeps the latest known device position in two static fields that other code reads. update checks
 * the cached fix of every enabled provider and keeps the one with the largest timestamp. Both
 * fields start at 0.0 and change only when at least one provider has a fix.
 */
package app.scan.bluetooth;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import fr.inria.es.electrosmart.MainApplication;

public class LocationMonitor {
    public static double latitude;
    public static double longitude;

    /**
     * Takes the newest last known location of the enabled providers; without one, latitude and
     * longitude stay as they were.
     */
    public static void update() {
        LocationManager manager = (LocationManager) MainApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            latitude = newest.getLatitude();
            longitude = newest.getLongitude();
        }
    }
}
