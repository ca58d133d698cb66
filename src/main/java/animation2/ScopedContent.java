/*
 * Captures a modifier, sizing values, shape, colors, enabled state, elevation and two flag words
 * so one call to b_2.a can be repeated. invoke supplies the composer and a flag value derived from
 * the stored changedFlags, and passes defaultFlags through untouched.
 */
package animation2;

import app.activity.AltitudeUnit;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import shape.Shape;

import functions.BinaryFunction;

import modifier.ModifierChain;

public final class ScopedContent implements BinaryFunction {
    public final ModifierChain modifier;
    public final float width;
    public final double scale;
    public final AltitudeUnit shape;
    public final Shape colors;
    public final boolean enabled;
    public final float elevation;
    public final int changedFlags;
    public final int defaultFlags;

    public ScopedContent(ModifierChain modifier, float width, double scale, AltitudeUnit shape, Shape colors, boolean enabled, float elevation, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.width = width;
        this.scale = scale;
        this.shape = shape;
        this.colors = colors;
        this.enabled = enabled;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Bit 1 is forced on before the value goes to updateChangedFlags, so changedFlags 6
        // becomes 7 and 7 stays 7. The second invoke argument is ignored.
        final int flags = Coroutines.updateChangedFlags(this.changedFlags | 1);
        android.support.v4.media.session.b_2.a(this.modifier, this.width, this.scale, this.shape, this.colors, this.enabled, this.elevation, composer, flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
