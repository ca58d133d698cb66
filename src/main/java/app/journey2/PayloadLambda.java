/*
 * Replays one of two composable calls from a captured object, a float and a long. Type 0 draws
 * DistanceStat from a time, a distance and an ActivityDetector. Type 1 draws GradientBackground
 * from a modifier, an angle and a stroke width held in the same fields. Both ignore the second
 * invoke argument and pass updateChangedFlags(1) as change bits.
 */
package app.journey2;

import app.activity.ActivityDetector;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;

import modifiers.ModifierChain;

import ui.gesture.SpeedometerComposables;

public final class PayloadLambda implements BinaryFunction {
    /**
     * This holds an ActivityDetector for type 0 and a ModifierChain for type 1.
     */
    public final Object state;
    /**
     * This holds the angle in degrees when built by the type-1 constructor.
     */
    public final float distance;
    /**
     * This holds the stroke width when built by the type-1 constructor.
     */
    public final long timeMillis;
    public final int type;

    public PayloadLambda(long timeMillis, float distance, ActivityDetector state, int type) {
        // The type is always 0, whatever the type argument holds.
        this.type = 0;
        this.timeMillis = timeMillis;
        this.distance = distance;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.type) {
            case 0:
                Composer composer = (Composer) o;
                ActivityDetector detector = (ActivityDetector) this.state;
                JourneyMapComposables.DistanceStat(this.timeMillis, this.distance, detector, composer, Coroutines.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) o;
                ModifierChain modifierChainInt = (ModifierChain) this.state;
                // The float is passed before the long here, while DistanceStat above takes the
                // long first.
                SpeedometerComposables.GradientBackground(modifierChainInt, this.distance, this.timeMillis, composer2, Coroutines.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public PayloadLambda(ModifierChain state, float angleDegrees, long strokeWidthDp, int type) {
        // The type is always 1, whatever the type argument holds. The angle and stroke width reuse
        // the distance and time fields.
        this.type = 1;
        this.state = state;
        this.distance = angleDegrees;
        this.timeMillis = strokeWidthDp;
    }
}
