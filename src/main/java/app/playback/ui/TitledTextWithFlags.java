/*
 * Differs from TitledText in that it keeps both flag words and targets
 * PlaybackComposablesKt.dualTextAutoSized instead of dualText. The stored text, style, color and
 * sizing arguments are passed in the same order, followed by the composer, the derived flags and
 * defaultFlags.
 */
package app.playback.ui;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;

import modifier.ModifierChain;

import text.TextStyle;

public final class TitledTextWithFlags implements BinaryFunction {
    public final ModifierChain modifier;
    public final String title;
    public final String subtitle;
    public final TextStyle titleStyle;
    public final TextStyle subtitleStyle;
    public final long titleColor;
    public final long subtitleColor;
    public final float spacing;
    public final long iconTint;
    public final float iconSize;
    public final float cornerRadius;
    public final int changedFlags;
    public final int defaultFlags;

    public TitledTextWithFlags(ModifierChain modifier, String title, String subtitle, TextStyle titleStyle, TextStyle subtitleStyle, long titleColor, long subtitleColor, float spacing, long iconTint, float iconSize, float cornerRadius, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.titleStyle = titleStyle;
        this.subtitleStyle = subtitleStyle;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.spacing = spacing;
        this.iconTint = iconTint;
        this.iconSize = iconSize;
        this.cornerRadius = cornerRadius;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // As in the other wrappers that keep changedFlags, bit 1 is set first. For example, 0x10
        // becomes 0x11 before updateChangedFlags. defaultFlags is forwarded unchanged as the final
        // argument.
        final int flags = Coroutines.updateChangedFlags(this.changedFlags | 1);
        PlaybackComposablesKt.dualTextAutoSized(this.modifier, this.title, this.subtitle, this.titleStyle, this.subtitleStyle, this.titleColor, this.subtitleColor, this.spacing, this.iconTint, this.iconSize, this.cornerRadius, composer, flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
