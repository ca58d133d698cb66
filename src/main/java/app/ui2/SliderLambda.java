/*
 * Draws a speedometer dial for a float value as a three-argument composable taking the value, the
 * composer and the changed flags. Each branch first fills in the value's changed state when the
 * caller left it open, then skips or draws the EV, SpeedViewGps or sport dial by kind. The dial
 * gets the stored padding, layout type, duration and enabled flag. The dial's own flags come from
 * the updated bits by a shift and mask.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import java.util.List;
import gauge.ReflectionHelpers;
import app.graphics.PaintProvider;

public final class SliderLambda implements Function3 {

    public final int kind;
    /**
     * Its runtime type must fit the kind: EvSpeedometerLayoutParams for 0,
     * SpeedViewGpsLayoutParams for 1 and SportLayoutParams otherwise.
     */
    public final DialLayoutParams mode;
    public final AngleRange padding;
    public final SpeedometerLayoutType style;
    public final long duration;
    public final boolean enabled;
    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (this.kind) {
            case 0: {
                float floatValue = (Float) arg1;
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                // Record whether the value changed unless the caller already supplied it.
                if ((intValue & 6) == 0) {
                    // Flags 0 become 4 for a changed value and 2 for an unchanged one. Flags that
                    // already have 4 or 2 set skip the lookup entirely.
                    intValue |= composer.changed(floatValue) ? 4 : 2;
                }
                // When (intValue & 0x13) == 18, for example 0x12 (bit 0x10 and the unchanged bit 2
                // set, bit 1 clear), shouldExecute receives false as its first argument. If it
                // declines, the group is skipped.
                if (composer.shouldExecute((intValue & 0x13) != 18, intValue & 1)) {
                    // intValue << 6 & 0x380 moves bits 1 to 3 up to bits 7 to 9, so flags 4 give
                    // 0x100 and flags 0x12 give 0x080.
                    AnimationHelpers.EvSpeedometerDial((EvSpeedometerLayoutParams) this.mode, (AngleRange) this.padding, floatValue, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.enabled, composer, intValue << 6 & 0x380);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                float floatValue = (Float) arg1;
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                if ((intValue & 6) == 0) {
                    // The same lookup as kind 0, so the skip check below sees the value's changed
                    // state.
                    intValue |= composer.changed(floatValue) ? 4 : 2;
                }
                if (composer.shouldExecute((intValue & 0x13) != 18, intValue & 1)) {
                    ReflectionHelpers.SpeedViewGpsDial(((SpeedViewGpsLayoutParams) this.mode), (AngleRange) this.padding, floatValue, (SpeedometerLayoutType) this.style, (long) this.duration, (boolean) this.enabled, composer, intValue << 6 & 0x380);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                // The cast runs before the change check, so a non-sport mode throws even when the
                // group would be skipped.
                SportLayoutParams sportParams = (SportLayoutParams) this.mode;
                float floatValue = (Float) arg1;
                Composer composer = (Composer) arg2;
                int intValue = (Integer) arg3;
                if ((intValue & 6) == 0) {
                    intValue |= composer.changed(floatValue) ? 4 : 2;
                }
                if (composer.shouldExecute((intValue & 0x13) != 18, intValue & 1)) {
                    List colors = sportParams.colors;
                    // The duration is boxed by PaintProvider.box as the single element of a list,
                    // passed alongside the colors from the layout params.
                    List androidxComposeRuntimehelper = java.util.Collections.singletonList(PaintProvider.box(this.duration));
                    MapsSupport.SpeedometerDial(sportParams, (AngleRange) this.padding, floatValue, (SpeedometerLayoutType) this.style, androidxComposeRuntimehelper, colors, (boolean) this.enabled, composer, intValue << 6 & 0x380);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * General constructor: p5 is the kind. The sport constructor below instead fixes kind 2 and
     * takes duration second.
     */
    public SliderLambda(DialLayoutParams p0, AngleRange p1, SpeedometerLayoutType p2, long p3, boolean p4, int p5) {
        this.kind = p5;
        this.mode = p0;
        this.padding = p1;
        this.style = p2;
        this.duration = p3;
        this.enabled = p4;
    }

    public SliderLambda(SportLayoutParams p0, long p1, AngleRange p2, SpeedometerLayoutType p3, boolean p4) {
        this.kind = 2;
        this.mode = p0;
        this.duration = p1;
        this.padding = p2;
        this.style = p3;
        this.enabled = p4;
    }

}
