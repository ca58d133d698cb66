package app.permission;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.lifecycle.p0_2;

import animation.Animatable2;

import app.coroutines.Continuation;
import app.coroutines2.CoroutineSingletons;
import app.flow3.FlowHelpers;
import app.flow3.ScopeWrapper;
import app.scheduling.CoroutineRunner;
import app.scheduling.CoroutineScope;
import app.signin.StateUpdater;
import app.state.FloatStateHolder;
import app.state.LayoutNode;
import app.state.MutableStateHolder;
import app.types.Unit;

import drag.Draggable;

import functions.UnaryFunction;

import gestures.DragSetup;

import pointer.PointerInputScope;

/**
 * Split off from PointerHandler (its kind 0, the press-and-hold, stays there): the swipe bar's
 * horizontal drag (kind 1) and a library drag detector (default). Waits in group 4: DragSetup,
 * the gesture coroutine p0_2 and its scopes are in no file.
 * The kind picks the gesture routine. The roles of block, callback, onDrag and state differ per
 * kind, and each branch casts them accordingly.
 */
public final class PointerHandlerBranches implements PointerInputEventHandler {
    public final Object block;
    public final int kind;
    public final Object callback;
    public final Object onDrag;
    public final Object state;

    /**
     * Kind 1 constructor. Note that startHorizontally lands in callback and the Draggable lands in
     * state.
     */
    public PointerHandlerBranches(CoroutineScope scope, MutableStateHolder onDrag, Draggable content, MutableStateHolder startHorizontally) {
        super();
        this.kind = 1;
        this.block = scope;
        this.onDrag = onDrag;
        this.state = content;
        this.callback = startHorizontally;
    }

    public PointerHandlerBranches(Object state, Object callback, Object block, Object onDrag, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.block = block;
        this.onDrag = onDrag;
    }

    @Override
    public final Object invoke(PointerInputScope gestureScope, Continuation completion) {
        // Every branch passes the suspended marker straight through, so the caller can resume
        // later; any other result becomes Unit.
        switch (kind) {
            case 1: {
                DragSetup dragSetup = new DragSetup((CoroutineScope) block, (MutableStateHolder) onDrag, (Draggable) state, null);
                // Wraps the holder from callback, which is the fourth constructor argument when
                // kind is 1.
                StateUpdater stateUpdater = new StateUpdater((MutableStateHolder) callback, 4);
                Object defaultSpec = FlowHelpers.DEFAULT_SPEC;
                ScopeWrapper scopeWrapper = new ScopeWrapper(gestureScope);
                final Object obj = CoroutineRunner.run(
                        new p0_2(gestureScope, dragSetup, stateUpdater, scopeWrapper, null),
                        completion);
                return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
            }
            // Any kind other than 0 or 1 takes this path. A wrong field type throws
            // ClassCastException here.
            default: {
                final Object obj = CoroutineRunner.run(
                        new p0_2(
                                gestureScope,
                                (UnaryFunction) state,
                                (LayoutNode) callback,
                                (FloatStateHolder) block,
                                (UnaryFunction) onDrag,
                                null, 7),
                        completion);
                return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
            }
        }
    }
}
