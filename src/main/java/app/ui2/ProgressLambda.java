/*
 * Draws the dial inside a speedometer gauge as a three-argument composable whose second and third
 * arguments are the composer and the changed flags. Kind 0 draws the EV dial, kind 1 the
 * SpeedViewGps dial, and any other kind the sport dial. Each dial gets radius narrowed to float as
 * its value, SpeedometerLayoutType.DOWN, and false. CircleLambda builds these with matching kinds,
 * so mode's runtime type must fit the branch's cast.
 */
package app.ui2;

import anim.AnimationHelpers;
import app.activity.AngleRange;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.layout.params.SportLayoutParams;
import app.maps2.MapsSupport;
import androidx.compose.runtime.Composer;
import app.graphics.PaintProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import java.util.Collections;
import java.util.List;
import gauge.ReflectionHelpers;

public final class ProgressLambda implements Function3 {

    public final int kind;
    /**
     * Narrowed to float when used, so digits beyond float precision are lost: 88.123456789 becomes
     * about 88.12346f.
     */
    public final double radius;
    public final DialLayoutParams mode;
    /**
     * Sent as a long to the EV and SpeedViewGps dials, and boxed into a one-element list for the
     * sport dial.
     */
    public final long duration;
    public final AngleRange style;
    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                // When (intValue & 0x11) == 16, for example 0x10, shouldExecute receives false as
                // its first argument, and the group is skipped if it declines.
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    float value = (float) this.radius;
                    SpeedometerLayoutType androidFaceFontweightType = SpeedometerLayoutType.DOWN;
                    AnimationHelpers.EvSpeedometerDial((EvSpeedometerLayoutParams) this.mode, (AngleRange) this.style, value, androidFaceFontweightType, (long) this.duration, false, composer, 199680);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                // Flags such as 0x10 or 0x12 give false here, since both mask to 16, while 0x00 or
                // 0x11 give true.
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    float value = (float) this.radius;
                    SpeedometerLayoutType androidFaceFontweightType = SpeedometerLayoutType.DOWN;
                    ReflectionHelpers.SpeedViewGpsDial(((SpeedViewGpsLayoutParams) this.mode), (AngleRange) this.style, value, androidFaceFontweightType, (long) this.duration, false, composer, 199680);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                // The cast runs before the skip check, so a wrong mode type throws even when the
                // body would be skipped.
                SportLayoutParams sportParams = (SportLayoutParams) this.mode;
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    float value = (float) this.radius;
                    SpeedometerLayoutType androidFaceFontweightType = SpeedometerLayoutType.DOWN;
                    List colors = sportParams.colors;
                    // The sport dial takes its colors from the layout params and the duration
                    // boxed by PaintProvider.box as the single element of a list.
                    List androidxComposeRuntimehelper = Collections.singletonList(PaintProvider.box(this.duration));
                    MapsSupport.SpeedometerDial(sportParams, (AngleRange) this.style, value, androidFaceFontweightType, androidxComposeRuntimehelper, colors, false, composer, 1575936);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * General constructor: p4 is the kind, and the parameters come as mode, style, radius,
     * duration.
     */
    public ProgressLambda(DialLayoutParams p0, AngleRange p1, double p2, long p3, int p4) {
        this.kind = p4;
        this.radius = p2;
        this.mode = p0;
        this.duration = p3;
        this.style = p1;
    }

    /**
     * Sport constructor, used by CircleLambda's default branch. It fixes kind 2 and takes radius
     * first.
     */
    public ProgressLambda(double p0, SportLayoutParams p1, long p2, AngleRange p3) {
        this.kind = 2;
        this.radius = p0;
        this.mode = p1;
        this.duration = p2;
        this.style = p3;
    }

}
