/*
 * Wraps an upstream Flow so that every collection routes its values through a SettingsFlowMapper
 * that wraps the downstream collector, with the mapper kind picked from this wrapper's kind.
 * collect builds a new mapper on each call, hands it to upstream.collect together with the
 * caller's continuation, then returns either the suspension marker or Unit.INSTANCE. Apart from
 * the two final fields, nothing is kept between calls.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * kind is fixed at construction, so every collection of one instance builds mappers of the same
 * kind.
 */
public final class IndexedFlowWrapper implements Flow<Object> {
    // Selects the collector that wraps the downstream one.
    public final int kind;
    /**
     * Collected once per call to collect, always through a mapper and never straight into the
     * downstream collector.
     */
    public final Flow upstream;

    /**
     * kind is not checked; any int is accepted, and values outside 0 to 19 fall to the default
     * branch.
     */
    public IndexedFlowWrapper(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    /**
     * completion is passed through unchanged, so a suspension inside upstream.collect suspends
     * this call too, and the caller's continuation is the one resumed.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        // Raw return of upstream.collect, inspected only to tell a suspension apart from
        // completion.
        Object outcome;
        // A local rather than a field, so each collection gets its own mapper instance wrapping
        // that call's collector.
        FlowCollector mapped;
        // kind is not the wrapper's own kind. Values 0 to 15 pass through as they are, 16 to 19
        // become 20 to 23, and every other value, including negatives, becomes 25. Mapper kinds
        // 16 to 19 and 24 are never built here.
        switch (this.kind) {
            case 0:
                // The collector handed in is wrapped, not replaced; the mapper stands between
                // upstream and the downstream collector.
                mapped = new SettingsFlowMapper(collector, 0);
                outcome = this.upstream.collect(mapped, completion);
                // An identity check: when upstream suspends, the marker must reach the caller
                // unchanged so the coroutine can be resumed later.
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    // Upstream finished without suspending; its return value is dropped and
                    // Unit.INSTANCE is returned, as Flow.collect's result is Unit.
                    return Unit.INSTANCE;
                }
            // Kinds 1 to 15 repeat case 0's three steps with only the mapper kind changed, so any
            // change to the suspension handling must be made in every branch.
            case 1:
                mapped = new SettingsFlowMapper(collector, 1);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 2:
                mapped = new SettingsFlowMapper(collector, 2);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 3:
                mapped = new SettingsFlowMapper(collector, 3);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 4:
                mapped = new SettingsFlowMapper(collector, 4);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 5:
                mapped = new SettingsFlowMapper(collector, 5);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 6:
                mapped = new SettingsFlowMapper(collector, 6);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 7:
                mapped = new SettingsFlowMapper(collector, 7);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 8:
                mapped = new SettingsFlowMapper(collector, 8);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 9:
                mapped = new SettingsFlowMapper(collector, 9);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 10:
                mapped = new SettingsFlowMapper(collector, 10);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 11:
                mapped = new SettingsFlowMapper(collector, 11);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 12:
                mapped = new SettingsFlowMapper(collector, 12);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 13:
                mapped = new SettingsFlowMapper(collector, 13);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 14:
                mapped = new SettingsFlowMapper(collector, 14);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            // Last case whose mapper kind equals its own; from 16 on, the kinds differ.
            case 15:
                mapped = new SettingsFlowMapper(collector, 15);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            // Here the mapper kind is this.kind plus four, e.g. 16 gives 20 and 19 gives 23; a new
            // case for kind 20 or above must sit before default, which otherwise catches it.
            case 16:
                mapped = new SettingsFlowMapper(collector, 20);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 17:
                mapped = new SettingsFlowMapper(collector, 21);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            case 18:
                mapped = new SettingsFlowMapper(collector, 22);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            // Highest kind with its own case; mapper kind 23 is the top of the shifted range.
            case 19:
                mapped = new SettingsFlowMapper(collector, 23);
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
            default:
                // Kind 20 and up builds mapper kind 25. No kind in this switch builds 24.
                mapped = new SettingsFlowMapper(collector, 25);
                // Returns the same way as the numbered cases, so a caller cannot tell from the
                // result which mapper kind ran.
                outcome = this.upstream.collect(mapped, completion);
                if(outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                else {
                    return Unit.INSTANCE;
                }
        }
    }
}
