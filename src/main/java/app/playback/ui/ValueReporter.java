package app.playback.ui;

import app.state.FloatStateHolder;
import app.types.Unit;

import functions.NullaryFunction;
import functions.UnaryFunction;

/**
 * Forwards the state's current float to callback. The value is read on each invocation, not at
 * construction, and every kind behaves alike.
 */
public final class ValueReporter implements NullaryFunction {
    public final int kind;
    public final UnaryFunction callback;
    public final FloatStateHolder state;

    public ValueReporter(UnaryFunction callback, FloatStateHolder state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Float value = this.state.getFloatValue();
                this.callback.invoke(value);
                break;
            }
            default: {
                Float value = this.state.getFloatValue();
                this.callback.invoke(value);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
