/*
 * Holds three static defaults. DefaultInsets uses v0.e3_2.c for its first and third arguments and
 * 0 for the others.
 */
package app.coroutine4;

public abstract class WidgetDefaults {

    public static final float DefaultPadding = a1.q_2.a;

    public static final float DefaultSpacing = a1.w_2.b;

    public static final b0.x0_2 DefaultInsets;

    static {
        float v = v0.e3_2.c;
        DefaultInsets = new b0.x0_2(v, 0, v, 0);
    }

}
