/*
 * Reads the current value of a FloatState when invoked and hands it, boxed as a Float, to a
 * one-argument callback. Both the kind 0 branch and the default branch perform that same read and
 * call.
 */
package app.playback.ui;

import androidx.compose.runtime.FloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueReporter implements Function0<Object> {
    public final int kind;
    public final Function1 callback;
    public final FloatState state;

    public ValueReporter(Function1 callback, FloatState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The state is read at call time, so the callback gets the latest value rather
                // than one captured at construction.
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
