/*
 * Stands for many small updates to one MutableStateHolder, each chosen by the kind fixed at
 * construction. Most kinds write a constant Boolean. The others clear the holder, store Unit or a
 * new StateHolderBox, return its value, or run it as a builder function. Instances built on the
 * same holder act on the same state, so the order in which they run decides the final value.
 */
package app.maps;

import app.coroutine4.StateHolderBox;
import app.state.MutableStateHolder;
import app.types.Unit;

import functions.NullaryFunction;
import functions.UnaryFunction;

import x0.ContentBuilder;

public final class FlagSetterLambda implements NullaryFunction {
    /**
     * Values 0 to 28 have their own case; any other value takes the default branch.
     */
    public final int kind;
    public final MutableStateHolder state;

    public FlagSetterLambda(MutableStateHolder mutableStateHolder, int i) {
        this.kind = i;
        this.state = mutableStateHolder;
    }

    @Override // functions.NullaryFunction
    public final Object invoke() {
        // Assigned only in kind 20.
        ContentBuilder builder;
        // Returned by every kind except 16 and 20, which return the holder's value and a filled
        // ContentBuilder.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                return unit;
            case 1:
                // Writes TRUE only when the current value is FALSE, so a holder that is already
                // TRUE is not written again. The value must be a non-null Boolean, or the cast or
                // the unboxing throws.
                if (!((Boolean) this.state.getValue()).booleanValue()) {
                    this.state.setValue(Boolean.TRUE);
                }
                return unit;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 13:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                this.state.setValue(Unit.INSTANCE);
                return unit;
            case 15:
                // Read the current value before replacing it.
                this.state.getValue();
                this.state.setValue(new StateHolderBox());
                return unit;
            case 16:
                // The only kind that changes nothing: it returns the holder's current value
                // instead of Unit.
                return this.state.getValue();
            case 17:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 18:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 19:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 20:
                // The holder must contain a UnaryFunction. That function is applied to a fresh
                // ContentBuilder, and the builder is returned after it has been filled.
                builder = new ContentBuilder();
                ((UnaryFunction) this.state.getValue()).invoke(builder);
                return builder;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 23:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 25:
                this.state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 27:
                this.state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                this.state.setValue(Boolean.TRUE);
                return unit;
            default:
                // Any kind outside 0 to 28, such as 29 or -1, sets TRUE.
                this.state.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
