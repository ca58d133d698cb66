/*
 * Holds four edge coordinates and caller flags, and on invoke calls
 * CompassComposables.CompassWithHaptics in left, top, right, bottom order with the v_2 from the
 * first argument.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class RectInvoker implements e_2 {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final int changedFlags;

    public RectInvoker(float left, float top, float right, float bottom, int changedFlags) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // ORing 1 into changedFlags before E sets bit 0 regardless of the captured value.
        int updateChangedFlags = b1.c_2.E(this.changedFlags | 1);
        CompassComposables.CompassWithHaptics(this.left, this.top, this.right, this.bottom, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
