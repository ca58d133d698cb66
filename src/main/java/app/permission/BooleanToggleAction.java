package app.permission;

import app.types.Unit;

import functions.NullaryFunction;
import functions.UnaryFunction;

/**
 * Every kind does the same thing: it passes the negation of the stored value to callback.
 */
public final class BooleanToggleAction implements NullaryFunction {
    public final UnaryFunction callback;
    public final boolean value;
    public final int kind;

    /**
     * The value is fixed at construction, so repeated invocations send the same negated value.
     */
    public BooleanToggleAction(UnaryFunction callback, boolean value, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Boolean z = !value;
                callback.invoke(z);
                break;
            }
            case 1: {
                Boolean z = !value;
                callback.invoke(z);
                break;
            }
            default: {
                Boolean z = !value;
                callback.invoke(z);
            }
        }
        return Unit.INSTANCE;
    }
}
