/*
 * Holds the arguments of a ProgressRing call so it can be run again with a Composer. invoke
 * forwards the seven stored values in order, with a flag word derived from the stored one, and
 * returns Unit.
 */
package app.ui.effects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class PaintLambda implements Function2<Object, Object, Object> {
    public final int changedFlags;
    public final long color;
    public final long trackColor;
    public final float strokeWidth;
    public final long duration;
    public final int count;
    public final float progress;
    public final boolean animate;

    /**
     * By position: two colors, stroke width, duration, count, progress, the animate switch, and
     * finally the flag word.
     */
    public PaintLambda(long j, long j2, float f, long j3, int i, float f2, boolean z, int i2) {
        this.color = j;
        this.trackColor = j2;
        this.strokeWidth = f;
        this.duration = j3;
        this.count = i;
        this.progress = f2;
        this.animate = z;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is set before normalizing; for example, a stored 4 enters updateChangedFlags
        // as 5.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        long j = this.color;
        long j2 = this.trackColor;
        AlbumCoverKt.ProgressRing(j, j2, this.strokeWidth, this.duration, this.count, this.progress, this.animate, p1, changed);
        return Unit.INSTANCE;
    }
}
