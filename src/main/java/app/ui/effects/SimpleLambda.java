package app.ui.effects;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import b3.Shape;

import functions.BinaryFunction;

import n1.ModifierChain;

/**
 * Replays RemainingTimeLabel with the captured style, position, duration, color and shape.
 */
public final class SimpleLambda implements BinaryFunction {
    public final Shape shape;
    public final long position;
    public final long duration;
    public final long color;
    public final ModifierChain style;

    public SimpleLambda(ModifierChain style, long j, long j2, long j3, Shape shape, int bodyFlags) {
        this.style = style;
        this.shape = shape;
        this.position = j;
        this.duration = j2;
        this.color = j3;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // No flags are stored here, so the changed value is built from the constant 1 alone.
        int changed = Coroutines.updateChangedFlags(1);
        ModifierChain modifierChain = this.style;
        Shape shape = this.shape;
        AlbumCoverKt.RemainingTimeLabel(modifierChain, this.position, this.duration, this.color, shape, p1, changed);
        return Unit.INSTANCE;
    }
}
