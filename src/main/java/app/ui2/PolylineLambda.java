/*
 * Holds the arguments for one of three speedometer composables that take a start and end width
 * pair and two flag words, and calls it with the composer on invoke. Kind 0 targets the EV
 * speedometer with speed limit and altitude, kind 1 the SpeedViewGps view, and any other kind the
 * sport range speedometer. Each branch casts mode to the matching layout params type. Both int
 * flag fields go through updateChangedFlags, the first with bit 0 forced on.
 */
package app.ui2;

import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.layout.params.SportLayoutParams;
import app.speedometer.ui.UiHelpers;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import functions.BinaryFunction;
import modifier.ModifierChain;
import ui.speedometer.SpeedometerComposablesKt;

public final class PolylineLambda implements BinaryFunction {

    public final int kind;
    public final ModifierChain owner;
    public final boolean enabledA;
    public final boolean enabledB;
    public final double widthStart;
    public final double widthEnd;
    public final boolean geodesic;
    public final boolean visible;
    public final SpeedUnit insets;
    public final AngleRange padding;
    public final double zoom;
    public final ColorScheme iconRange;
    public final AltitudeUnit anchor;
    public final SpeedometerLayoutType style;
    public final long duration;
    public final boolean clickable;
    /**
     * Bits for the first flags parameter. invoke sends updateChangedFlags(changedFlags | 1), so a
     * stored 0 becomes updateChangedFlags(1).
     */
    public final int changedFlags;
    /**
     * Bits for the second flags parameter, passed through updateChangedFlags without setting bit
     * 0.
     */
    public final int extraFlags;
    /**
     * Its runtime type must match the kind: EvSpeedometerLayoutParams for 0,
     * SpeedViewGpsLayoutParams for 1 and SportLayoutParams for anything else.
     */
    public final DialLayoutParams mode;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                SpeedometerContent.SpeedometerWithSpeedLimitAndAltitude((ModifierChain) this.owner, (EvSpeedometerLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (double) this.widthStart, (double) this.widthEnd, (boolean) this.geodesic, (boolean) this.visible, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1), Coroutines.updateChangedFlags(this.extraFlags));
                break;
            case 1:
                UiHelpers.speedViewGps((ModifierChain) this.owner, (SpeedViewGpsLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (double) this.widthStart, (double) this.widthEnd, (boolean) this.geodesic, (boolean) this.visible, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1), Coroutines.updateChangedFlags(this.extraFlags));
                break;
            default:
                // Any kind other than 0 or 1 lands here, so mode must be a SportLayoutParams or
                // the cast throws.
                SpeedometerComposablesKt.SpeedometerWithRange((ModifierChain) this.owner, (SportLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (double) this.widthStart, (double) this.widthEnd, (boolean) this.geodesic, (boolean) this.visible, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1), Coroutines.updateChangedFlags(this.extraFlags));
                break;
        }
        return Unit.a;
    }

    /**
     * p16 and p17 are the two flag words and p18 the kind. The layout params p1 go into mode, and
     * the rest fill the same-named fields in order.
     */
    public PolylineLambda(ModifierChain p0, DialLayoutParams p1, boolean p2, boolean p3, double p4, double p5, boolean p6, boolean p7, SpeedUnit p8, AngleRange p9, double p10, ColorScheme p11, AltitudeUnit p12, SpeedometerLayoutType p13, long p14, boolean p15, int p16, int p17, int p18) {
        this.kind = p18;
        this.owner = p0;
        this.mode = p1;
        this.enabledA = p2;
        this.enabledB = p3;
        this.widthStart = p4;
        this.widthEnd = p5;
        this.geodesic = p6;
        this.visible = p7;
        this.insets = p8;
        this.padding = p9;
        this.zoom = p10;
        this.iconRange = p11;
        this.anchor = p12;
        this.style = p13;
        this.duration = p14;
        this.clickable = p15;
        this.changedFlags = p16;
        this.extraFlags = p17;
    }

}
