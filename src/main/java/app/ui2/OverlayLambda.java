/*
 * Forwards a stored gauge configuration and a composable camera lambda to one of two speedometer
 * gauge composables when invoked with a composer. Kind 0 casts mode to EvSpeedometerLayoutParams
 * for the EV gauge, and any other kind casts it to GpsTrackerLayoutParams for the screen gauge.
 * Both calls receive the caller's changed bits with bit 0 set.
 */
package app.ui2;

import app.activity.AngleRange;
import app.activity.SpeedUnit;
import app.compose2.ComposableLambda;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import functions.BinaryFunction;
import modifier.ModifierChain;
import speedometer.ui.SpeedometerScreens;

public final class OverlayLambda implements BinaryFunction {
    public final int kind;
    public final ModifierChain owner;
    public final DialLayoutParams mode;
    public final ComposableLambda camera;
    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;
    public final SpeedUnit insets;
    public final AngleRange padding;
    public final SpeedometerLayoutType style;
    public final boolean visible;
    /**
     * invoke sets bit 0 and passes the result through updateChangedFlags, so a stored 4 is sent as
     * updateChangedFlags(5).
     */
    public final int changedFlags;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                SpeedometerContent.EvSpeedometerGauge(this.owner, (EvSpeedometerLayoutParams) this.mode, this.camera, this.enabledA, this.enabledB, this.enabledC, this.insets, this.padding, this.style, this.visible, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                // Each branch returns Unit.a directly, so nothing runs after the switch.
                return Unit.a;
            default:
                SpeedometerScreens.SpeedometerGauge(this.owner, (GpsTrackerLayoutParams) this.mode, this.camera, this.enabledA, this.enabledB, this.enabledC, this.insets, this.padding, this.style, this.visible, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                return Unit.a;
        }
    }

    /**
     * p10 is stored as changedFlags and p11 as the kind. The other arguments fill the fields in
     * order.
     */
    public OverlayLambda(ModifierChain p0, DialLayoutParams p1, ComposableLambda p2, boolean p3, boolean p4, boolean p5, SpeedUnit p6, AngleRange p7, SpeedometerLayoutType p8, boolean p9, int p10, int p11) {
        this.kind = p11;
        this.owner = p0;
        this.mode = p1;
        this.camera = p2;
        this.enabledA = p3;
        this.enabledB = p4;
        this.enabledC = p5;
        this.insets = p6;
        this.padding = p7;
        this.style = p8;
        this.visible = p9;
        this.changedFlags = p10;
    }

}
