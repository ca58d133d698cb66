package app.compose3;

import app.graphics2.Brush;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.support.AppHelpers;

import app.types.Unit;

import functions.BinaryFunction;

/**
 * Holds every argument of ColoredIconWithLabel so the call can be repeated with the same values
 * and a fresh composer.
 */
public final class ProgressContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final int iconRes;
    public final String label;
    public final float size;
    public final float stroke;
    public final Brush brush;
    public final long startMillis;
    public final long endMillis;
    public final int changed;

    public ProgressContent(
            ModifierChain modifier,
            int iconRes,
            String label,
            float size,
            float stroke,
            Brush brush,
            long startMillis,
            long endMillis,
            int changed
    ) {

        this.modifier = modifier;
        this.iconRes = iconRes;
        this.label = label;
        this.size = size;
        this.stroke = stroke;
        this.brush = brush;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.changed = changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 is set before conversion, so 6 becomes 7. The incoming Integer is only cast and
        // null-checked, and its value is ignored.
        int i = this.changed | 1;
        int updated = Coroutines.updateChangedFlags(i);

        AppHelpers.ColoredIconWithLabel(
                this.modifier,
                this.iconRes,
                this.label,
                this.size,
                this.stroke,
                this.brush,
                this.startMillis,
                this.endMillis,
                composer,
                updated
        );
        return Unit.INSTANCE;
    }
}
