/*
 * Holds a width, a height and a colour and forwards them to CompassComposables.CompassSection when
 * invoked, taking the v_2 from the first argument.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class ClipInvoker implements e_2 {
    public final float width;
    public final float height;
    public final long color;

    /**
     * The colour comes before width and height here, while invoke passes width, height, colour.
     */
    public ClipInvoker(int i, long color, float width, float height) {
        this.width = width;
        this.height = height;
        this.color = color;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        int updateChangedFlags = b1.c_2.E(1);
        CompassComposables.CompassSection(this.width, this.height, this.color, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
