package app.chart;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.coroutines2.CoroutineSingletons;
import app.flow3.GestureDetector;
import app.journey3.ScreenLambda;
import app.types.Unit;
import coroutines.Continuation2;
import functions.NullaryFunction;
import functions.UnaryFunction;
import gesture.GestureCallback;
import input.PointerScope;

public final class PointerHandler implements PointerInputEventHandler {
    public final NullaryFunction block;
    public final SliderSettings config;
    public final float threshold;
    public final int mode;
    public final UnaryFunction onEvent;
    public final int flags;

    public PointerHandler(NullaryFunction nullaryFunction, SliderSettings sliderSettings, float threshold, int mode, UnaryFunction unaryFunction, int flags) {
        this.block = nullaryFunction;
        this.config = sliderSettings;
        this.threshold = threshold;
        this.mode = mode;
        this.onEvent = unaryFunction;
        this.flags = flags;
    }

    @Override  // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerScope scope, Continuation2 continuation) {
        // Kind 0 runs block and replaces its result with Unit.
        SwitchAction switchAction = new SwitchAction(0, this.block);
        SliderIndexHandler sliderIndexHandler = new SliderIndexHandler(scope, this.config, this.threshold, this.mode, this.onEvent, this.flags);
        Object result =
                GestureDetector.detectGestures(
                        scope,
                        new ScreenLambda(4),
                        switchAction,
                        new GestureCallback(3),
                        sliderIndexHandler,
                        continuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends, and reports any other
        // completion as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
