/*
 * Wraps a Boolean callback and its current value as a no-argument action that flips the value.
 * Invoking it passes the negated value to the callback and returns Unit.
 */
package app.permission;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanToggleAction implements Function0<Unit> {
    public final Function1<Boolean, Unit> callback;
    public final boolean value;
    public final int kind;

    public BooleanToggleAction(Function1<Boolean, Unit> callback, boolean value, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        // All three branches are identical, so every kind gives callback(!value); for example,
        // value true sends false.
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
