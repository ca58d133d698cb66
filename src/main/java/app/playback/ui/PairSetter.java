/*
 * Unpacks an IntPair into two LayoutNode values, the high half into first and the low half into
 * second. Kind 0 and any other kind run identical steps.
 */
package app.playback.ui;

import app.state.LayoutNode;
import app.types.Unit;

import functions.UnaryFunction;

import geometry.IntPair;

public final class PairSetter implements UnaryFunction {
    public final int kind;
    public final LayoutNode first;
    public final LayoutNode second;

    public PairSetter(LayoutNode first, LayoutNode second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object packed) {
        int kind = this.kind;
        IntPair pair = (IntPair) packed;
        // The upper 32 bits hold the first value, the lower 32 bits the second
        switch (kind) {
            case 0: {
                // For example, packedValue 0x0000000A00000014 gives firstValue 10 and secondValue
                // 20. The low half is masked before the cast, so a negative second value such as
                // 0xFFFFFFFF comes back as -1.
                int firstValue = (int) (pair.packedValue >> 32);
                this.first.setValue(firstValue);
                int secondValue = (int) (pair.packedValue & 0xFFFFFFFFL);
                this.second.setValue(secondValue);
                break;
            }
            default: {
                int firstValue = (int) (pair.packedValue >> 32);
                this.first.setValue(firstValue);
                int secondValue = (int) (pair.packedValue & 0xFFFFFFFFL);
                this.second.setValue(secondValue);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
