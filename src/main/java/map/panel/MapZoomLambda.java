/*
 * Stores the arguments for one ZoomPanel.render call and replays them, with the given composer,
 * each time invoke is called.
 */
package map.panel;

import app.layout.params.SpeedViewGpsLayoutParams;
import app.reflect.ZoomPanel;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

public final class MapZoomLambda implements uh.e_2 {

    public final s_2 owner;
    public final float zoom;
    public final SpeedViewGpsLayoutParams model;
    public final long duration;
    public final int flags;
    public final int mask;

    public MapZoomLambda(s_2 modifier, float zoom, SpeedViewGpsLayoutParams model, long duration, int flags, int mask) {
        this.owner = modifier;
        this.zoom = zoom;
        this.model = model;
        this.duration = duration;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        v_2 composer = (v_2) arg0;
        ((Integer) arg1).getClass();
        // Only flags is altered, by OR-ing in 1 (flags 4 gives 5); mask is passed through as
        // stored.
        int i = b1.c_2.E(flags | 1);
        ZoomPanel.render(owner, zoom, model, duration, composer, i, mask);
        return b0_2.a;
    }
}
