/*
 * Gives four shared instances of a three-argument callback whose kind field picks the branch taken
 * in b, and every branch returns gh.b0_2.a. Kinds 0 to 2 run the same composer guard. Kind 3 draws
 * with the draw scope, using the center and tint passed in. Any other kind invokes v0.f1_2.a with
 * the composer and 0.
 */
package app.coroutine4;

public final class ActionDispatcher implements uh.f_2 {

    public static final ActionDispatcher BOX_SIZED = new ActionDispatcher(0);
    public static final ActionDispatcher ROW_SIZED = new ActionDispatcher(1);
    public static final ActionDispatcher COLUMN_SIZED = new ActionDispatcher(2);
    public static final ActionDispatcher SPACER_SIZED = new ActionDispatcher(3);

    public final int kind;

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object a, Object b, Object c) {
        switch (kind) {

            case 0:
                b0.e1_2 scope = (b0.e1_2) a;
                b1.v_2 composer = (b1.v_2) b;
                int mask = ((Number) c).intValue();

                // W receives bit 0 of mask as its first argument. The second argument is false
                // only when bit 4 is set and bit 0 is clear, so mask 16 passes (0, false) and mask
                // 17 passes (1, true). Z runs whenever W returns false.
                if (!composer.W(mask & 1, (mask & 0b10001) != 0b10000)) {
                    composer.Z();
                }
                return gh.b0_2.a;

            case 1:
                scope = (b0.e1_2) a;
                composer = (b1.v_2) b;
                mask = ((Number) c).intValue();

                if (!composer.W(mask & 1, (mask & 0b10001) != 0b10000)) {
                    composer.Z();
                }

                return gh.b0_2.a;

            case 2:
                scope = (b0.e1_2) a;
                composer = (b1.v_2) b;
                mask = ((Number) c).intValue();

                if (!composer.W(mask & 1, (mask & 0b10001) != 0b10000)) {
                    composer.Z();
                }
                return gh.b0_2.a;

            case 3:
                w1.d_2 drawScope = (w1.d_2) a;
                long center = ((t1.a_2) b).a;
                long tint  = ((u1.s_2) c).a;

                v0.d7_2 spacing = v0.d7_2.a;

                // The radius comes from k0 applied to v0.d7_2.c and is halved before the call,
                // while 120 is passed unchanged as the last argument.
                float radius = drawScope.k0(v0.d7_2.c);

                w1.d_2.y(drawScope, tint, radius/2, center, null, 120);

                return gh.b0_2.a;

            // Any kind outside 0 to 3 lands here. The third argument is still cast to Number, so a
            // value of another type throws ClassCastException even though its int is discarded.
            default:
                t.u_2 visible = (t.u_2) a;
                composer = (b1.v_2) b;
                ((Number) c).intValue();

                v0.f1_2.a.invoke(composer, 0);
                return gh.b0_2.a;
        }
    }
}
