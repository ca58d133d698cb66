/*
 * Captures a colour and an alpha so that CompassComposables.BackgroundFill can be called later.
 * The two-argument invoke takes the v_2 from its first argument and returns b0_2.a.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class AlphaInvoker implements e_2 {
    public final long color;
    public final float alpha;

    public AlphaInvoker(long color, int i, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // No flags are stored, so the constant 1 goes through E. The alpha is then passed before
        // the colour, the reverse of the constructor order.
        int updateChangedFlags = b1.c_2.E(1);
        CompassComposables.BackgroundFill(this.alpha, this.color, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
