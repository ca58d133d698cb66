/*
 * Saves a kind code, a target and a boolean so that a two-argument callback can later run one of
 * five actions. Kinds 0 to 2 and the default call a composable with the saved flag, the cast
 * target and the composer from the first argument. Kind 3, which the LineColors constructor always
 * selects, instead treats the arguments as a draw scope and a size and paints a circle.
 */
package app.backup.ui;

import android.view.Window;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Callable2;
import app.types.Unit;
import app.tracker.ui.AppUtils;
import app.maps2.MapsSupport;
import app.coroutine4.LineDefaults;
import app.coroutine4.LineColors;

import drawing.ContentDrawScope;

import functions.BinaryFunction;
import functions.NullaryFunction;

import geometry.Size;

import graphics.DrawScope;

import model.ContentState;

public final class DelegatingLambda implements BinaryFunction {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DelegatingLambda(LineColors target, boolean flag) {
        this.kind = 3;
        this.target = target;
        this.flag = flag;
    }

    public DelegatingLambda(boolean flag, Callable2 target, int field, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    public DelegatingLambda(boolean flag, Object target, int field, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        // Every branch returns Unit.INSTANCE, and only kind 3 reads the second argument.
        switch (this.kind) {
            case 0:
                BackupScreenKt
                        .DismissibleDialog(
                                this.flag,
                                (NullaryFunction) target,
                                (Composer) obj0, Coroutines
                                        .changedFlags(49));
                return Unit.INSTANCE;
            case 1:
                ContentDrawScope.Render(
                        (ContentState) target,
                        this.flag,
                        (Composer) obj0, Coroutines
                                .changedFlags(1));
                return Unit.INSTANCE;
            case 2:
                MapsSupport.Content(
                        this.flag,
                        (BinaryFunction) target,
                        (Composer) obj0, Coroutines
                                .changedFlags(1));
                return Unit.INSTANCE;

            case 3:
                LineColors bLine = (LineColors) this.target;
                DrawScope canvas = (DrawScope) obj0;
                Size size = (Size) obj1;

                LineDefaults defaults = LineDefaults.INSTANCE;

                boolean isRounded = this.flag;
                // The color comes from the saved LineColors, with flag as the first argument and
                // true as the second.
                long color = bLine.color(isRounded, true);
                float thickness = LineDefaults.thickness;
                // The radius is half the line thickness after canvas.toPx, so a thickness that
                // converts to 8 px draws a circle of radius 4; size.packedValue fills the argument
                // after the radius.
                DrawScope.drawCircle(canvas, color, canvas.toPx(thickness) / 2.0F, size.packedValue, null, 120);

                return Unit.INSTANCE;

            default:
                AppUtils.FullscreenEffect(
                        (Window) target,
                        this.flag,
                        (Composer) obj0, Coroutines
                                .changedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
