/*
 * Holds the arguments of one call to UiHelpers.altitudeView so that call can be replayed later.
 * The constructor copies them into final fields, and invoke hands them back unchanged along with
 * the composer it is given.
 */
package animation2;

import app.activity.AltitudeUnit;
import app.input.UiHelpers;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import shape.Shape;

import functions.BinaryFunction;

import modifier.ModifierChain;

public final class CheckedContent implements BinaryFunction {
    public final ModifierChain modifier;
    public final boolean checked;
    public final double value;
    public final AltitudeUnit shape;
    public final float borderWidth;
    public final boolean enabled;
    public final Shape colors;
    public final float elevation;

    public CheckedContent(ModifierChain modifier, boolean checked, double value, AltitudeUnit shape, float borderWidth, boolean enabled, Shape colors, float elevation, int flags) {
        this.modifier = modifier;
        this.checked = checked;
        this.value = value;
        this.shape = shape;
        this.borderWidth = borderWidth;
        this.enabled = enabled;
        this.colors = colors;
        this.elevation = elevation;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The flags come from updateChangedFlags applied to a fixed constant, not from invoke's
        // second argument, which is never read. The first argument must be a Composer or the cast
        // throws ClassCastException.
        final int flags = Coroutines.updateChangedFlags(196609);
        UiHelpers.altitudeView(this.modifier, this.checked, this.value, this.shape, this.borderWidth, this.enabled, this.colors, this.elevation, composer, flags);
        return Unit.INSTANCE;
    }
}
