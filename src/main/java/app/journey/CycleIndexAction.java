package app.journey;

import app.state.LayoutNode;
import app.types.Unit;
import functions.NullaryFunction;
import java.util.List;

/**
 * Moves indexState forward through the list on each call.
 */
public final class CycleIndexAction implements NullaryFunction {
    public final LayoutNode indexState;
    public final int variant;
    public final List removePlayer;

    public CycleIndexAction(List list, LayoutNode layoutNode, int i) {
        this.variant = i;
        this.removePlayer = list;
        this.indexState = layoutNode;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Steps forward and wraps, e.g. with size 3 the index goes 0→1→2→0. An empty list
                // makes the modulo throw ArithmeticException.
                int index = (this.indexState.getIndex() + 1) % this.removePlayer.size();
                LayoutNode layoutNode = this.indexState;
                layoutNode.setIndex(index);
                return Unit.INSTANCE;
            default:
                int index2 = (this.indexState.getIndex() + 1) % this.removePlayer.size();
                LayoutNode layoutNode2 = this.indexState;
                layoutNode2.setIndex(index2);
                return Unit.INSTANCE;
        }
    }
}
