/*
 * Stores every argument of one JsonUtils.drawValueLabels call so the call can run again when a
 * Composer is supplied. invoke casts its first argument to Composer and reworks the two stored
 * changed masks through updateChangedFlags. It then forwards all stored fields, the composer, both
 * masks and flags in constructor order, and always returns Unit.INSTANCE.
 */
package app.compose3;

import app.graphics2.Brush;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.support.JsonUtils;

import app.types.Unit;

import functions.BinaryFunction;

public final class ButtonContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final boolean enabled;
    public final int count;
    public final String text1;
    public final String text2;
    public final String text3;
    public final float size1;
    public final float size2;
    public final float size3;
    public final Brush brush1;
    public final Brush brush2;
    public final long startMillis;
    public final long endMillis;
    /**
     * changed1 and changed2 are bit masks reworked on every invoke, while flags is forwarded
     * unchanged.
     */
    public final int changed1;
    public final int changed2;
    public final int flags;

    public ButtonContent(
            ModifierChain modifier,
            boolean enabled,
            int count,
            String text1,
            String text2,
            String text3,
            float size1,
            float size2,
            float size3,
            Brush brush1,
            Brush brush2,
            long startMillis,
            long endMillis,
            int changed1,
            int changed2,
            int flags
    ) {

        this.modifier = modifier;
        this.enabled = enabled;
        this.count = count;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.size1 = size1;
        this.size2 = size2;
        this.size3 = size3;
        this.brush1 = brush1;
        this.brush2 = brush2;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Integer and then ignored, so anything other than an
        // Integer there throws ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Only the first mask gets bit 0 set before the update; for example, changed1 = 6 becomes
        // 7, while changed2 goes in as stored.
        int i = this.changed1 | 1;
        int updated1 = Coroutines.updateChangedFlags(i);
        int updated2 = Coroutines.updateChangedFlags(this.changed2);

        // Many neighbouring parameters share a type (three Strings, three floats, two Brushes, two
        // longs), so a swapped pair here would still compile but would pass the wrong values.
        JsonUtils.drawValueLabels(
                this.modifier,
                this.enabled,
                this.count,
                this.text1,
                this.text2,
                this.text3,
                this.size1,
                this.size2,
                this.size3,
                this.brush1,
                this.brush2,
                this.startMillis,
                this.endMillis,
                composer,
                updated1,
                updated2,
                this.flags
        );
        return Unit.INSTANCE;
    }
}
