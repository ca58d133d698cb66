package core.util;

import android.content.res.Resources;
import android.location.Location;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import luo.gpstracker.R;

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

    /** The value rounded half up to that many decimals. */
    public static double round(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    private static final int[] DIRECTIONS = {R.string.direction_north, R.string.direction_northeast, R.string.direction_east,
            R.string.direction_southeast, R.string.direction_south, R.string.direction_southwest, R.string.direction_west,
            R.string.direction_northwest};

    /** The compass point (N, NE, ...) nearest to a heading in degrees. */
    public static String directionName(Resources resources, float heading) {
        return resources.getString(DIRECTIONS[(int) (((heading % 360 + 360) % 360 + 22.5f) / 45) % 8]);
    }
}
