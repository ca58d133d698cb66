/*
 * Stores the arguments of an AlbumCover call so it can be run again given only a Composer. invoke
 * passes the seventeen stored values back in AlbumCover's parameter order, adds two flag words
 * derived from the stored flags, and returns Unit.
 */
package app.ui.effects;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.unit.Dp;

import java.util.List;

import androidx.compose.ui.Modifier;

public final class ImageTextLambda implements Function2<Object, Object, Object> {
    public final String label;
    public final String description;
    public final long position;
    public final long duration;
    public final boolean isPlaying;
    public final boolean isLoading;
    public final boolean showLabels;
    public final FontWeight shape;
    public final boolean showShadow;
    public final int changedFlags;
    public final int changedFlagsTwo;
    public final float height;
    public final float width;
    public final Dp font;
    public final List items;
    public final long offset;
    public final long limit;
    public final Bitmap bitmap;
    public final Modifier style;

    /**
     * Parameters arrive in the order AlbumCover takes them, not the order the fields are declared.
     * invoke relies on that order.
     */
    public ImageTextLambda(Modifier style, float width, float height, Dp dp, List list, long j, long j2, Bitmap bitmap, String label, String description, long j3, long j4, boolean z, boolean z2, boolean z3, FontWeight shape, boolean z4, int changed, int changedTwo) {
        this.style = style;
        this.width = width;
        this.height = height;
        this.font = dp;
        this.items = list;
        this.offset = j;
        this.limit = j2;
        this.bitmap = bitmap;
        this.label = label;
        this.description = description;
        this.position = j3;
        this.duration = j4;
        this.isPlaying = z;
        this.isLoading = z2;
        this.showLabels = z3;
        this.shape = shape;
        this.showShadow = z4;
        this.changedFlags = changed;
        this.changedFlagsTwo = changedTwo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is ORed into the first flag word only, then each word is passed through
        // updateChangedFlags. For example, a stored 0 enters as 1, while the second word enters as
        // stored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changedTwo = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsTwo);
        // Several neighbours share a type: width and height, offset and limit, label and
        // description, position and duration. Swapping any pair would compile but change what is
        // drawn.
        AlbumCoverKt.AlbumCover(this.style, this.width, this.height, this.font, this.items, this.offset, this.limit, this.bitmap, this.label, this.description, this.position, this.duration, this.isPlaying, this.isLoading, this.showLabels, this.shape, this.showShadow, p1, changed, changedTwo);
        return Unit.INSTANCE;
    }
}
