/*
 * Stores every argument of a PlaybackComposablesKt.trackInfo call, including the artwork bitmap,
 * colors and four playback callbacks. invoke replays that call with the composer it receives. The
 * callbacks are only held and forwarded here, and none of them is run in this class.
 */
package app.playback.ui;

import android.graphics.Bitmap;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;

import modifier.ModifierChain;

public final class ArtworkCard implements BinaryFunction {
    public final ModifierChain modifier;
    public final String title;
    public final String subtitle;
    public final long titleColor;
    public final long subtitleColor;
    public final boolean enabled;
    public final Bitmap artwork;
    public final long tint;
    public final long background;
    /**
     * onPlay, onPause and onNext take no arguments, while onSeek takes one. All four are passed to
     * trackInfo in that order after the background color.
     */
    public final NullaryFunction onPlay;
    public final NullaryFunction onPause;
    public final NullaryFunction onNext;
    public final UnaryFunction onSeek;

    public ArtworkCard(ModifierChain modifier, String title, String subtitle, long titleColor, long subtitleColor, boolean enabled, Bitmap artwork, long tint, long background, NullaryFunction onPlay, NullaryFunction onPause, NullaryFunction onNext, UnaryFunction onSeek, int val) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.enabled = enabled;
        this.artwork = artwork;
        this.tint = tint;
        this.background = background;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.onSeek = onSeek;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The flags passed on are updateChangedFlags(1), whatever the caller passes as invoke's
        // second argument. The constructor's trailing int is not stored, so it has no effect on
        // this value.
        final int flags = Coroutines.updateChangedFlags(1);
        PlaybackComposablesKt.trackInfo(this.modifier, this.title, this.subtitle, this.titleColor, this.subtitleColor, this.enabled, this.artwork, this.tint, this.background, this.onPlay, this.onPause, this.onNext, this.onSeek, composer, flags);
        return Unit.INSTANCE;
    }
}
