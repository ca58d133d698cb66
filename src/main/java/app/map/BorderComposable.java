/*
 * Captures every argument of MapScreenKt.FloatingButton so the call can be replayed later as a
 * two-argument callback that supplies only the composer. invoke passes the stored values in
 * constructor order, ORs 1 into flags before Coroutines.changedFlags and returns Unit.INSTANCE.
 */
package app.map;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.compose2.ComposableLambda;

import functions.BinaryFunction;
import functions.NullaryFunction;

import modifiers.ModifierChain;

import shapes.ButtonShape;

public final class BorderComposable implements BinaryFunction {
    public final NullaryFunction content;
    public final ModifierChain style;
    public final float radius;
    public final ButtonShape shape;
    public final long color;
    public final long secondaryColor;
    public final ComposableLambda brush;
    /**
     * Base for the changed flags; invoke ORs in 1, so 0 becomes 1 and 6 becomes 7.
     */
    public final int flags;
    /**
     * Passed to FloatingButton unchanged as its final argument, unlike flags, and distinct from
     * invoke's second parameter of the same name.
     */
    public final int changed;

    public BorderComposable(NullaryFunction content, ModifierChain style, float radius, ButtonShape shape, long color, long secondaryColor, ComposableLambda brush, int flags, int changed) {
        this.content = content;
        this.style = style;
        this.radius = radius;
        this.shape = shape;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.brush = brush;
        this.flags = flags;
        this.changed = changed;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {

        MapScreenKt
                .FloatingButton(
                        this.content,
                        this.style,
                        this.radius,
                        this.shape,
                        this.color,
                        this.secondaryColor,
                        this.brush,
                        (Composer) composer, Coroutines
                                .changedFlags(flags | 1),
                        this.changed);
        return Unit.INSTANCE;
    }
}
