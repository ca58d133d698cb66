/*
 * Reads one number from a lazy list's state on each call, chosen by the index given at
 * construction.
 */
package app.journey3;

import functions.NullaryFunction;

import lazy.LazyListState;

import app.state.LayoutNode;

public final class ValueProvider implements NullaryFunction {
    public final int index;
    public final LazyListState list;

    public ValueProvider(LazyListState lazyListState, int index) {
        this.index = index;
        this.list = lazyListState;
    }

    @Override
    public final Object invoke() {
        // Any non-zero index returns getScrollOffset(). Index 0 instead reads the int value of the
        // scroll position's indexState, which must be a LayoutNode.
        if (index != 0) {
            return list.getScrollOffset();
        }
        return ((LayoutNode) list.scrollPosition.indexState).getIntValue();
    }
}
