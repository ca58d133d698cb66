/*
 * Keeps the latest GPS reading and the satellite counts as plain public fields. The two inner
 * listener classes write them as the location manager calls back, and being inner classes they
 * write straight into the enclosing tracker. The class does not register the listeners itself.
 * Whoever does stores them in locationListener and gpsStatusListener, so that stop can remove
 * them.
 */
package core.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The last GPS fix and satellite count for the other version's recording service: LocalService
 * registers the two listeners with the location manager, which keep these readings current.
 */
public class LocationTracker {
    /**
     * The application context is kept so the tracker never holds on to an Activity.
     */
    public final Context context;
    public final LocationManager locationManager;
    /** Milliseconds between the GPS updates asked for. */
    public long updateInterval = 1000;
    public boolean listening;
    public GpsLocationListener locationListener;
    public GpsStatusCallback gpsStatusListener;

    /**
     * Set by any location update and cleared only when the provider is disabled. The coordinates
     * are not reset, so they keep the last fix.
     */
    public boolean hasFix;
    public boolean hasSpeed;
    public double latitude;
    public double longitude;
    public float altitude;
    /** Metres per second. */
    public float speed;
    public float bearing;
    public float accuracy;
    public float verticalAccuracy;
    public float speedAccuracy;
    public float bearingAccuracy;
    public long fixTime;
    public int satellitesInView;
    public int satellitesUsed;

    public LocationTracker(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True if either the device declares the GPS feature or the location manager lists a GPS
     * provider. It uses the passed context, not the stored one.
     */
    public boolean hasGps(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                || locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /** Unregisters the listeners; the readings stay as they were. */
    public void stop() {
        // The null checks let stop run before any registration or a second time.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        if (gpsStatusListener != null) locationManager.unregisterGnssStatusCallback(gpsStatusListener);
        // With the listeners cleared, a repeated stop does nothing.
        locationListener = null;
        gpsStatusListener = null;
        listening = false;
    }

    public class GpsLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            hasFix = true;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The altitude is narrowed from double to float.
            altitude = (float) location.getAltitude();
            hasSpeed = location.hasSpeed();
            // Read even when hasSpeed is false, in which case Location reports 0.
            speed = location.getSpeed();
            bearing = location.getBearing();
            accuracy = location.getAccuracy();
            // A missing accuracy becomes 0, so 0 here means not reported rather than exact.
            verticalAccuracy = location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : 0f;
            speedAccuracy = location.hasSpeedAccuracy() ? location.getSpeedAccuracyMetersPerSecond() : 0f;
            bearingAccuracy = location.hasBearingAccuracy() ? location.getBearingAccuracyDegrees() : 0f;
            // UTC milliseconds since the epoch, as Location gives it.
            fixTime = location.getTime();
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only hasFix changes. The readings stay at their last values.
            hasFix = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    public class GpsStatusCallback extends GnssStatus.Callback {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Counts the satellites used in the fix; with 12 in view and 7 used, satellitesInView
            // becomes 12 and satellitesUsed 7.
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) used++;
            }
            satellitesInView = status.getSatelliteCount();
            satellitesUsed = used;
        }
    }
}
