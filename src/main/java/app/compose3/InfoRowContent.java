/*
 * Keeps all inputs of one CommonUtils.LabeledValueRow call so that call can be replayed later with
 * a Composer. invoke reworks the two changed masks through updateChangedFlags. It then forwards
 * every stored field in constructor order, followed by the composer, both updated masks and flags,
 * and always returns Unit.INSTANCE.
 */
package app.compose3;

import app.graphics2.Brush;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.common.CommonUtils;

import app.types.Unit;

import functions.BinaryFunction;

public final class InfoRowContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final boolean flag;
    public final int count;
    public final String text1;
    public final String text2;
    public final String text3;
    public final float value1;
    public final float value2;
    public final float value3;
    public final Brush brush1;
    public final Brush brush2;
    public final long startMillis;
    public final long endMillis;
    public final boolean enabled;
    /**
     * changed and changed2 are bit masks reworked on every invoke, while flags is forwarded as
     * stored.
     */
    public final int changed;
    public final int changed2;
    public final int flags;

    public InfoRowContent(
            ModifierChain modifier,
            boolean flag,
            int count,
            String text1,
            String text2,
            String text3,
            float value1,
            float value2,
            float value3,
            Brush brush1,
            Brush brush2,
            long startMillis,
            long endMillis,
            boolean enabled,
            int changed,
            int changed2,
            int flags
    ) {

        this.modifier = modifier;
        this.flag = flag;
        this.count = count;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.brush1 = brush1;
        this.brush2 = brush2;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.enabled = enabled;
        this.changed = changed;
        this.changed2 = changed2;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        // p2 is cast to Integer but its value is never read, so a non-Integer second argument
        // throws ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 is set on the first mask only, before the update; for example, changed = 8 becomes
        // 9, while changed2 is passed without that bit.
        int i = this.changed | 1;
        int updated1 = Coroutines.updateChangedFlags(i);
        int updated2 = Coroutines.updateChangedFlags(this.changed2);

        // The order must match LabeledValueRow exactly. There are three Strings, three floats, two
        // Brushes, two longs and two booleans (flag and enabled, far apart), so a swap would
        // compile silently.
        CommonUtils.LabeledValueRow(
                this.modifier,
                this.flag,
                this.count,
                this.text1,
                this.text2,
                this.text3,
                this.value1,
                this.value2,
                this.value3,
                this.brush1,
                this.brush2,
                this.startMillis,
                this.endMillis,
                this.enabled,
                composer,
                updated1,
                updated2,
                this.flags
        );
        return Unit.INSTANCE;
    }
}
