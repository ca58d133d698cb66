/*
 * Captures one padding value and the caller's flags, then calls CompassComposables.CompassBackdrop
 * on invoke. The first argument is cast to v_2 and the flags are ORed with 1 and passed through E.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class PaddingInvoker implements e_2 {
    public final float padding;
    public final int changedFlags;

    public PaddingInvoker(float padding, int changedFlags) {
        this.padding = padding;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        int updateChangedFlags = b1.c_2.E(this.changedFlags | 1);
        CompassComposables.CompassBackdrop(this.padding, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
