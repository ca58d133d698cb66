/*
 * Stores a modifier, a float, a long and two ints. On invoke it calls v0.p5_2.m when mode is 0, or
 * v0.p5_2.e for any other mode, passing the composer, and it returns gh.b0_2.a.
 */
package app.coroutine4;

public final class LayoutPainter implements uh.e_2 {

    public final n1.s_2 state;

    public final float size;

    public final long duration;

    public final int start;

    public final int end;

    public final int mode;

    public LayoutPainter(n1.s_2 mod, float padding, long duration, int color, int borderColor, int mode) {
        this.mode = mode;
        this.state = mod;
        this.size = padding;
        this.duration = duration;
        this.start = color;
        this.end = borderColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {

            case 0: {
                b1.v_2 $composer = (b1.v_2) composerArg;
                ((Integer) changedArg).intValue();

                // The mask comes from start with bit 0 forced on, so a start of 4 gives E(5). end
                // is passed unchanged as the last argument. The second argument must be an
                // Integer, or the cast throws.
                int $changed = b1.c_2.E(start | 1);
                v0.p5_2.m(state, this.size, duration, $composer, $changed, end);
            }
            break;
            default: {
                b1.v_2 $composer = (b1.v_2) composerArg;
                ((Integer) changedArg).intValue();

                int $changed = b1.c_2.E(start | 1);
                v0.p5_2.e(state, this.size, duration, $composer, $changed, end);
            }
            break;
        }

        return gh.b0_2.a;
    }

}
