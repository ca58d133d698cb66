package core.util;

import android.location.Location;

import java.util.Locale;

/** The recording's distances and durations. */
public class TrackUtils {
    /** Metres between two positions on the WGS84 ellipsoid. */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /** Seconds as h:mm:ss. */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
