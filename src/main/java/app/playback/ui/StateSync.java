/*
 * Copies the high 32 bits of an IntPair into a float state holder. Kind 0 writes every time. Any
 * other kind skips the write when the value is equal to what is stored.
 */
package app.playback.ui;

import app.state.FloatStateHolder;
import app.types.Unit;

import functions.UnaryFunction;

import geometry.IntPair;

public final class StateSync implements UnaryFunction {
    public final int kind;
    public final FloatStateHolder state;

    public StateSync(FloatStateHolder state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object packed) {
        int kind = this.kind;
        IntPair pair = (IntPair) packed;
        switch (kind) {
            case 0: {
                // The high half is taken as a signed int and widened to float. For example, 300
                // becomes 300.0f. Ints larger than 16,777,216 in magnitude may round when widened.
                float value = (int) (pair.packedValue >> 32);
                this.state.setFloatValue(value);
                return Unit.INSTANCE;
            }
            default: {
                float value = (int) (pair.packedValue >> 32);
                final FloatStateHolder state = this.state;
                // Only write when the value actually changed
                if (value != state.getFloatValue()) {
                    state.setFloatValue(value);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
