/*
 * Compose content function that, while visible, shows UiHelpers.altitudeView with the stored flag,
 * altitude, unit, size and shape. The scale is picked from the type of the layout params. When
 * hidden, it only opens and closes a group under the other key.
 */
package ui.gesture;

import app.activity.AltitudeUnit;
import app.input.UiHelpers;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.shape.Shape;

public final class SurfaceIconContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final boolean enabled;
    public final double altitude;
    public final AltitudeUnit altitudeUnit;
    public final float size;
    public final Shape shape;
    public final boolean visible;

    public SurfaceIconContent(boolean visible, DialLayoutParams dialLayoutParams, boolean enabled, double altitude, AltitudeUnit altitudeUnit, float size, Shape shape) {
        this.visible = visible;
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
        // W receives the low bit of changed and whether its low two bits differ from 2; its result
        // chooses between the body and the Z call.
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            if (this.visible) {
                composer.f0(441178652);
                DialLayoutParams layoutParams = this.layoutParams;
                // The value is 0.8 only when the params are an EvSpeedometerLayoutParams, and 1.0
                // for any other type or for null.
                float scale = 0.8f;
                if (!(layoutParams instanceof EvSpeedometerLayoutParams)) {
                    scale = 1.0f;
                }
                // Same call as in SurfaceContent except that the sixth argument is false here.
                UiHelpers.altitudeView(null, this.enabled, this.altitude, this.altitudeUnit, this.size, false, this.shape, scale, composer, 196608);
            } else {
                composer.f0(421283069);
            }
            composer.r(false);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
