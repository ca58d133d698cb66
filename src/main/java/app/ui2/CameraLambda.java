/*
 * Holds the full argument set for one of three speedometer composables and replays it when invoked
 * with a composer. Kind 0 calls the temperature variant, kind 1 the helper content variant, and
 * any other kind the altitude variant. The constructor copies its arguments into final fields, and
 * invoke passes all sixteen stored values in field order, so the three targets share one parameter
 * layout.
 */
package app.ui2;

import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.activity.TemperatureUnit;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.ui5.ComposeHelpers;
import functions.BinaryFunction;
import modifier.ModifierChain;
import ui.speedometer.SpeedometerComposablesKt;

public final class CameraLambda implements BinaryFunction {

    /**
     * Selects the target composable. Any value other than 0 or 1 routes to
     * SpeedometerWithAltitude.
     */
    public final int kind;
    public final ModifierChain owner;
    public final float width;
    public final SpeedUnit insets;
    public final AltitudeUnit padding;
    public final TemperatureUnit style;
    public final AngleRange anchor;
    public final ColorScheme iconRange;
    public final boolean visible;
    public final double centerLat;
    public final double centerLng;
    public final double zoom;
    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;
    public final double bearing;
    public final long duration;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Every branch sends updateChangedFlags(1) as its flags whatever the caller built, and the
        // casts on fields already of that type leave the values unchanged.
        switch (this.kind) {
            case 0:
                // The composer comes from arg1; no other argument of invoke is passed on.
                SpeedometerContent.SpeedometerWithTemperature((ModifierChain) this.owner, (float) this.width, (SpeedUnit) this.insets, (AltitudeUnit) this.padding, (TemperatureUnit) this.style, (AngleRange) this.anchor, (ColorScheme) this.iconRange, (boolean) this.visible, (double) this.centerLat, (double) this.centerLng, (double) this.zoom, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (double) this.bearing, (long) this.duration, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
            case 1:
                ComposeHelpers.SpeedometerContent((ModifierChain) this.owner, (float) this.width, (SpeedUnit) this.insets, (AltitudeUnit) this.padding, (TemperatureUnit) this.style, (AngleRange) this.anchor, (ColorScheme) this.iconRange, (boolean) this.visible, (double) this.centerLat, (double) this.centerLng, (double) this.zoom, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (double) this.bearing, (long) this.duration, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
            default:
                SpeedometerComposablesKt.SpeedometerWithAltitude((ModifierChain) this.owner, (float) this.width, (SpeedUnit) this.insets, (AltitudeUnit) this.padding, (TemperatureUnit) this.style, (AngleRange) this.anchor, (ColorScheme) this.iconRange, (boolean) this.visible, (double) this.centerLat, (double) this.centerLng, (double) this.zoom, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (double) this.bearing, (long) this.duration, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
        }
        return Unit.a;
    }

    /**
     * p17 becomes the kind, and p0 to p15 fill the fields in declaration order, from owner to
     * duration.
     */
    public CameraLambda(ModifierChain p0, float p1, SpeedUnit p2, AltitudeUnit p3, TemperatureUnit p4, AngleRange p5, ColorScheme p6, boolean p7, double p8, double p9, double p10, boolean p11, boolean p12, boolean p13, double p14, long p15, int p16, int p17) {
        this.kind = p17;
        this.owner = p0;
        this.width = p1;
        this.insets = p2;
        this.padding = p3;
        this.style = p4;
        this.anchor = p5;
        this.iconRange = p6;
        this.visible = p7;
        this.centerLat = p8;
        this.centerLng = p9;
        this.zoom = p10;
        this.enabledA = p11;
        this.enabledB = p12;
        this.enabledC = p13;
        this.bearing = p14;
        this.duration = p15;
    }

}
