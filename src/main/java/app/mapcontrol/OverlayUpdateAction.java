/*
 * Holds the arguments for CommonUtils.AnimatedIconText and repeats that call with them whenever it
 * is invoked with a composer, so the animated icon text can be composed again later. All fields
 * are final, and each call differs only in the composer supplied.
 */
package app.mapcontrol;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.ui6.CommonUtils;
import ui.shape.Shape;
import functions.BinaryFunction;
import ui.modifier.ModifierChain;

/**
 * Composable lambda that re-invokes {@link CommonUtils#AnimatedIconText} with the captured arguments.
 */
public final class OverlayUpdateAction implements BinaryFunction {

    public final ModifierChain viewport;
    public final boolean visible;
    public final String title;
    public final String subtitle;
    public final boolean compact;
    public final float scale;
    public final Shape density;
    public final int startX;
    public final int startY;

    public OverlayUpdateAction(
        ModifierChain viewport,
        boolean visible,
        String title,
        String subtitle,
        boolean compact,
        float scale,
        Shape density,
        int startX,
        int startY
    ) {
        this.viewport = viewport;
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
        this.compact = compact;
        this.scale = scale;
        this.density = density;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p2 only has to be a non-null Integer, or its cast throws; its value is unused.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 of startX is forced on before updateChangedFlags, so a startX of 0 sends 1; startY
        // is passed unchanged.
        CommonUtils.AnimatedIconText(
            viewport,
            visible,
            title,
            subtitle,
            compact,
            scale,
            density,
            composer,
            Coroutines.updateChangedFlags(startX | 1),
            startY
        );
        return Unit.INSTANCE;
    }
}
