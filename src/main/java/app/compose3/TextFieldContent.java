/*
 * Captures the arguments of one ActivityUtils.StatsRow call, including four label strings, and
 * replays that call with the Composer passed to invoke, always returning Unit.INSTANCE.
 */
package app.compose3;

import app.graphics2.Brush;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.support.ActivityUtils;

import app.types.Unit;

import functions.BinaryFunction;

public final class TextFieldContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final float alpha;
    public final String label1;
    public final String label2;
    public final String label3;
    public final String label4;
    public final Brush brush;
    public final int changed;

    public TextFieldContent(
            ModifierChain modifier,
            float alpha,
            String label1,
            String label2,
            String label3,
            String label4,
            Brush brush,
            int changed
    ) {

        this.modifier = modifier;
        this.alpha = alpha;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.brush = brush;
        this.changed = changed;
    }

    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Integer and discarded, so any other type there throws
        // ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 is set before updateChangedFlags; changed = 0 becomes 1.
        int i = this.changed | 1;
        int updated = Coroutines.updateChangedFlags(i);

        // The four labels are all Strings, so their order here alone decides which text lands in
        // which slot.
        ActivityUtils.StatsRow(
                this.modifier,
                this.alpha,
                this.label1,
                this.label2,
                this.label3,
                this.label4,
                this.brush,
                composer,
                updated
        );
        return Unit.INSTANCE;
    }
}
