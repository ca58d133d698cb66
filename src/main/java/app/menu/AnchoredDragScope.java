/*
 * A drag scope over a MediaRepoState. dragTo writes the new offset and resets velocity to 0, so
 * each direct move leaves no speed stored in the state.
 */
package app.menu;

import app.dispatch.MediaRepoState;
import app.state.FloatStateHolder;

public final class AnchoredDragScope {
    public final MediaRepoState state;

    public AnchoredDragScope(MediaRepoState anchoredDraggableState) {
        this.state = anchoredDraggableState;
    }

    public static void dragTo(AnchoredDragScope anchoredDragScope, float newOffset) {
        MediaRepoState mediaRepoState = anchoredDragScope.state;
        ((FloatStateHolder) mediaRepoState.offset).setFloatValue(newOffset);
        ((FloatStateHolder) mediaRepoState.velocity).setFloatValue(0.0f);
    }
}
