/*
 * Holds a modifier, a stroke width, two long colour values and a content lambda, and replays them
 * as a (composer, changed) lambda. invoke calls PermissionUi.SwipeBar with those values and fixed
 * change flags.
 */
package app.permission;

import app.state.Composer;
import app.state.RecomposeScopes;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;

import modifiers.ModifierChain;

public final class PaintedContent implements BinaryFunction {
    public final long foreground;
    public final long background;
    public final float strokeWidth;
    public final NullaryFunction content;
    public final ModifierChain modifier;

    /**
     * Values are stored by position: the first goes to modifier, the third to background and the
     * fourth to foreground.
     */
    public PaintedContent(ModifierChain color, float strokeWidth, long floating, long endHorizontally, NullaryFunction content, int startVertically) {
        super();
        this.modifier = color;
        this.strokeWidth = strokeWidth;
        this.background = floating;
        this.foreground = endHorizontally;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        final Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // The caller's changed value is unboxed but unused; the constant 0x001801B1 runs through
        // updateChangedFlags instead.
        final int $changed = RecomposeScopes.updateChangedFlags(0x001801B1);
        PermissionUi.SwipeBar(modifier, strokeWidth, background, foreground, content, composer2, $changed);
        return Unit.INSTANCE;
    }
}
