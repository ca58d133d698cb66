/*
 * Holds a width and a height and, on each invoke, calls CompassComposables.CompassPage with them,
 * the first argument cast to v_2, and E applied to the constant 1.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class FillInvoker implements e_2 {
    public final float width;
    public final float height;

    public FillInvoker(float width, float height, int i) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        int updateChangedFlags = b1.c_2.E(1);
        CompassComposables.CompassPage(this.width, this.height, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
