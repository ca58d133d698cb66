/*
 * Supplies a current value from a TrackSource: kind 0 returns trackState, and any other kind
 * returns the dragging flag.
 */
package app.editor;

import track.TrackSource;
import track.TrackState;

public final class StateValueProvider implements uh.a_2 {

    public final int kind;
    public final TrackSource state;

    public StateValueProvider(TrackSource state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return (TrackState) state.trackState.getValue();

            default:
                Boolean value = (Boolean) state.dragging.getValue();
                // getClass throws on null, so kind 1 never returns null.
                value.getClass();
                return value;
        }
    }
}
