/*
 * Supplies the body of a pointer-input block, choosing one of three gesture setups by kind and
 * running it as a suspending call. Each branch builds a handler from the three captured objects
 * and hands it to a scope runner along with the caller's continuation. If the runner returns the
 * suspended marker, it is passed back unchanged so the coroutine can resume later. Any other
 * result is reported as Unit.INSTANCE.
 */
package app.dashboard;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.compose.ActionLambda;
import app.coroutines.Continuation;
import app.gestures.ScopeHelper;
import app.coroutines2.CoroutineSingletons;
import app.pointer.PointerInputScope;
import app.pointer.PointerModifier;
import app.scheduling.FlingHandler;
import app.scope.ScopeState;
import app.state.AnimatedFloatState;
import app.state.FloatStateHolder;
import app.state.MutableStateHolder;
import app.types.Unit;
import functions.BinaryFunction;
import functions.UnaryFunction;
import track.ui.TrackState;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object secondCapture;
    public final Object firstCapture;
    public final Object thirdCapture;

    /**
     * Sets kind 2. The holder goes to secondCapture and the animated state to firstCapture, the
     * order the default branch reads.
     */
    public PointerInputHandler(MutableStateHolder secondCapture, AnimatedFloatState firstCapture, FloatStateHolder thirdCapture) {
        this.kind = 2;
        this.secondCapture = secondCapture;
        this.firstCapture = firstCapture;
        this.thirdCapture = thirdCapture;
    }

    /**
     * Generic constructor that stores the objects in first, second, third order.
     */
    public PointerInputHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.firstCapture = obj;
        this.secondCapture = obj2;
        this.thirdCapture = obj3;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                TrackState trackState = (TrackState) this.firstCapture;
                MutableStateHolder mutableStateHolder = (MutableStateHolder) this.secondCapture;
                MutableStateHolder mutableStateHolder2 = (MutableStateHolder) this.thirdCapture;
                // Builds the gesture lambda from the track state and the two holders. The runScope
                // call receives a null second argument and the constant 7, both passed through
                // unchanged.
                Object objRunScope = ScopeHelper.runScope(pointerInputScope, null, new ActionLambda(trackState, mutableStateHolder, mutableStateHolder2, 14), continuation, 7);
                // Any result other than the suspended marker means the work has finished, so the
                // caller gets Unit.
                if (objRunScope != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objRunScope = Unit.INSTANCE;
                }
                return objRunScope;
            case 1:
                FlingHandler flingHandler = new FlingHandler((ScopeState) this.firstCapture, (BinaryFunction) this.secondCapture, (UnaryFunction) this.thirdCapture, null, 3);
                // Requires the scope to be a PointerModifier; any other implementation throws
                // ClassCastException here.
                Object objApplyScope = ((PointerModifier) pointerInputScope).applyScope(flingHandler, continuation);
                if (objApplyScope != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objApplyScope = Unit.INSTANCE;
                }
                return objApplyScope;
            // Reached for kind 2 and for any other value.
            default:
                Object objRunScope2 = ScopeHelper.runScope(pointerInputScope, null, new ActionLambda((MutableStateHolder) this.secondCapture, (AnimatedFloatState) this.firstCapture, (FloatStateHolder) this.thirdCapture), continuation, 7);
                if (objRunScope2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objRunScope2 = Unit.INSTANCE;
                }
                return objRunScope2;
        }
    }
}
