/*
 * Runs a suspending collection that feeds camera position snapshots to a MapDragHandler built from
 * a callback, the location state and a mode sink. The two constructors differ only in whether the
 * Sink or the MutableStateHolder comes first, and they set variant to 0 or 1. create calls the
 * matching constructor. invokeSuspend passes the variant to CameraPositionSnapshot and picks the
 * MapDragHandler argument order from it. The block stays suspended for as long as flow.collect
 * does.
 */
package app.editor

import app.continuation.Continuation2
import app.coroutine2.SuspendLambda
import app.coroutines2.CoroutineSingletons
import app.mapcompose.TrackSource
import app.scheduling.CoroutineScope
import app.state.MutableStateHolder
import app.state.SettingsRepository
import app.state.Sink
import app.types.Unit
import functions.BinaryFunction
import functions.NullaryFunction

class CameraSyncEffect : SuspendLambda, BinaryFunction {

    /**
     * 0 until collect has been started, then 1; any other value on resume throws.
     */
    var label = 0
    val variant: Int
    val cameraPositionState: TrackSource
    val callback: NullaryFunction
    val locationState: MutableStateHolder
    val mapTypeState: Sink

    // Variant 1: the location state comes before the mode sink.
    constructor(
        cameraPositionState: TrackSource,
        callback: NullaryFunction,
        locationState: MutableStateHolder,
        mapTypeState: Sink,
        completion: Continuation2
    ) : super(2, completion) {
        this.variant = 1
        this.cameraPositionState = cameraPositionState
        this.callback = callback
        this.locationState = locationState
        this.mapTypeState = mapTypeState
    }

    // Variant 0: the mode sink comes before the location state.
    constructor(
        cameraPositionState: TrackSource,
        callback: NullaryFunction,
        mapTypeState: Sink,
        locationState: MutableStateHolder,
        completion: Continuation2
    ) : super(2, completion) {
        this.variant = 0
        this.cameraPositionState = cameraPositionState
        this.callback = callback
        this.mapTypeState = mapTypeState
        this.locationState = locationState
    }

    /**
     * Each branch passes the fields in the order of the constructor that set variant, so the copy
     * keeps the same variant.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        return if (variant == 0) {
            CameraSyncEffect(cameraPositionState, callback, mapTypeState, locationState, completion)
        } else {
            CameraSyncEffect(cameraPositionState, callback, locationState, mapTypeState, completion)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation2) as CameraSyncEffect).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val n = CoroutineSingletons.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            android.support.v4.media.session.b_2.U(result)
        } else {
            android.support.v4.media.session.b_2.U(result)
            // CameraPositionSnapshot receives the camera state and the variant as 0 or 1; the
            // resulting flow is what collector consumes.
            val flow = SettingsRepository.collect(CameraPositionSnapshot(cameraPositionState, if (variant == 0) 0 else 1))
            val collector = if (variant == 0) {
                MapDragHandler(callback, mapTypeState, locationState)
            } else {
                MapDragHandler(callback, locationState, mapTypeState)
            }
            // label is set before collect so that a suspended collection resumes into the label 1
            // branch and returns Unit.
            this.label = 1
            if (flow.collect(collector, this) == n) return n
        }
        return Unit
    }
}
