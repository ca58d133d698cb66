@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.sessions

import android.media.session.PlaybackState
import android.os.SystemClock
import app.dispatch.MediaRepoState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Several suspend lambdas sharing one class. [operation] selects the body that
 * [invokeSuspend] runs; [call] and [receiver] hold the captured values.
 */
internal class CoroutineLambda : kotlin.coroutines.jvm.internal.SuspendLambda, Function2<Any?, Any?, Any?> {

  /**
   * Resume point of the state machine.
   */
  var label: Int = 0

  /**
   * Selects the lambda body.
   */
  val operation: Int

  /**
   * First captured value; some bodies also keep state here across suspensions.
   */
  var call: Any? = null

  /**
   * Second captured value.
   */
  val receiver: Any?

  /**
   * call is set from the argument here; the three-argument form below leaves it null until create
   * fills it in.
   */
  constructor(call: Any?, receiver: Any?, completion: Continuation<*>?, operation: Int) : super(2, completion as Continuation<Any?>?) {
    this.operation = operation
    this.call = call
    this.receiver = receiver
  }

  constructor(receiver: Any?, completion: Continuation<*>?, operation: Int) : super(2, completion as Continuation<Any?>?) {
    this.operation = operation
    this.receiver = receiver
  }

  /**
   * Creates a fresh instance of the same body bound to the given completion.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (operation) {
    4 -> CoroutineLambda(receiver as MediaRepoState, completion, 4).also { it.call = value }
    // The other bodies R8 merged in wait in CoroutineLambdaBranches.kt.
    else -> throw IllegalStateException("operation $operation waits in CoroutineLambdaBranches.kt")
  }

  /**
   * Starts the body for the given argument. Bodies that never complete
   * normally report suspension.
   */
  override fun invoke(value: Any?, completion: Any?): Any? = when (operation) {
    else -> (create(value as CoroutineScope, completion as Continuation<*>) as CoroutineLambda).invokeSuspend(Result.success(Unit))
  }

  /**
   * Executes the state machine one resume step at a time.
   */
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    val unit = Unit
    when (operation) {
      // Publishes the estimated playback position every 500 ms while the scope is active.
      4 -> {
        val player = receiver as MediaRepoState
        val scope = call as CoroutineScope
        // Labels 0 and 1 share one entry because the loop simply restarts after each 500 ms delay.
        if (label != 0 && label != 1) {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        while (scope.isActive) {
          val controller = player.controller
          if (controller != null) {
            val playbackState = controller.playbackState
            if (playbackState != null) {
              // The position is extrapolated only while playing. For example, position 10000 ms,
              // speed 1.5 and 2000 ms since the last update give 13000 ms. When not playing, the
              // stored position is used as is.
              val position: Long = if (playbackState.state == PlaybackState.STATE_PLAYING) {
                // Extrapolate from the last reported position
                val elapsed = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                val lastPosition = playbackState.position.toFloat()
                (playbackState.playbackSpeed * elapsed + lastPosition).toLong()
              } else {
                playbackState.position
              }
              val uiState = player.uiState
              // This compare-and-set is retried until no other writer changed the value between
              // the read and the write, so concurrent updates are not lost.
              while (true) {
                val current = uiState.value
                if (uiState.compareAndSet(
                    current,
                    current.copy(
                      playbackPosition = position,
                    ),
                  )
                ) {
                  break
                }
              }
            }
          }
          call = scope
          label = 1
          if ((suspend { delay(500L) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === suspended) return suspended
        }
        return unit
      }
      // The other bodies R8 merged in wait in CoroutineLambdaBranches.kt.
      else -> return unit
    }
  }
}
