/*
 * Stores the arguments for a range-gauge draw so the draw can be run later as a two-argument
 * function. When invoked with a Composer and an Integer, it passes the stored scope, bounds,
 * layout params, flag and time to GaugeComposables.drawRangeGauge and returns Unit.
 */
package app.chart3;

import anim.GaugeComposables;

import functions.BinaryFunction;

import modifier.ModifierChain;

import app.layout.params.EvSpeedometerLayoutParams;

import app.state.Composer;
import app.state.Coroutines;

import app.types.Unit;

public final class ChartLambda implements BinaryFunction {
    public final ModifierChain scope;
    public final double minValue;
    public final double maxValue;
    public final EvSpeedometerLayoutParams sink;
    public final boolean flagged;
    public final long time;
    public final int count;

    public ChartLambda(ModifierChain scope, double minValue, double maxValue, EvSpeedometerLayoutParams sink, boolean flagged, long time, int count) {
        this.scope = scope;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.sink = sink;
        this.flagged = flagged;
        this.time = time;
        this.count = count;
    }

    @Override
    public final Object invoke(Object emitter, Object c1) {
        // The first argument must be a Composer and the second an Integer, or a ClassCastException
        // is thrown. The Integer's value is never read.
        Composer composer = (Composer) emitter;
        ((Integer) c1).getClass();
        // The stored count has its lowest bit forced on before Coroutines.updateFlags: 4 becomes
        // 5, and 5 stays 5.
        GaugeComposables.drawRangeGauge(scope, minValue, maxValue, sink, flagged, time, composer, Coroutines.updateFlags(count | 1));
        return Unit.INSTANCE;
    }
}
