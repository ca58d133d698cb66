/*
 * Composable body that turns a numeric list entry into a label: the entry at indexState is
 * formatted by CommonUtils.formatDecimal and followed by a × sign. indexState is read during
 * composition, so changing it recomposes the label.
 */
package app.journey;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import app.ui6.CommonUtils;
import javacompose.JavaCompose;
import kotlin.jvm.functions.Function2;
import java.util.List;

/**
 * Composable body that shows the list entry selected by indexState as a text label. Both branches
 * are identical.
 */
public final class ZoomLabelComposable implements Function2<Object, Object, Object> {
    public final int kind;
    public final List values;
    public final MutableIntState indexState;

    public ZoomLabelComposable(List list, MutableIntState indexState, int i) {
        this.kind = i;
        this.values = list;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // When bits 0–1 of the changed flags equal 2, shouldExecute may skip the body. For
                // example, with changed = 2, (2 & 3) != 2 is false. When it skips, skipToGroupEnd
                // keeps the composer's group position in step.
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    // The entry must be a Number, and indexState must be a valid list index, or
                    // the cast or get throws.
                    float floatValue = ((Number) this.values.get(this.indexState.getIntValue())).floatValue();
                    JavaCompose.text(CommonUtils.formatDecimal(0, 1, floatValue).concat("×"), composer);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (!composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    float floatValue2 = ((Number) this.values.get(this.indexState.getIntValue())).floatValue();
                    JavaCompose.text(CommonUtils.formatDecimal(0, 1, floatValue2).concat("×"), composer2);
                }
                return Unit.INSTANCE;
        }
    }
}
