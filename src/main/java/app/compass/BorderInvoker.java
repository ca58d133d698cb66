/*
 * Stores every argument CompassComposables.HeaderLabel needs, including a b3.e_2 value and two
 * flag ints, and replays them when invoked. The v_2 comes from the first invoke argument; the
 * second argument is only unboxed.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class BorderInvoker implements e_2 {
    public final float size;
    public final long firstColor;
    public final long secondColor;
    public final b3.e_2 font;
    public final long fontSize;
    public final int changedFlags;
    public final int defaultFlags;

    public BorderInvoker(float size, long firstColor, long secondColor, b3.e_2 font, long fontSize, int changedFlags, int defaultFlags) {
        this.size = size;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.font = font;
        this.fontSize = fontSize;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // The low bit is ORed into the captured changedFlags before the result goes through E.
        // defaultFlags are forwarded untouched as the last argument.
        int updateChangedFlags = b1.c_2.E(this.changedFlags | 1);
        CompassComposables.HeaderLabel(this.size, this.firstColor, this.secondColor, this.font, this.fontSize, (v_2) p1, updateChangedFlags, this.defaultFlags);
        return b0_2.a;
    }
}
