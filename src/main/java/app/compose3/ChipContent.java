/*
 * Holds every argument of one TrackerComposables.statsRow call so it can be replayed with a
 * Composer. invoke reworks the two changed masks through updateChangedFlags. It then passes the
 * stored values in constructor order, followed by the composer, both masks and flags, and always
 * returns Unit.INSTANCE.
 */
package app.compose3;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.support.TrackerComposables;

import app.types.Unit;

import functions.BinaryFunction;

public final class ChipContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final float alpha;
    public final float weight;
    public final String label;
    public final long startMillis;
    public final float speed;
    public final String unit;
    public final int count;
    public final float factor;
    public final String name;
    public final int level;
    public final boolean enabled;
    public final boolean visible;
    /**
     * changed and changed2 are bit masks reworked on every invoke, while flags is passed on
     * untouched.
     */
    public final int changed;
    public final int changed2;
    public final int flags;

    public ChipContent(
            ModifierChain modifier,
            float alpha,
            float weight,
            String label,
            long startMillis,
            float speed,
            String unit,
            int count,
            float factor,
            String name,
            int level,
            boolean enabled,
            boolean visible,
            int changed,
            int changed2,
            int flags
    ) {

        this.modifier = modifier;
        this.alpha = alpha;
        this.weight = weight;
        this.label = label;
        this.startMillis = startMillis;
        this.speed = speed;
        this.unit = unit;
        this.count = count;
        this.factor = factor;
        this.name = name;
        this.level = level;
        this.enabled = enabled;
        this.visible = visible;
        this.changed = changed;
        this.changed2 = changed2;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Integer and otherwise unused, so any other type there
        // throws ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Only the first mask gets bit 0 set before the update; for example, changed = 4 becomes
        // 5, and changed2 goes in as stored.
        int i = this.changed | 1;
        int updated1 = Coroutines.updateChangedFlags(i);
        int updated2 = Coroutines.updateChangedFlags(this.changed2);

        // Four floats, three Strings, two ints and two booleans sit among these parameters, so a
        // reordering would compile yet feed wrong values.
        TrackerComposables.statsRow(
                this.modifier,
                this.alpha,
                this.weight,
                this.label,
                this.startMillis,
                this.speed,
                this.unit,
                this.count,
                this.factor,
                this.name,
                this.level,
                this.enabled,
                this.visible,
                composer,
                updated1,
                updated2,
                this.flags
        );
        return Unit.INSTANCE;
    }
}
