/*
 * Replays a PlaybackComposablesKt.nowPlayingPanel call for a stored LegacyMediaViewModel with
 * whatever composer invoke receives. The flags value given to the constructor is not kept.
 */
package app.playback.ui;

import app.media.LegacyMediaViewModel;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;

public final class ContentSetter implements BinaryFunction {
    public final int kind;
    public final LegacyMediaViewModel controller;

    public ContentSetter(LegacyMediaViewModel controller, int flags, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(final Object composerObj, Object changedObj) {
        int kind = this.kind;
        final Composer composer = (Composer) composerObj;
        // Every kind, 0, 1 or any other, makes the same call with updateChangedFlags(1). The
        // choice of kind therefore has no visible effect on the output.
        switch (kind) {
            case 0: {
                final int flags = Coroutines.updateChangedFlags(1);
                PlaybackComposablesKt.nowPlayingPanel(this.controller, composer, flags);
                break;
            }
            case 1: {
                final int flags = Coroutines.updateChangedFlags(1);
                PlaybackComposablesKt.nowPlayingPanel(this.controller, composer, flags);
                break;
            }
            default: {
                final int flags = Coroutines.updateChangedFlags(1);
                PlaybackComposablesKt.nowPlayingPanel(this.controller, composer, flags);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
