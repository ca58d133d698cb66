/*
 * Sends transport commands to the media session held in the view model's MediaRepoState. Kind 0
 * skips to the next item, kind 1 skips to the previous item, and any other kind toggles between
 * play and pause. Each branch logs before acting. Each branch then does nothing when there is no
 * MediaController or no TransportControls, so a click with no session attached only produces a log
 * line.
 */
package app.playback.ui;

import android.media.session.MediaController;
import android.util.Log;

import app.dispatch.MediaRepoState;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.media.LegacyMediaViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import media.legacy.MediaUiState;

public final class PlaybackCommand implements Function0<Object> {
    public final int kind;
    public final LegacyMediaViewModel controller;

    public PlaybackCommand(LegacyMediaViewModel controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MediaRepoState repo = this.controller.state;
                Log.d("LegacyMediaRepo", "skipToNext: 调用 transportControls.skipToNext()");
                MediaController mediaController = repo.getMediaController();
                // Both null checks are needed because a repository without a connected session
                // returns no controller. Without them the click would throw NullPointerException.
                if (mediaController != null) {
                    MediaController.TransportControls transportControls = mediaController.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MediaRepoState repo = this.controller.state;
                Log.d("LegacyMediaRepo", "skipToPrevious: 调用 transportControls.skipToPrevious()");
                MediaController mediaController = repo.getMediaController();
                if (mediaController != null) {
                    MediaController.TransportControls transportControls = mediaController.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToPrevious();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                MediaRepoState repo = this.controller.state;
                // The toggle reads isPlaying from the playback state flow. If it is true the
                // session is paused, otherwise play is sent. The flow's value is read again for
                // the decision after the log line, not reused from it.
                MutableStateFlow<MediaUiState> playbackState = repo.getPlaybackState();
                Log.d("LegacyMediaRepo", "togglePlayPause: 当前 isPlaying=" + ((MediaUiState) playbackState.getValue()).isPlaying());
                if (((MediaUiState) playbackState.getValue()).isPlaying()) {
                    Log.d("LegacyMediaRepo", "pause: 调用 transportControls.pause()");
                    MediaController mediaController = repo.getMediaController();
                    if (mediaController != null) {
                        MediaController.TransportControls transportControls = mediaController.getTransportControls();
                        if (transportControls != null) {
                            transportControls.pause();
                        }
                    }
                } else {
                    Log.d("LegacyMediaRepo", "play: 调用 transportControls.play()");
                    MediaController mediaController = repo.getMediaController();
                    if (mediaController != null) {
                        MediaController.TransportControls transportControls = mediaController.getTransportControls();
                        if (transportControls != null) {
                            transportControls.play();
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
