/*
 * Captures the arguments of AlbumCoverStateful, including its view model, so the cover can be
 * composed again from a Composer alone. invoke forwards them in parameter order with two flag
 * words and returns Unit.
 */
package app.ui.effects;

import app.media.LegacyMediaViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.Modifier;

public final class TextLambda implements Function2<Object, Object, Object> {
    public final FontWeight shape;
    public final float width;
    public final float height;
    public final Dp cornerRadius;
    public final boolean enabled;
    public final boolean animated;
    public final boolean rounded;
    public final int changedFlags;
    public final LegacyMediaViewModel viewModel;
    public final int defaultFlags;
    public final Modifier style;

    /**
     * shape comes before the third boolean both here and in the call below. z, z2 and z3 become
     * enabled, animated and rounded.
     */
    public TextLambda(Modifier style, float f, float f2, Dp dp, boolean z, boolean z2, FontWeight shape, boolean z3, LegacyMediaViewModel legacyMediaViewModel, int i, int i2) {
        this.style = style;
        this.width = f;
        this.height = f2;
        this.cornerRadius = dp;
        this.enabled = z;
        this.animated = z2;
        this.rounded = z3;
        this.changedFlags = i;
        this.viewModel = legacyMediaViewModel;
        this.shape = shape;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets the low bit and normalization. defaultFlags is passed on
        // unchanged; for example, 6 stays 6.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Modifier modifierChain = this.style;
        float f = this.width;
        float f2 = this.height;
        Dp dp = this.cornerRadius;
        boolean z = this.enabled;
        boolean z2 = this.animated;
        boolean z3 = this.rounded;
        FontWeight shape = this.shape;
        LegacyMediaViewModel legacyMediaViewModel = this.viewModel;
        AlbumCoverKt.AlbumCoverStateful(modifierChain, f, f2, dp, z, z2, shape, z3, legacyMediaViewModel, p1, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
