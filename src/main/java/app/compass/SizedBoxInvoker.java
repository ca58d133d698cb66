/*
 * One invoker class serves two composables that share the same width, height and s_2 modifier
 * signature. The kind value fixed at construction decides which one each invoke reaches.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

import functions.e_2;

public final class SizedBoxInvoker implements e_2 {
    // Selects which composable this invoker calls
    public final int kind;
    public final float width;
    public final float height;
    public final s_2 modifier;

    public SizedBoxInvoker(float width, float height, s_2 modifier, int i, int kind) {
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // Only kind 0 reaches RotatingCompass; every other value, including negatives, falls to
        // MagneticFieldReadout. Both branches pass the constant 1 through E.
        switch (this.kind) {
            case 0:
                int updateChangedFlags = b1.c_2.E(1);
                CompassComposables.RotatingCompass(this.width, this.height, this.modifier, (v_2) p1, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = b1.c_2.E(1);
                CompassComposables.MagneticFieldReadout(this.width, this.height, this.modifier, (v_2) p1, updateChangedFlags2);
                break;
        }
        return b0_2.a;
    }
}
