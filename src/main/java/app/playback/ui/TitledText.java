/*
 * Stores a modifier, title and subtitle text, their styles and colors, spacing, icon tint and
 * size, and a corner radius for a PlaybackComposablesKt.dualText call. invoke replays that call
 * with the composer it receives. The constructor's trailing flags argument is not kept, so each
 * replay uses the same flag value regardless of how the object was built.
 */
package app.playback.ui;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;

import modifier.ModifierChain;

import text.TextStyle;

public final class TitledText implements BinaryFunction {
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

    public TitledText(ModifierChain modifier, String title, String subtitle, TextStyle titleStyle, TextStyle subtitleStyle, long titleColor, long subtitleColor, float spacing, long iconTint, float iconSize, float cornerRadius, int flags) {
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
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The value comes from updateChangedFlags on a fixed constant. invoke's second argument is
        // not used.
        final int flags = Coroutines.updateChangedFlags(113246209);
        PlaybackComposablesKt.dualText(this.modifier, this.title, this.subtitle, this.titleStyle, this.subtitleStyle, this.titleColor, this.subtitleColor, this.spacing, this.iconTint, this.iconSize, this.cornerRadius, composer, flags);
        return Unit.INSTANCE;
    }
}
