/*
 * Stores a scale and an x and y offset and forwards them to
 * CompassComposables.AnimatedCompassOffset on invoke. The first argument is cast to v_2 and E is
 * applied to the constant 1.
 */
package app.compass;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class ScaleInvoker implements e_2 {
    public final float scale;
    public final float offsetX;
    public final float offsetY;

    public ScaleInvoker(float scale, float offsetX, float offsetY, int i) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        int updateChangedFlags = b1.c_2.E(1);
        CompassComposables.AnimatedCompassOffset(this.scale, this.offsetX, this.offsetY, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}
