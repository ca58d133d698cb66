package app.sensor;

import java.util.function.IntUnaryOperator;

/**
 * Decrements a value but never lets it drop below zero.
 */
public final class ClampedDecrement implements IntUnaryOperator {
    
    public ClampedDecrement() {
        super();
    }
    
    @Override()
    public final int applyAsInt(int current) {
        int decremented = current - 1;
        // Holds a count at zero: 0 maps to 0, and 3 maps to 2.
        return decremented < 0 ? 0 : decremented;
    }
}
