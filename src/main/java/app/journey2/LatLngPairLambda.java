/*
 * Wraps a RouteMap call between two coordinates as a two-argument composable function. Type 0
 * reads the incoming change bits and may skip, and it passes 0 as RouteMap's change bits. Type 1
 * ignores the incoming bits and always calls RouteMap with updateChangedFlags(1).
 */
package app.journey2;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import com.google.android.gms.maps.model.LatLng;

import functions.BinaryFunction;

public final class LatLngPairLambda implements BinaryFunction {
    public final LatLng start;
    public final LatLng end;
    public final boolean showMarker;
    /**
     * Set only by the constructors: 0 for the three-argument form and 1 for the four-argument
     * form.
     */
    public final int type;

    public LatLngPairLambda(LatLng start, LatLng end, boolean showMarker) {
        this.type = 0;
        this.start = start;
        this.end = end;
        this.showMarker = showMarker;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // These change bits are read for both types but only tested in type 0.
        int changedBits = ((Number) o2).intValue();
        switch (this.type) {
            case 0:
                // When the low two bits equal 2, the second test is false; for example, bits 2
                // give 0 and false. The composer's answer then picks between drawing and skipping.
                if (composer.shouldExecute(changedBits & 1, (changedBits & 3) != 2)) {
                    JourneyMapComposables.RouteMap(this.start, this.end, this.showMarker, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached for type 1; RouteMap runs on every invocation, with no skip check.
            default:
                LatLng source = this.start;
                LatLng destination = this.end;
                boolean isDestination = this.showMarker;
                JourneyMapComposables.RouteMap(source, destination, isDestination, composer, Coroutines.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public LatLngPairLambda(LatLng start, LatLng end, boolean showMarker, int direction) {
        // direction is not stored. Passing a fourth argument only selects type 1.
        this.type = 1;
        this.start = start;
        this.end = end;
        this.showMarker = showMarker;
    }
}
