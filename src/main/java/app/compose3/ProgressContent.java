/*
 * Holds the arguments of one AppHelpers.ColoredIconWithLabel call and replays it with the Composer
 * passed to invoke, then returns Unit.INSTANCE. It works on Compose's own Composer and Modifier
 * types and keeps a single changed mask.
 */
package app.compose3;

import app.fonts.CustomFont;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.support.AppHelpers;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ProgressContent implements Function2<Object, Object, Object> {

    public final Modifier modifier;
    public final int iconRes;
    public final String label;
    public final float size;
    public final float stroke;
    public final CustomFont brush;
    public final long startMillis;
    public final long endMillis;
    public final int changed;

    public ProgressContent(
            Modifier modifier,
            int iconRes,
            String label,
            float size,
            float stroke,
            CustomFont brush,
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
        // The second argument is cast to Integer and then ignored, so any other type there throws
        // ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 is set before Compose's updateChangedFlags reworks the mask; changed = 0 becomes
        // 1, and an odd value such as 5 stays 5.
        int i = this.changed | 1;
        int updated = RecomposeScopeImplKt.updateChangedFlags(i);

        // size and stroke are both floats, and startMillis and endMillis both longs, so only this
        // order keeps each value in its place.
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
