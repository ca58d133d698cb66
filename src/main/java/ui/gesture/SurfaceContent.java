/*
 * Compose content function that always shows UiHelpers.altitudeView with the stored flag,
 * altitude, unit, size and shape. The scale depends on the concrete type of the layout params.
 */
package ui.gesture;

import app.activity.AltitudeUnit;
import app.input.UiHelpers;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.shape.Shape;

public final class SurfaceContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final boolean enabled;
    public final double altitude;
    public final AltitudeUnit altitudeUnit;
    public final float size;
    public final Shape shape;

    public SurfaceContent(DialLayoutParams dialLayoutParams, boolean enabled, double altitude, AltitudeUnit altitudeUnit, float size, Shape shape) {
        this.layoutParams = dialLayoutParams;
        this.enabled = enabled;
        this.altitude = altitude;
        this.altitudeUnit = altitudeUnit;
        this.size = size;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        int changed = (Integer) obj2;
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            DialLayoutParams layoutParams = this.layoutParams;
            // The scale stays 0.8 only for an EvSpeedometerLayoutParams; any other params type,
            // and also null because instanceof is false for null, gives 1.0.
            float scale = 0.8f;
            if (!(layoutParams instanceof EvSpeedometerLayoutParams)) {
                scale = 1.0f;
            }
            // The sixth argument is true here, while SurfaceIconContent passes false at the same
            // position.
            UiHelpers.altitudeView(null, this.enabled, this.altitude, this.altitudeUnit, this.size, true, this.shape, scale, composer, 196608);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
