// Moved out of ActionRunner.java, where R8 had merged it with the music tab's pick of a player app
// (kind 0), which builds there; it waits in build/left-out.txt (group 4): a library lambda (a
// colour eased between two range colours, material3 or foundation).
package app.playback.ui;

import app.coroutine4.ColorRange;
import app.coroutine4.RangeStyle;
import app.types.Unit;

import functions.NullaryFunction;
import functions.UnaryFunction;

import easing.EasingCurve;

import graphics.ColorKt;
import graphics.PaintProvider;

/**
 * Behaviour, and the types expected in target and source, depend on kind; a mismatch fails with
 * ClassCastException on invocation.
 */
public final class ActionRunner implements NullaryFunction {
    public final int kind;
    public final Object target;
    public final Object source;

    public ActionRunner(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                ColorRange range = ((RangeStyle) this.target).size;
                // The fraction is read fresh on each invocation, then eased before the two range
                // colors are blended.
                float fraction = ((Number) ((NullaryFunction) this.source).invoke()).floatValue();
                long start = range.start;
                long end = range.end;
                long color = ColorKt.lerp(start, EasingCurve.curve.transform(fraction), end);
                return new PaintProvider(color);
        }
    }
}
