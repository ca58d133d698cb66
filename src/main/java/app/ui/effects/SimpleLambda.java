/*
 * Keeps a modifier, three longs and a FontWeight for RemainingTimeLabel, and calls it with them
 * whenever invoked with a Composer, returning Unit.
 */
package app.ui.effects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class SimpleLambda implements Function2<Object, Object, Object> {
    public final FontWeight shape;
    public final long position;
    public final long duration;
    public final long color;
    public final Modifier style;

    /**
     * The three longs are stored as position, duration and color, in that order.
     */
    public SimpleLambda(Modifier style, long j, long j2, long j3, FontWeight shape, int bodyFlags) {
        this.style = style;
        this.shape = shape;
        this.position = j;
        this.duration = j2;
        this.color = j3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flag word always comes from the constant 1, so it does not depend on any stored
        // value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        Modifier modifierChain = this.style;
        FontWeight shape = this.shape;
        AlbumCoverKt.RemainingTimeLabel(modifierChain, this.position, this.duration, this.color, shape, p1, changed);
        return Unit.INSTANCE;
    }
}
