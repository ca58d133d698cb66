/*
 * Pointer input handler that turns drag gestures into calls on its stored callbacks. On each
 * invoke it wraps the block in a kind-0 SwitchAction for the drag end and builds a
 * SliderIndexHandler from the scope, orientation, threshold, mode, event callback and flags for
 * each drag movement. It then suspends in detectDragGestures.
 */
package app.chart;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PointerHandler implements PointerInputEventHandler {
    public final Function0 block;
    public final ChartOrientation config;
    public final float threshold;
    public final int mode;
    public final Function1 onEvent;
    public final int flags;

    public PointerHandler(Function0 nullaryFunction, ChartOrientation sliderSettings, float threshold, int mode, Function1 unaryFunction, int flags) {
        this.block = nullaryFunction;
        this.config = sliderSettings;
        this.threshold = threshold;
        this.mode = mode;
        this.onEvent = unaryFunction;
        this.flags = flags;
    }

    @Override  // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // Kind 0 of SwitchAction just calls block and returns Unit, so block runs once each time a
        // drag ends.
        SwitchAction switchAction = new SwitchAction(0, this.block);
        // A new handler is made on each invoke, bound to the current scope, so nothing carries
        // over from an earlier pointer-input session.
        SliderIndexHandler sliderIndexHandler = new SliderIndexHandler(scope, this.config, this.threshold, this.mode, this.onEvent, this.flags);
        Object result =
                DragGestureDetectorKt.detectDragGestures(
                        scope,
                        // The drag's start and cancel do nothing (the library's defaults).
                        offset -> Unit.INSTANCE,
                        switchAction,
                        () -> Unit.INSTANCE,
                        sliderIndexHandler,
                        continuation);
        // The suspension marker is passed on unchanged. Any other result becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
