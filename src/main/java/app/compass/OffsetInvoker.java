/*
 * Keeps an x and y pair plus caller flags and calls CompassComposables.CompassRing with them when
 * invoked. The first argument is cast to v_2.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class OffsetInvoker implements e_2 {
    public final float x;
    public final float y;
    public final int changedFlags;

    public OffsetInvoker(float x, float y, int changedFlags) {
        this.x = x;
        this.y = y;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // Setting bit 0 on the stored flags means the value handed to E always has its low bit on,
        // whatever was captured.
        int updateChangedFlags = b1.c_2.E(this.changedFlags | 1);
        CompassComposables.CompassRing(this.x, this.y, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
