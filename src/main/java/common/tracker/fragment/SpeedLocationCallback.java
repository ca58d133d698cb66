/*
 * Receives fused location results and copies the newest fix's speed, and whether it has one, into
 * the speed view fragment's locationInfo fields.
 */
package common.tracker.fragment;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import luo.gpstracker.fragment.SpeedViewFragment;

/** Hands the fused provider's fixes to the speed view's shared location. */
public class SpeedLocationCallback extends LocationCallback {
    private final SpeedViewFragment fragment;

    public SpeedLocationCallback(SpeedViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        // A result can carry no fix, and the fields then keep their last values.
        if (location == null) return;
        // hasSpeed is stored with the speed because getSpeed reads 0 when the fix has no speed,
        // which would look like standing still.
        fragment.locationInfo.hasSpeed = location.hasSpeed();
        fragment.locationInfo.speed = location.getSpeed();
    }
}
