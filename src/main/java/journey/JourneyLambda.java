/*
 * Stores a modifier, ratio, graphics mode and duration so an elapsed-time text draw can be run
 * later as a two-argument function. Invoking it with a Composer and an Integer calls
 * TrackerComposables.elapsedTimeText and returns Unit.
 */
package journey;

import functions.BinaryFunction;

import graphics.GraphicsMode;

import modifier.ModifierChain;

import app.state.Composer;
import app.state.Coroutines;

import app.support.TrackerComposables;

import app.types.Unit;

public final class JourneyLambda implements BinaryFunction {
    public final ModifierChain state;
    public final float ratio;
    public final GraphicsMode mode;
    public final long duration;

    /**
     * The flags parameter is accepted but not stored.
     */
    public JourneyLambda(ModifierChain state, float ratio, GraphicsMode mode, long duration, int flags) {
        this.state = state;
        this.ratio = ratio;
        this.mode = mode;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The flags are always built from the constant 1, whatever value was passed to the
        // constructor.
        TrackerComposables.elapsedTimeText(state, ratio, mode, duration, composer, Coroutines.updateFlags(1));
        return Unit.INSTANCE;
    }
}
