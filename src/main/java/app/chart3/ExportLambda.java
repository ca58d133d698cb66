/*
 * Stores the arguments for an EV gauge draw so the draw can be run later as a two-argument
 * function. Invoking it with a Composer and an Integer calls JsonUtils.drawEvGauge with the stored
 * values and returns Unit.
 */
package app.chart3;

import functions.BinaryFunction;

import modifier.ModifierChain;

import app.layout.params.EvSpeedometerLayoutParams;

import app.state.Composer;
import app.state.Coroutines;

import app.support.JsonUtils;

import app.types.Unit;

public final class ExportLambda implements BinaryFunction {
    public final ModifierChain scope;
    public final EvSpeedometerLayoutParams sink;
    public final boolean flagged;
    public final long time;
    public final int count;

    public ExportLambda(ModifierChain scope, EvSpeedometerLayoutParams sink, boolean flagged, long time, int count) {
        this.scope = scope;
        this.sink = sink;
        this.flagged = flagged;
        this.time = time;
        this.count = count;
    }

    @Override
    public final Object invoke(Object emitter, Object c2) {
        Composer composer = (Composer) emitter;
        ((Integer) c2).getClass();
        // The Integer argument is only cast. The flags come from the stored count with bit 0 set,
        // for example 6 becomes 7.
        JsonUtils.drawEvGauge(scope, sink, flagged, time, composer, Coroutines.updateFlags(count | 1));
        return Unit.INSTANCE;
    }
}
