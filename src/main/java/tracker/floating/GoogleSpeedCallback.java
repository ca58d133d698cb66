package tracker.floating;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import luo.floatingwindow.FloatWindowService;

/** Hands the fused provider's fixes to the floating window's speed. */
public class GoogleSpeedCallback extends LocationCallback {
    private final FloatWindowService service;

    public GoogleSpeedCallback(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        service.updateGoogleSpeed(result.getLastLocation());
    }
}
