/*
 * Holds the arguments for one call of state.a and replays them each time it is invoked with a
 * composer, returning gh.b0_2.a.
 */
package app.coroutine4;

public final class LayoutAction implements uh.e_2 {

    public final v0.c0_2 state;
    public final n1.s_2 modifier;
    public final float width;
    public final float height;
    public final u1.o0_2 alignment;
    public final long duration;

    public LayoutAction(v0.c0_2 state, n1.s_2 modifier, float width, float height, u1.o0_2 alignment, long duration, int flags) {
        this.state = state;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.alignment = alignment;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        b1.v_2 $composer = (b1.v_2) composerArg;

        // The mask passed on is b1.c_2.E(196609) on every call, whatever invoke receives as its
        // second argument.
        int $changed = b1.c_2.E(196609);
        state.a(modifier, this.width, height, alignment, duration, $composer, $changed);
        return gh.b0_2.a;
    }
}
