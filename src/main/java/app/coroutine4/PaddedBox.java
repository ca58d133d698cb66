/*
 * Acts as a two-argument composable callback. When W accepts the mask, it builds a modifier from
 * n1.p_2.a with horizontal and vertical through d_2.n and passes it to b0.p_2.a. Otherwise it
 * calls Z. It returns gh.b0_2.a either way.
 */
package app.coroutine4;

public final class PaddedBox implements uh.e_2 {

    public final float horizontal;
    public final float vertical;

    public PaddedBox(float horizontal, float vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        b1.v_2 $composer = (b1.v_2) composerArg;
        int $changed = ((Number) changedArg).intValue();

        if ($composer.W($changed & 1, ($changed & 3) != 2)) {
            float horizontalSize = this.horizontal;
            float verticalSize = this.vertical;
            n1.s_2 it = androidx.compose.foundation.layout.d_2.n(n1.p_2.a, horizontalSize, verticalSize);

            b0.p_2.a(it, $composer, 0);
        } else {
            $composer.Z();
        }

        return gh.b0_2.a;
    }
}
