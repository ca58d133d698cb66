/*
 * Compose content function that draws AlbumCoverStateful from the stored value, dimension, enabled
 * flag and font weight. It adds two inputs worked out at each composition: the dial's base scale,
 * and a left flag taken from the layout type.
 */
package ui.gesture;

import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import app.ui.effects.AlbumCoverKt;

/**
 * Draws the album cover only while visible. When hidden, only the startReplaceGroup call with the other constant
 * runs.
 */
public final class HighlightContent implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Dp dp;
    public final DialLayoutParams layoutParams;
    public final FontWeight shape;
    public final SpeedometerLayoutType layoutType;
    public final float value;
    public final boolean enabled;
    public final boolean visible;

    public HighlightContent(boolean visible, DialLayoutParams dialLayoutParams, SpeedometerLayoutType speedometerLayoutType, float value, Dp dp, boolean enabled, FontWeight shape) {
        this.visible = visible;
        this.layoutParams = dialLayoutParams;
        this.layoutType = speedometerLayoutType;
        this.value = value;
        this.dp = dp;
        this.enabled = enabled;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body is skipped only when the low two bits of changed are 2; in that case
        // skipToGroupEnd replaces the whole branch.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (this.visible) {
                composer.startReplaceGroup(-1939556535);
                // The base scale is read from the layout params on every composition rather than
                // kept in a field, so it follows the params' current value.
                float baseScale = this.layoutParams.getBaseScale();
                SpeedometerLayoutType speedometerLayoutType = this.layoutType;
                SpeedometerLayoutType speedometerLayoutType2 = SpeedometerLayoutType.LEFT;
                // isLeft is true only for SpeedometerLayoutType.LEFT; every other layout type
                // passes false.
                boolean isLeft = speedometerLayoutType == speedometerLayoutType2;
                AlbumCoverKt.AlbumCoverStateful(null, this.value, baseScale, this.dp, this.enabled, false, this.shape, isLeft, null, composer, 1572864, 289);
            } else {
                // Each branch passes its own group key, and both branches end with the same
                // endReplaceGroup call.
                composer.startReplaceGroup(-1944286701);
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
