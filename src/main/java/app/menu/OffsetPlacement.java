/*
 * Placement callback that places one DrawTarget shifted back by a fixed offset along one axis.
 * Mode 0 moves it up by the offset, and any other mode moves it left.
 */
package app.menu;

import compose.DrawScope;
import compose.DrawTarget;
import functions.UnaryFunction;
import app.types.Unit;

public final class OffsetPlacement implements UnaryFunction {
    public final int mode;
    public final DrawTarget state;
    public final int offset;

    public OffsetPlacement(int offset, int mode, DrawTarget placeable) {
        this.mode = mode;
        this.state = placeable;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        // Example: an offset of 12 places the target at (0, -12) in mode 0 and at (-12, 0)
        // otherwise. The callback always returns Unit.
        switch (this.mode) {
            case 0:
                int vertical = this.offset;
                DrawScope.place(drawScope, this.state, 0, -vertical);
                break;
            default:
                int horizontal = this.offset;
                DrawScope.place(drawScope, this.state, -horizontal, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
