/*
 * Stores the arguments for one of three view-model-driven speedometer composables and calls it
 * when invoked with a composer. Kind 0 targets the EV speedometer, kind 1 the SpeedViewGps screen,
 * and any other kind the sport speedometer. Each branch casts mode to the layout params type its
 * target expects. Every branch passes the same fifteen stored values in field order, then the
 * composer and updateChangedFlags(1).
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
import track.ui.TrackFlowsViewModel;
import ui.speedometer.SpeedometerComposablesKt;

public final class MarkerLambda implements BinaryFunction {

    public final int kind;
    public final ModifierChain owner;
    /**
     * Declared as DialLayoutParams, but the kind decides its needed runtime type:
     * EvSpeedometerLayoutParams for 0, SpeedViewGpsLayoutParams for 1 and SportLayoutParams
     * otherwise. A mismatch makes invoke throw ClassCastException.
     */
    public final DialLayoutParams mode;
    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;
    public final SpeedUnit insets;
    public final AngleRange padding;
    public final double zoom;
    public final ColorScheme iconRange;
    public final AltitudeUnit anchor;
    public final boolean visible;
    public final SpeedometerLayoutType style;
    public final long duration;
    public final boolean clickable;
    public final TrackFlowsViewModel tags;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // No caller changed bits are stored, so the flags sent are always updateChangedFlags(1).
        switch (this.kind) {
            case 0:
                SpeedometerContent.EvSpeedometerWithViewModel((ModifierChain) this.owner, (EvSpeedometerLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (boolean) this.visible, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (TrackFlowsViewModel) this.tags, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
            case 1:
                UiHelpers.speedViewGpsWithViewModel((ModifierChain) this.owner, (SpeedViewGpsLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (boolean) this.visible, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (TrackFlowsViewModel) this.tags, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
            default:
                // The default branch also catches kinds outside 0 and 1, so such instances must
                // carry a SportLayoutParams.
                SpeedometerComposablesKt.SpeedometerWithViewModel((ModifierChain) this.owner, (SportLayoutParams) this.mode, (boolean) this.enabledA, (boolean) this.enabledB, (boolean) this.enabledC, (SpeedUnit) this.insets, (AngleRange) this.padding, (double) this.zoom, (ColorScheme) this.iconRange, (AltitudeUnit) this.anchor, (boolean) this.visible, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.clickable, (TrackFlowsViewModel) this.tags, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
        }
        return Unit.a;
    }

    /**
     * p16 is the kind, and p0 to p14 fill the fields in declaration order, from owner to tags.
     */
    public MarkerLambda(ModifierChain p0, DialLayoutParams p1, boolean p2, boolean p3, boolean p4, SpeedUnit p5, AngleRange p6, double p7, ColorScheme p8, AltitudeUnit p9, boolean p10, SpeedometerLayoutType p11, long p12, boolean p13, TrackFlowsViewModel p14, int p15, int p16) {
        this.kind = p16;
        this.owner = p0;
        this.mode = p1;
        this.enabledA = p2;
        this.enabledB = p3;
        this.enabledC = p4;
        this.insets = p5;
        this.padding = p6;
        this.zoom = p7;
        this.iconRange = p8;
        this.anchor = p9;
        this.visible = p10;
        this.style = p11;
        this.duration = p12;
        this.clickable = p13;
        this.tags = p14;
    }

}
