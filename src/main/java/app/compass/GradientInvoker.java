/*
 * Captures three float positions and two colours and replays them, in constructor order, into
 * CompassComposables.CompassNeedle whenever invoked with a v_2 and an integer.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class GradientInvoker implements e_2 {
    public final float start;
    public final float center;
    public final float end;
    public final long startColor;
    public final long endColor;

    public GradientInvoker(float start, float center, float end, long startColor, long endColor, int i) {
        this.start = start;
        this.center = center;
        this.end = end;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // Nothing here carries flags from the caller; every call starts from the constant 1 before
        // E.
        int updateChangedFlags = b1.c_2.E(1);
        CompassComposables.CompassNeedle(this.start, this.center, this.end, this.startColor, this.endColor, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
