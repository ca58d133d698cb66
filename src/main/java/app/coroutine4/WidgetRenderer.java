/*
 * Captures ten arguments for style.b and replays them with the composer on each invoke, returning
 * gh.b0_2.a. The mask passed on is b1.c_2.E(flags | 1), so bit 0 is always set whatever the stored
 * flags hold. A flags value of 6 sends E(7). The boxed second argument must be an Integer, or the
 * cast throws ClassCastException before style.b runs.
 */
package app.coroutine4;

public final class WidgetRenderer implements uh.e_2 {

    public final v0.d7_2 style;
    public final v0.o7_2 layout;
    public final n1.s_2 density;
    public final boolean clipped;
    public final v0.y6_2 overlay;
    public final uh.e_2 content;
    public final uh.f_2 decorator;
    public final float width;
    public final float height;
    public final int flags;

    public WidgetRenderer(v0.d7_2 dimension, v0.o7_2 measure, n1.s_2 modifier, boolean composeContent, v0.y6_2 colors, uh.e_2 borderWidth, uh.f_2 borderColor, float space, float height, int flags) {
        this.style = dimension;
        this.layout = measure;
        this.density = modifier;
        this.clipped = composeContent;
        this.overlay = colors;
        this.content = borderWidth;
        this.decorator = borderColor;
        this.width = space;
        this.height = height;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        b1.v_2 $composer = (b1.v_2) composerArg;
        ((Integer) changedArg).intValue();

        int $changed = b1.c_2.E(flags | 1);
        style.b(layout, this.density, clipped, overlay, content, decorator, width, height, $composer, $changed);
        return gh.b0_2.a;
    }
}
