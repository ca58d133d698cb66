/*
 * Captures the arguments of a PlaybackComposablesKt.slider call, including two change callbacks,
 * three colors and enabled and selected states. invoke replays that call with the composer it
 * receives.
 */
package app.playback.ui;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;
import functions.UnaryFunction;

import modifier.ModifierChain;

public final class StyledContainer implements BinaryFunction {
    public final ModifierChain modifier;
    public final float width;
    public final UnaryFunction onFirstChange;
    public final UnaryFunction onSecondChange;
    public final float thickness;
    public final long containerColor;
    public final long contentColor;
    public final long disabledColor;
    public final boolean enabled;
    public final boolean selected;
    public final int changedFlags;
    public final int defaultFlags;

    public StyledContainer(ModifierChain modifier, float width, UnaryFunction onFirstChange, UnaryFunction onSecondChange, float thickness, long containerColor, long contentColor, long disabledColor, boolean enabled, boolean selected, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.width = width;
        this.onFirstChange = onFirstChange;
        this.onSecondChange = onSecondChange;
        this.thickness = thickness;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.disabledColor = disabledColor;
        this.enabled = enabled;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Here defaultFlags, not changedFlags, receives bit 1 and goes through updateChangedFlags.
        // changedFlags is passed unchanged as the argument just before the composer. For example,
        // defaultFlags 0 produces updateChangedFlags(1).
        final int flags = Coroutines.updateChangedFlags(this.defaultFlags | 1);
        PlaybackComposablesKt.slider(this.modifier, this.width, this.onFirstChange, this.onSecondChange, this.thickness, this.containerColor, this.contentColor, this.disabledColor, this.enabled, this.selected, this.changedFlags, composer, flags);
        return Unit.INSTANCE;
    }
}
