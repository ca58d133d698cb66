/*
 * Draws a speedometer gauge as a two-argument composable taking the composer and changed flags.
 * For the gauge's inner dial it builds a ProgressLambda and passes it through
 * rememberComposableLambda. Kinds 0 and 1 come from the first constructor and forward the same
 * kind to ProgressLambda, which then draws the EV dial or the SpeedViewGps dial. The second
 * constructor fixes kind 2, whose branch casts mode to SportLayoutParams and uses ProgressLambda's
 * sport constructor. In each branch the body runs only when the composer agrees to execute;
 * otherwise skipToGroupEnd is called.
 */
package app.ui2;

import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.layout.params.DialLayoutParams;
import app.layout.params.SportLayoutParams;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import ui.gesture.SpeedometerComposables;

public final class CircleLambda implements Function2 {

    /**
     * Selects the dial. 0 and 1 are forwarded into ProgressLambda, and every other value takes the
     * sport branch, which needs mode to be a SportLayoutParams or the cast fails.
     */
    public final int kind;
    public final DialLayoutParams mode;
    public final double radius;
    public final double centerLat;
    public final boolean enabledA;
    public final boolean enabledB;
    public final SpeedUnit insets;
    public final double zoom;
    public final ColorScheme iconRange;
    public final AltitudeUnit anchor;
    public final boolean visible;
    public final AngleRange style;
    public final long duration;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) arg1;
                int intValue = (Integer) arg2;
                // (intValue & 3) != 2 is false only when bit 1 is set and bit 0 clear, so flags 2
                // give false and 3 give true. Bit 0 is also passed as the second argument.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // mode must be an EvSpeedometerLayoutParams here, because ProgressLambda kind
                    // 0 casts it to that type when the dial draws. Each branch uses its own key,
                    // so the three remembered dial lambdas stay distinct.
                    SpeedometerComposables.INSTANCE.SpeedometerGauge(null, this.mode, (Function3) ComposableLambdaKt.rememberComposableLambda(1954604941, true, new ProgressLambda(this.mode, this.style, this.radius, this.duration, 0), composer, 54), this.radius, this.centerLat, this.enabledA, this.enabledB, false, this.insets, this.zoom, this.iconRange, this.anchor, this.visible, null, composer, 12583296, 0, 8193);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                Composer composer = (Composer) arg1;
                int intValue = (Integer) arg2;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // mode must be a SpeedViewGpsLayoutParams, as ProgressLambda kind 1 casts it
                    // to that type.
                    SpeedometerComposables.INSTANCE.SpeedometerGauge(null, this.mode, (Function3) ComposableLambdaKt.rememberComposableLambda(-1921619872, true, new ProgressLambda(this.mode, this.style, this.radius, this.duration, 1), composer, 54), this.radius, this.centerLat, this.enabledA, this.enabledB, false, this.insets, this.zoom, this.iconRange, this.anchor, this.visible, null, composer, 12583296, 0, 8193);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                Composer composer = (Composer) arg1;
                int intValue = (Integer) arg2;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // This cast throws for any mode that is not a SportLayoutParams, including a
                    // first-constructor instance built with a kind above 1 and another layout
                    // type.
                    SportLayoutParams sportParams = (SportLayoutParams) this.mode;
                    // Uses the ProgressLambda constructor that fixes kind 2 and takes radius
                    // first.
                    SpeedometerComposables.INSTANCE.SpeedometerGauge(null, sportParams, (Function3) ComposableLambdaKt.rememberComposableLambda(64766763, true, new ProgressLambda(this.radius, sportParams, this.duration, this.style), composer, 54), this.radius, this.centerLat, this.enabledA, this.enabledB, false, this.insets, this.zoom, this.iconRange, this.anchor, this.visible, null, composer, 12583296, 0, 8193);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public CircleLambda(DialLayoutParams p0, double p1, double p2, boolean p3, boolean p4, SpeedUnit p5, double p6, ColorScheme p7, AltitudeUnit p8, boolean p9, AngleRange p10, long p11, int p12) {
        this.kind = p12;
        this.mode = p0;
        this.radius = p1;
        this.centerLat = p2;
        this.enabledA = p3;
        this.enabledB = p4;
        this.insets = p5;
        this.zoom = p6;
        this.iconRange = p7;
        this.anchor = p8;
        this.visible = p9;
        this.style = p10;
        this.duration = p11;
    }

    /**
     * Sport constructor: fixes kind 2 and takes duration before style, the reverse of the first
     * constructor's order.
     */
    public CircleLambda(SportLayoutParams p0, double p1, double p2, boolean p3, boolean p4, SpeedUnit p5, double p6, ColorScheme p7, AltitudeUnit p8, boolean p9, long p10, AngleRange p11) {
        this.kind = 2;
        this.mode = p0;
        this.radius = p1;
        this.centerLat = p2;
        this.enabledA = p3;
        this.enabledB = p4;
        this.insets = p5;
        this.zoom = p6;
        this.iconRange = p7;
        this.anchor = p8;
        this.visible = p9;
        this.duration = p10;
        this.style = p11;
    }

}
