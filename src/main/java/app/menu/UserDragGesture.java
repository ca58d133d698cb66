/*
 * Gesture handler that runs a drag on a MediaRepoState at user-input priority, wrapping the given
 * task in a DragBlock.
 */
package app.menu;

import app.blocks.DragBlock;
import app.coroutine4.DragHandler;
import app.coroutines2.CoroutineSingletons;
import app.dispatch.MediaRepoState;
import app.flow3.GestureHandler;
import app.flow3.StateCollector;
import app.gesture.InputPriority;
import app.tasks3.SuspendTask;
import app.types.Unit;

public final class UserDragGesture implements GestureHandler {
    public final DragHandler dragHandler;
    public final MediaRepoState anchoredDraggableState;

    public UserDragGesture(MediaRepoState state) {
        this.anchoredDraggableState = state;
        this.dragHandler = new DragHandler(state, 2);
    }

    @Override
    public final Object drag(SuspendTask stateContext, StateCollector stateHandler) {
        InputPriority priority = InputPriority.UserInput;
        DragBlock block = new DragBlock(this, stateContext, null);
        // runDrag receives stateHandler as its continuation. If it suspends, the marker is passed
        // up so the caller waits; any finished result is replaced with Unit.
        Object result = this.anchoredDraggableState.runDrag(priority, block, stateHandler);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
