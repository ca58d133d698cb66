/*
 * A suspend lambda with two modes, chosen by kind, and neither mode ever suspends. Kind 0 is built
 * from a TrackInfoViewModel and a state holder. It publishes the id of the holder's current
 * JourneySummary, or null, into the view model's mutableTrack. Kind 1 is built from a set of
 * activity type strings. Its create stores the Optional2 receiver in value, and invokeSuspend
 * returns a Boolean computed from the names of the receiver's map keys. invoke always builds a
 * fresh instance through create and runs it at once.
 */
package app.historydetail;

import app.coroutine2.SuspendLambda;

import app.continuation.Continuation2;

import app.coroutines2.CoroutineSingletons;

import app.collections.CollectionsKt;

import app.datastore.DataStoreKeys;

import app.optional.Optional2;

import app.optional.OptionalItem;

import app.scheduling.CoroutineScope;

import app.state.MutableStateHolder;

import app.types.Unit;

import functions.BinaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import luo.gpstracker.db.entity.JourneySummary;

public final class JourneyIdCollector extends SuspendLambda implements BinaryFunction {

    /**
     * For kind 0, value holds the view model, set by the constructor. For kind 1, it holds the
     * Optional2 receiver, set only by create, so an instance from the second constructor must go
     * through create before invokeSuspend.
     */
    public Object value;
    public final Object source;
    /**
     * kind is 0 from the first constructor and 1 from the second, and never changes after that.
     */
    public final int kind;

    public JourneyIdCollector(TrackInfoViewModel repository, MutableStateHolder state, Continuation2 continuation) {
        super(2, continuation);
        this.kind = 0;
        this.value = repository;
        this.source = state;
    }

    public JourneyIdCollector(Set<String> activityTypes, Continuation2 continuation) {
        super(2, continuation);
        this.kind = 1;
        this.source = activityTypes;
    }

    @Override
    public final Continuation2 create(Object receiver, Continuation2 completion) {
        switch (kind) {
            // Kind 0 ignores the receiver and only copies the view model and state into the new
            // instance.
            case 0:
                return new JourneyIdCollector((TrackInfoViewModel) value, (MutableStateHolder) source, completion);

            default: {
                JourneyIdCollector collector = new JourneyIdCollector((Set) source, completion);
                collector.value = receiver;
                return collector;
            }
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Kind 0 discards invokeSuspend's result and returns Unit.INSTANCE, while kind 1 returns
        // invokeSuspend's Boolean.
        switch (kind) {
            case 0: {
                JourneyIdCollector collector = (JourneyIdCollector) create((CoroutineScope) receiver, (Continuation2) completion);
                Unit unit = Unit.INSTANCE;
                collector.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((JourneyIdCollector) create((Optional2) receiver, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(result);
                TrackInfoViewModel viewModel = (TrackInfoViewModel) value;
                MutableStateHolder summaryState = (MutableStateHolder) source;

                JourneySummary summary = (JourneySummary) summaryState.getValue();

                // A null summary in the state makes mutableTrack null as well.
                Long id;
                if (summary != null) {
                    id = Long.valueOf(summary.getId());
                } else {
                    id = null;
                }

                viewModel.mutableTrack.setValue(id);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(result);
                // Collects the name of every key in the receiver's map, in iteration order, into a
                // list; repeated names are kept.
                Iterable mapIterable = (Iterable) ((Optional2) value).getMap().keySet();

                // The initial capacity comes from collectionSizeOrDefault, with 10 as the fallback
                // argument.
                ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(mapIterable, 10));
                Collection listCollection = (Collection) list;
                Iterator iterator = mapIterable.iterator();
                while (iterator.hasNext()) {
                    OptionalItem optionalItem = (OptionalItem) iterator.next();
                    listCollection.add(optionalItem.name);
                }

                Set activityTypes = (Set) source;
                LinkedHashSet empty = DataStoreKeys.EMPTY;

                boolean isFiltered = true;
                // This is an identity comparison: only the exact DataStoreKeys.EMPTY instance
                // keeps the initial true, and any other empty set goes through the checks below.
                if (activityTypes != empty) {
                    Collection col1 = (Collection) activityTypes;
                    // hasAnyMatch ends up true exactly when the set has at least one element.
                    boolean hasAnyMatch = ((col1.isEmpty() ^ true) && !col1.isEmpty())
                        && col1.iterator().hasNext()
                        && ((Iterator) col1.iterator()).hasNext();

                    // A non-empty set with every type present, or an empty set that is not EMPTY,
                    // leaves the result false.
                    isFiltered = false;
                    if (hasAnyMatch) {
                        Iterable activityTypesIterable = (Iterable) activityTypes;
                        Iterator iter = activityTypesIterable.iterator();
                        // The loop returns true as soon as one activity type is missing from the
                        // names. For example, types {walk, run} with names [walk] give true, while
                        // names [run, walk] give false.
                        while (true) {
                            if (iter.hasNext()) {
                                String activityType = (String) iter.next();
                                Collection collectionCheck = (Collection) list;
                                if (true ^ collectionCheck.contains(activityType)) {
                                    isFiltered = true;
                                    break;
                                }
                                continue;
                            } else {
                                isFiltered = false;
                                break;
                            }
                        }
                    }
                }

                // Result: true for the EMPTY instance, or when some requested type has no matching
                // key name; otherwise false.
                return isFiltered;
            }
        }
    }
}
