/*
 * Implements many small flow transforms in one suspend-lambda class: kind picks the body, and
 * wrappedValue holds the object that body works on. apply is the entry point. It builds a fresh
 * instance with the same kind and wrappedValue, stores the call's arguments in collector and
 * value, and runs invokeSuspend on it. invokeSuspend is a resumable state machine: label records
 * the next step, and fields carry data across a suspension. It returns COROUTINE_SUSPENDED
 * whenever a called suspend function suspends. Most kinds end by emitting one value or a whole
 * flow to collector, while kind 6 returns a new PagingState instead.
 */
package app.flow2

import android.os.Build
import android.support.v4.media.session.b_2
import android.util.Log
import androidx.lifecycle.n0_2
import animation.JourneyDao
import animation.PagingKeyHolder
import animation.SummaryQuery
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.coroutine2.SuspendLambda
import app.datastore.PreferencesLoadLambda
import app.dispatch.DataHolder
import app.dispatch.MultiTypeAdapter
import app.dispatch.UiHelpers
import app.flow.SwitchSuspendAdapter
import functions.BinaryFunction
import functions.TernaryFunction
import app.historydetail.TrackInfoViewModel
import app.historydetail.UnitsState
import app.journey4.JourneyViewModel
import app.lambda.FunctionReference
import lifecycle.scope.CoroutineScopeCloser
import app.scheduling.CoroutineRunner
import app.sessions.FirebaseSessionsData
import app.sessions.SessionRepository
import app.state.RetryPolicy
import app.tasks3.LoadResult
import app.tasks3.NoopRetry
import app.tasks3.PagingController
import app.tasks3.PagingEvent
import app.tasks3.PagingRefreshFlow
import app.tasks3.PagingRepository
import app.tasks3.PagingState
import app.tracking.ActivityProcessor
import app.tracking.ActivityRecordSource
import app.tracking.GatewayHolder
import luo.gpstracker.defaults.types.ActivityType
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DispatchingSuspendLambda : SuspendLambda, TernaryFunction<Any?, Any?, Any?, Any?> {
    /**
     * Step of the state machine: 0 before the first run, then set just before each suspending call
     * so that a resume continues after it. A value a branch does not handle makes that branch fail
     * with an error.
     */
    var label = 0
    /**
     * Collector passed to apply, kept here across the first suspension and cleared before the
     * final emit. Kind 6 instead uses it to hold the PagingKeyHolder while loadedPage suspends.
     */
    var collector: Any? = null
    /**
     * Input passed to apply and cast per kind, for example to an array, a Throwable, a
     * PagingEvent, a PagingState, a Long or a Pair. Kind 6 keeps the previous PagingState here
     * across both of its suspensions.
     */
    var value: Any? = null
    /**
     * Fixed at construction and copied into every instance apply creates; it selects the branch in
     * both apply and invokeSuspend.
     */
    val kind: Int
    /**
     * Each branch casts this to the type its kind expects, so a mismatched kind and wrappedValue
     * fails with ClassCastException.
     */
    val wrappedValue: Any?

    constructor(wrappedValue: Any?, completion: Continuation<Any?>?, kind: Int) : super(3, completion) {
        // The first two constructors store the same fields and differ only in parameter order;
        // apply uses each one for different kinds.
        this.kind = kind
        this.wrappedValue = wrappedValue
    }

    constructor(completion: Continuation<Any?>?, wrappedValue: Any?, kind: Int) : super(3, completion) {
        this.kind = kind
        this.wrappedValue = wrappedValue
    }

    constructor(function: BinaryFunction<*, *, *>, completion: Continuation<Any?>?) : super(3, completion) {
        // Kind is always 0 here, which is why apply copies a kind-0 lambda through this
        // constructor.
        this.kind = 0
        this.wrappedValue = function
    }

    /**
     * Each call builds a new instance instead of running this one, so repeated or concurrent calls
     * get their own label, collector and value. The new instance runs at once, and its return
     * value, which may be COROUTINE_SUSPENDED, is passed back.
     */
    override fun apply(collector: Any?, value: Any?, completion: Any?): Any? {
        val continuation = completion as Continuation<Any?>?
        return when (kind) {
            0 -> DispatchingSuspendLambda(wrappedValue as BinaryFunction<*, *, *>, continuation).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            1 -> DispatchingSuspendLambda(continuation, wrappedValue as GatewayHolder as Any?, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            2 -> DispatchingSuspendLambda(continuation, wrappedValue as ActivityProcessor as Any?, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            3 -> DispatchingSuspendLambda(wrappedValue as PreferencesLoadLambda as Any?, continuation, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            4 -> DispatchingSuspendLambda(wrappedValue as SessionRepository, continuation, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            5 -> DispatchingSuspendLambda(continuation, wrappedValue as CoroutineScopeCloser, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            // Kind 6 takes one input: the first argument becomes value, collector stays null, and
            // the second argument is unused.
            6 -> DispatchingSuspendLambda(wrappedValue as PagingRepository, continuation, kind).also { lambda ->
                lambda.value = collector
            }.invokeSuspend(Unit)
            7 -> DispatchingSuspendLambda(continuation, wrappedValue as PagingRepository, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            8 -> DispatchingSuspendLambda(continuation, wrappedValue as JourneyViewModel, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
            else -> DispatchingSuspendLambda(continuation, wrappedValue as TrackInfoViewModel, kind).also { lambda ->
                lambda.collector = collector
                lambda.value = value
            }.invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 applies the BinaryFunction to value and emits the outcome. If invoke
                // returns at once, both steps run in one call and label ends at 2. If invoke
                // suspends, the label 1 step picks the outcome up from result on resume.
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        val value = value
                        wrappedValue as BinaryFunction<Any?, Any?, Any?>
                        // Saved in the field because the local is lost if invoke suspends; the
                        // label 1 step reads it back.
                        this.collector = collector
                        label = 1
                        val flow = wrappedValue.invoke(value, this)
                        if (flow === state) {
                            return state
                        }
                        // Dropped before emitting since no later step needs it; the label 2 step
                        // only finishes once emit resumes.
                        this.collector = null
                        label = 2
                        if (emitValue(collector, flow) === state) {
                            return state
                        }
                    }
                    // Resume after invoke suspended: result is the function's outcome and is
                    // emitted unchanged.
                    1 -> {
                        val collector = collector as FlowCollector<Any?>
                        b_2.U(result)
                        this.collector = null
                        label = 2
                        if (emitValue(collector, result) === state) {
                            return state
                        }
                    }
                    // Resume after emit suspended: nothing is left to do, so control falls through
                    // to return Unit.
                    2 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            1 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        // Kind 1 expects an array of at least four values and passes the first
                        // four to combine; its remaining steps match kind 0.
                        val values = value as Array<Any?>
                        wrappedValue as GatewayHolder
                        this.collector = collector
                        label = 1
                        val flow = wrappedValue.combine(values[0], values[1], values[2], values[3], this)
                        if (flow === state) {
                            return state
                        }
                        this.collector = null
                        label = 2
                        if (emitValue(collector, flow) === state) {
                            return state
                        }
                    }
                    1 -> {
                        val collector = collector as FlowCollector<Any?>
                        b_2.U(result)
                        this.collector = null
                        label = 2
                        if (emitValue(collector, result) === state) {
                            return state
                        }
                    }
                    2 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            2 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        val values = value as Array<Any?>
                        this.collector = collector
                        label = 1
                        // The processor is given this lambda, and label is set to 1 beforehand so
                        // that a resume continues with the label 1 step. The array must hold the
                        // record source, speed unit, detector, altitude unit and activity type in
                        // that order, or the casts fail.
                        val invocation = ActivityProcessor(this)
                        invocation.recordSource = values[0] as ActivityRecordSource
                        invocation.speedUnit = values[1] as SpeedUnit
                        invocation.detector = values[2] as ActivityDetector
                        invocation.altitudeUnit = values[3] as AltitudeUnit
                        invocation.activityType = values[4] as ActivityType
                        val flow = invocation.invokeSuspend(Unit)
                        if (flow === state) {
                            return state
                        }
                        this.collector = null
                        label = 2
                        if (emitValue(collector, flow) === state) {
                            return state
                        }
                    }
                    1 -> {
                        val collector = collector as FlowCollector<Any?>
                        b_2.U(result)
                        this.collector = null
                        label = 2
                        if (emitValue(collector, result) === state) {
                            return state
                        }
                    }
                    2 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            3 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        val values = value as Array<Any?>
                        wrappedValue as PreferencesLoadLambda
                        this.collector = collector
                        label = 1
                        // Kind 3 passes the first two array entries to the PreferencesLoadLambda
                        // and emits what it produces.
                        val flow = wrappedValue.apply(values[0], values[1], this)
                        if (flow === state) {
                            return state
                        }
                        this.collector = null
                        label = 2
                        if (emitValue(collector, flow) === state) {
                            return state
                        }
                    }
                    1 -> {
                        val collector = collector as FlowCollector<Any?>
                        b_2.U(result)
                        this.collector = null
                        label = 2
                        if (emitValue(collector, result) === state) {
                            return state
                        }
                    }
                    2 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            4 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        // Kind 4 handles a failure: value is the Throwable. Instead of rethrowing
                        // it, this step generates a new session, emits it as fallback data, and
                        // only logs the failure.
                        val cause = value as Throwable
                        val sessionDetails = (wrappedValue as SessionRepository).sessionGenerator.generate(null)
                        val data = FirebaseSessionsData(sessionDetails, null, null)
                        Log.d(
                            "FirebaseSessions",
                            "Init session datastore failed with exception message: ${cause.message}. Emit fallback session ${sessionDetails.sessionId}"
                        )
                        // There is a single suspension point, so label 1 means emit has finished.
                        this.collector = null
                        label = 1
                        if (emitValue(collector, data) === state) {
                            return state
                        }
                    }
                    1 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            5 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        val event = value as PagingEvent
                        wrappedValue as CoroutineScopeCloser
                        // Wraps the incoming PagingEvent together with the scope closer in a
                        // PagingRefreshFlow and emits that object as one value.
                        val value = PagingRefreshFlow(wrappedValue, event)
                        label = 1
                        if (emitValue(collector, value) === state) {
                            return state
                        }
                    }
                    1 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            6 -> {
                // Kind 6 turns the previous PagingState (value, which is null on the first run)
                // into the next one. It gets a PagingKeyHolder from createSource, loads a page
                // from the old controller, picks the page to use, derives a refresh key and
                // returns a fresh PagingState. It has two suspension points: createSource resumes
                // at label 1 and loadedPage resumes at label 2.
                val repository = wrappedValue as PagingRepository
                val state = COROUTINE_SUSPENDED
                val refreshKey: PagingKeyHolder
                val refreshResult: PagingState?
                var resultWithData: LoadResult?
                if (label == 2) {
                    // Resume after loadedPage: the key and the previous state were parked in
                    // collector and value before suspending.
                    refreshKey = collector as PagingKeyHolder
                    refreshResult = value as PagingState?
                    b_2.U(result)
                    resultWithData = result as LoadResult?
                } else {
                    val loadedKey: Any?
                    if (label == 1) {
                        // Resume after createSource: result is the new key, and the previous state
                        // was parked in value.
                        refreshResult = value as PagingState?
                        b_2.U(result)
                        loadedKey = result
                    } else if (label == 0) {
                        b_2.U(result)
                        refreshResult = value as PagingState?
                        val lastKey = refreshResult?.controller?.pagingSource
                        value = refreshResult
                        label = 1
                        loadedKey = PagingRepository.createSource(repository, lastKey, this)
                        if (loadedKey === state) {
                            return state
                        }
                    } else {
                        error("call to 'resume' before 'invoke' with coroutine")
                    }
                    refreshKey = loadedKey as PagingKeyHolder
                    // With no previous state there is no controller to ask, so no page is loaded
                    // and the new state gets no page and a null key.
                    if (refreshResult == null) {
                        resultWithData = null
                    } else {
                        // Both values are parked in fields because loadedPage may suspend; the
                        // label 2 step reads them back.
                        val controller = refreshResult.controller
                        value = refreshResult
                        collector = refreshKey
                        label = 2
                        val loadedPage = controller.loadedPage(this)
                        if (loadedPage === state) {
                            return state
                        }
                        resultWithData = loadedPage as LoadResult?
                    }
                }
                // Falls back to the cached page when the fresh one has no data or no position.
                val data = resultWithData?.data
                if ((data == null || data.isEmpty()) && refreshResult != null) {
                    val cachedPage = refreshResult.cachedPage
                    if (cachedPage != null && !cachedPage.data.isEmpty()) {
                        resultWithData = cachedPage
                    }
                }
                // Runs after the data check, so it may swap a page chosen there. After this step,
                // the page has a position whenever the cached page has one.
                if (resultWithData?.position == null) {
                    if (refreshResult != null && refreshResult.cachedPage?.position != null) {
                        resultWithData = refreshResult.cachedPage
                    }
                }
                val newKey: Int?
                if (resultWithData == null) {
                    newKey = null
                } else {
                    val position = resultWithData.position
                    // Example: position 35 gives key 15, position 12 gives 0 because the key never
                    // goes below zero, and a missing position gives null.
                    newKey = if (position != null) maxOf(0, position - 20) else null
                    // Logs only when the Paging tag is loggable at debug level, which is 3.
                    if (Build.ID != null && Log.isLoggable("Paging", 3)) {
                        Log.d("Paging", "Refresh key $newKey returned from PagingSource $refreshKey", null)
                    }
                }
                // The previous controller's page job and the previous load job are cancelled once
                // the new page and key are settled.
                if (refreshResult != null) {
                    refreshResult.controller.pageJob.cancel(null)
                }
                if (refreshResult != null) {
                    refreshResult.loadJob.cancel(null)
                }
                // The new controller receives the derived key, the new PagingKeyHolder, the
                // repository's dispatcher and retry events, the chosen page and a reference to
                // repository.refresh. The state itself receives the chosen page and a job from
                // CoroutineRunner.newJob().
                return PagingState(
                    PagingController(
                        newKey,
                        refreshKey,
                        repository.dispatcher,
                        repository.retryEventBus.events as SwitchSuspendAdapter,
                        resultWithData,
                        FunctionReference(0, repository, PagingRepository::class.java, "refresh", "refresh()V", 0, 9)
                    ),
                    resultWithData,
                    CoroutineRunner.newJob()
                )
            }
            7 -> {
                val repository = wrappedValue as PagingRepository
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        val state2 = value as PagingState
                        // Kind 7 builds a PagingEvent from the state's controller and emits it
                        // once. The event holds the controller's page events wrapped in a
                        // RetryFlow, a DataHolder tied to the repository and its retry event bus,
                        // and a MultiTypeAdapter over the controller.
                        val retryFlow = RetryFlow(state2.controller.pageEvents, RetryPolicy(2, null, 5), 4)
                        val retryEventBus = repository.retryEventBus
                        val dataHolder = DataHolder()
                        dataHolder.owner = repository
                        dataHolder.retryEventBus = retryEventBus
                        val event = PagingEvent(
                            retryFlow,
                            dataHolder,
                            MultiTypeAdapter(state2.controller, 25),
                            NoopRetry
                        )
                        label = 1
                        if (emitValue(collector, event) === state) {
                            return state
                        }
                    }
                    1 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            8 -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        // A null summary id yields a SwitchSuspendAdapter built with null.
                        // Otherwise UiHelpers.createFlow builds a flow from the journey database
                        // with the journey_summary table name and a SummaryQuery for that id.
                        val summaryId = value as Long?
                        val flow = if (summaryId == null) {
                            SwitchSuspendAdapter(null, 5)
                        } else {
                            val journeyRepository = (wrappedValue as JourneyViewModel).repository
                            UiHelpers.createFlow(
                                (journeyRepository.dao as JourneyDao).database,
                                false,
                                arrayOf("journey_summary"),
                                SummaryQuery(summaryId, 4)
                            )
                        }
                        // Fields are cleared before emitAll, which forwards the values of the
                        // chosen flow and may suspend.
                        this.collector = null
                        value = null
                        label = 1
                        if (FlowOperators.emitAll(collector, flow, this) === state) {
                            return state
                        }
                    }
                    1 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                val state = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        b_2.U(result)
                        val collector = collector as FlowCollector<Any?>
                        // value is a Pair of a nullable log id and a UnitsState. As in kind 8, a
                        // null id gives a SwitchSuspendAdapter built with null. Otherwise the
                        // adapter is built around n0_2 for that id and those units, and emitAll
                        // forwards its values.
                        val loadedUnits = value as Pair<*, *>
                        val logId = loadedUnits.first as Long?
                        val unitsState = loadedUnits.second as UnitsState
                        val flow = if (logId == null) {
                            SwitchSuspendAdapter(null, 5)
                        } else {
                            SwitchSuspendAdapter(n0_2(
                                wrappedValue as TrackInfoViewModel,
                                logId,
                                unitsState,
                                null,
                                26
                            ))
                        }
                        this.collector = null
                        value = null
                        label = 1
                        if (FlowOperators.emitAll(collector, flow, this) === state) {
                            return state
                        }
                    }
                    1 -> b_2.U(result)
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
        // Every kind except 6 ends here after its last step; kind 6 returns its PagingState from
        // inside its own branch.
        return Unit
    }

    // Calls the suspending emit with this lambda as its continuation.
    @Suppress("UNCHECKED_CAST")
    private fun emitValue(collector: FlowCollector<Any?>, item: Any?): Any? =
        (FlowCollector<Any?>::emit as (FlowCollector<Any?>, Any?, Continuation<Unit>) -> Any?)(collector, item, this)
}
