/*
 * Captures a modifier, width, two colors, a text style, a further color and a radius for a
 * PlaybackComposablesKt.progressBar call. invoke repeats that call with the composer it receives.
 */
package app.playback.ui;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;

import modifier.ModifierChain;

import text.TextStyle;

public final class GradientText implements BinaryFunction {
    public final ModifierChain modifier;
    public final float width;
    public final long color1;
    public final long color2;
    public final TextStyle textStyle;
    public final long color;
    public final float radius;
    public final int changedFlags;
    public final int defaultFlags;

    public GradientText(ModifierChain modifier, float width, long color1, long color2, TextStyle textStyle, long color, float radius, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.width = width;
        this.color1 = color1;
        this.color2 = color2;
        this.textStyle = textStyle;
        this.color = color;
        this.radius = radius;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // changedFlags gets bit 1 set before updateChangedFlags, for example 4 becomes 5.
        // defaultFlags is passed as the last argument unchanged.
        final int flags = Coroutines.updateChangedFlags(this.changedFlags | 1);
        PlaybackComposablesKt.progressBar(this.modifier, this.width, this.color1, this.color2, this.textStyle, this.color, this.radius, composer, flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
