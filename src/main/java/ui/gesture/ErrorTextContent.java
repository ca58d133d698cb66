/*
 * Compose content function that shows WeatherInfo with the stored size and font family when
 * visible or expanded is true, and otherwise emits only an empty replace group under a different
 * key.
 */
package ui.gesture;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;
import app.ui5.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ErrorTextContent implements Function2<Object, Object, Object> {

    public final FontFamily shape;
    public final float size;
    public final boolean visible;
    public final boolean expanded;

    public ErrorTextContent(boolean visible, boolean expanded, float size, FontFamily shape) {
        this.visible = visible;
        this.expanded = expanded;
        this.size = size;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body runs unless the low two bits of changed equal 2, which is the case where the
        // composer may skip. On a skip, skipToGroupEnd keeps the composer's group structure in
        // step.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (this.visible || this.expanded) {
                composer.startReplaceGroup(1838204834);
                ComposeHelpers.WeatherInfo(null, this.size, false, this.shape, null, null, null, composer, 0, 117);
            } else {
                composer.startReplaceGroup(1830491879);
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
