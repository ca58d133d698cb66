/*
 * EdgeInsets that forwards each side to another EdgeInsets held in a Signal, so replacing the
 * signal's value changes what every later call returns without replacing this object. Each call
 * reads the signal afresh and nothing is cached. The held value must be an EdgeInsets, or the cast
 * fails.
 */
package app.menu;

import app.geometry.Density;
import app.geometry.Direction;
import app.state.Coroutines;
import app.state.Signal;
import app.ui3.EdgeInsets;

public final class StateDelegatingMeasurePolicy implements EdgeInsets {
    public final Signal delegate;

    public StateDelegatingMeasurePolicy(EdgeInsets measurePolicy) {
        this.delegate = Coroutines.signalOf(measurePolicy);
    }

    @Override
    public final int left(Density density, Direction direction) {
        return ((EdgeInsets) this.delegate.getValue()).left(density, direction);
    }

    @Override
    public final int top(Density density) {
        return ((EdgeInsets) this.delegate.getValue()).top(density);
    }

    @Override
    public final int right(Density density, Direction direction) {
        return ((EdgeInsets) this.delegate.getValue()).right(density, direction);
    }

    @Override
    public final int bottom(Density density) {
        return ((EdgeInsets) this.delegate.getValue()).bottom(density);
    }
}
