package app.journey;

import app.material.TextComposables;
import app.state.Composer;
import app.state.LayoutNode;
import app.types.Unit;
import app.ui6.CommonUtils;
import functions.BinaryFunction;
import java.util.List;

/**
 * Composable body that shows the list entry selected by initIcons as a text label. Both branches
 * are identical.
 */
public final class ZoomLabelComposable implements BinaryFunction {
    public final int startDot;
    public final List addToMap;
    public final LayoutNode initIcons;

    public ZoomLabelComposable(List list, LayoutNode layoutNode, int i) {
        this.startDot = i;
        this.addToMap = list;
        this.initIcons = layoutNode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.startDot) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // When the composer reports there is nothing to run, the group is skipped and no
                // label is drawn.
                if (!composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    composer.skipCurrentGroup();
                } else {
                    // Reads the entry at the current index, so the index must stay within the list
                    // or get throws. The value is shown with a trailing "×".
                    float floatValue = ((Number) this.addToMap.get(this.initIcons.getIndex())).floatValue();
                    TextComposables.text(CommonUtils.formatFloat(floatValue, 0, 1).concat("×"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (!composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    composer2.skipCurrentGroup();
                } else {
                    float floatValue2 = ((Number) this.addToMap.get(this.initIcons.getIndex())).floatValue();
                    TextComposables.text(CommonUtils.formatFloat(floatValue2, 0, 1).concat("×"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                }
                return Unit.INSTANCE;
        }
    }
}
