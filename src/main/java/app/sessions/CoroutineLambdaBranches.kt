// Moved out of CoroutineLambda.kt, where R8 had merged them with the music tab's position ticker
// (operation 4), which builds there; they wait in build/left-out.txt (group 4):
// - 23 (the floating speed window's stored position and size applied to its window): overlay job.
// - the others: library suspend lambdas (Compose's recomposer, popup, text cursor and
//   interactions, Room, Firebase Sessions, WorkManager's constraints, channels, text classifier,
//   flow collectors).
package app.sessions

import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.SystemClock
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.textclassifier.TextClassifier
import java.util.concurrent.atomic.AtomicInteger
import luo.gpstracker.R
import luo.gpstracker.overlay.SpeedOverlayService
import org.json.JSONException
import org.json.JSONObject

/**
 * Several suspend lambdas sharing one class. [operation] selects the body that
 * [invokeSuspend] runs; [call] and [receiver] hold the captured values.
 */
class CoroutineLambda : mh.j, uh.e_2 {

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

  constructor(classifier: TextClassifier?, block: uh.e_2, completion: kh.c_2?) : super(2, completion) {
    // Operation 24 keeps the nullable classifier in call and the block in receiver. Body 24
    // invokes the block with the classifier, or returns null when there is none.
    operation = 24
    call = classifier
    receiver = block
  }

  /**
   * Operation 22 keeps the channel in call and the block in receiver. Body 22 runs the block and
   * then closes that channel in every outcome.
   */
  constructor(channel: hi.e_2, block: uh.e_2, completion: kh.c_2?) : super(2, completion) {
    operation = 22
    call = channel
    receiver = block
  }

  /**
   * General constructor for bodies whose two captured values are both known when the lambda is
   * built. The operation number is passed explicitly, and create reuses it to rebuild the same
   * body.
   */
  constructor(call: Any?, receiver: Any?, completion: kh.c_2?, operation: Int) : super(2, completion) {
    this.operation = operation
    this.call = call
    this.receiver = receiver
  }

  /**
   * Only receiver is captured here, so call starts as null. For operations 2, 4, 11, 13, 15, 16,
   * 17, 19, 26 and 27, create then stores the invocation argument in call. Bodies 14 and 23 use
   * call instead as scratch storage that must survive a suspension.
   */
  constructor(receiver: Any?, completion: kh.c_2?, operation: Int) : super(2, completion) {
    this.operation = operation
    this.receiver = receiver
  }

  /**
   * Operation 12 keeps the block in call and the data holder in receiver. Body 12 calls the block
   * with the holder's b field.
   */
  constructor(block: uh.e_2, data: r4.d_2, completion: kh.c_2?) : super(2, completion) {
    operation = 12
    call = block
    receiver = data
  }

  /**
   * Creates a fresh instance of the same body bound to the given completion.
   */
  override fun create(value: Any?, completion: kh.c_2): kh.c_2 = when (operation) {
    // Each branch rebuilds the lambda with the same captured values and the new completion. Only
    // branches ending in also { it.call = value } keep the argument that create received; every
    // other branch drops it. Any operation outside 0 to 28 falls to the else branch and is rebuilt
    // as operation 29.
    0 -> CoroutineLambda(call as b1.n2_2, receiver as View, completion, 0)
    1 -> CoroutineLambda(call as ii.j1_2, receiver as n2.g2_2, completion, 1)
    // The argument becomes call; for body 2 it is the coroutine scope that the frame loop checks
    // and saves across suspensions.
    2 -> CoroutineLambda(receiver as n3.v_2, completion, 2).also { it.call = value }
    3 -> CoroutineLambda(call as f6.x_2, receiver as f6.t_2, completion, 3)
    4 -> CoroutineLambda(receiver as u7.t_2, completion, 4).also { it.call = value }
    5 -> CoroutineLambda(call as oe.o_2, receiver as oe.y0_2, completion, 5)
    6 -> CoroutineLambda(call as oe.d1_2, receiver as oe.j0_2, completion, 6)
    7 -> CoroutineLambda(call as q7.d_2, receiver as hi.s_2, completion, 7)
    8 -> CoroutineLambda(call as r0.b_2, receiver as r0.j, completion, 8)
    9 -> CoroutineLambda(call as fi.h1_2?, receiver as r0.g_2, completion, 9)
    10 -> CoroutineLambda(call as r0.k_2, receiver as androidx.lifecycle.n0_2, completion, 10)
    11 -> CoroutineLambda(receiver as List<*>, completion, 11).also { it.call = value }
    // Operations 12, 22 and 24 use their dedicated constructors, which set the operation number
    // themselves.
    12 -> CoroutineLambda(call as uh.e_2, receiver as r4.d_2, completion)
    13 -> CoroutineLambda(receiver as r4.z_2, completion, 13).also { it.call = value }
    14 -> CoroutineLambda(receiver as u7.i_2, completion, 14)
    15 -> CoroutineLambda(receiver as r7.b_2, completion, 15).also { it.call = value }
    16 -> CoroutineLambda(receiver as re.c_2, completion, 16).also { it.call = value }
    17 -> CoroutineLambda(receiver as c9.u_2, completion, 17).also { it.call = value }
    18 -> CoroutineLambda(call as ii.i_2, receiver as c9.u_2, completion, 18)
    19 -> CoroutineLambda(receiver as s5.d0_2, completion, 19).also { it.call = value }
    20 -> CoroutineLambda(call as s5.q0_2, receiver as s5.o1_2, completion, 20)
    21 -> CoroutineLambda(call as s5.q0_2, receiver as hi.e_2, completion, 21)
    22 -> CoroutineLambda(call as hi.e_2, receiver as uh.e_2, completion)
    // Only the service is captured; call stays null until body 23 stores the window layout params
    // there across its reads.
    23 -> CoroutineLambda(receiver as SpeedOverlayService, completion, 23)
    24 -> CoroutineLambda(call as TextClassifier?, receiver as uh.e_2, completion)
    25 -> CoroutineLambda(call as t2.d_2, receiver as Runnable, completion, 25)
    26 -> CoroutineLambda(receiver as t5.b_2, completion, 26).also { it.call = value }
    27 -> CoroutineLambda(receiver as u0.a_2, completion, 27).also { it.call = value }
    28 -> CoroutineLambda(call as d0.q_2, receiver as u.j, completion, 28)
    else -> CoroutineLambda(call as z.i_2, receiver as l1.q_2, completion, 29)
  }

  /**
   * Starts the body for the given argument. Bodies that never complete
   * normally report suspension.
   */
  override fun invoke(value: Any?, completion: Any?): Any? = when (operation) {
    // For 1, 9 and 10 the first step runs and the suspended marker is returned whatever that step
    // produced, so the caller always treats these bodies as suspended. Every other operation
    // returns what invokeSuspend returned. The else branch covers operations 2 and 27, among
    // others, and treats the argument as the coroutine scope.
    1, 9, 10 -> {
      (create(value as fi.b0_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
      lh.a_2.COROUTINE_SUSPENDED
    }
    11 -> (create(value as r4.k_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    13 -> (create(value as r4.k0_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    15 -> (create(value as hi.s_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    16 -> (create(value as JSONObject, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    17 -> (create(value as ii.j, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    19 -> (create(value as s5.o1_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    26 -> (create(value as s5.x0_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
    else -> (create(value as fi.b0_2, completion as kh.c_2) as CoroutineLambda).invokeSuspend(gh.b0_2.a)
  }

  /**
   * Executes the state machine one resume step at a time.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invokeSuspend(result: Any?): Any? {
    // Each body returns either this marker, meaning it has suspended and will be resumed through
    // invokeSuspend with label telling where to continue, or a final value.
    val suspended = lh.a_2.COROUTINE_SUSPENDED
    val unit = gh.b0_2.a
    when (operation) {
      // Waits for the recomposer to finish, then detaches it from the view.
      0 -> {
        val recomposer = call as b1.n2_2
        val view = receiver as View
        when (label) {
          0 -> {
            b_2.U(result)
            try {
              // label is set before the suspending call, so a later resume enters branch 1 rather
              // than starting again.
              label = 1
              if (ii.a1_2.o(recomposer.t, b1.k2_2(2, null, 0), this) === suspended) return suspended
            } catch (e: Throwable) {
              // The tag is cleared only while the view still points at this recomposer, so a
              // composition context installed since then is left in place.
              if (n2.g3.b(view) === recomposer) {
                view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
              }
              throw e
            }
          }
          1 -> try {
            b_2.U(result)
          } catch (e: Throwable) {
            if (n2.g3.b(view) === recomposer) {
              view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
            }
            throw e
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // This is the normal-completion path and applies the same identity check before clearing
        // the tag.
        if (n2.g3.b(view) === recomposer) {
          view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
        }
        return unit
      }
      // Collects a flow that never completes.
      1 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val flow = call as ii.j1_2
            val collector = hk.j(receiver as n2.g2_2, 2)
            label = 1
            if (flow.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Once collection returns, the body throws instead of returning unit, so it has no normal
        // result.
        throw ac.n_2()
      }
      // Re-positions the popup on every frame while its anchor moves on screen.
      2 -> {
        val scope: fi.b0_2
        when (label) {
          0 -> {
            b_2.U(result)
            scope = call as fi.b0_2
          }
          // On resume after a frame, the anchor position is checked once before re-entering the
          // loop. The scope is read back from call because locals do not survive a suspension.
          1 -> {
            scope = call as fi.b0_2
            b_2.U(result)
            val popup = receiver as n3.v_2
            val location = popup.A
            val oldX = location[0]
            val oldY = location[1]
            // getLocationOnScreen overwrites popup.A in place, so the old coordinates are copied
            // out first. Example: (100, 200) becoming (100, 205) differs in y, so popup.m() runs;
            // an unchanged position skips it.
            popup.l.getLocationOnScreen(location)
            if (oldX != location[0] || oldY != location[1]) {
              popup.m()
            }
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The loop repeats once per frame for as long as fi.e0_2.v(scope) holds. When it stops
        // holding, the body returns unit.
        while (fi.e0_2.v(scope)) {
          val frameCallback = n3.c_2.c
          // The scope is parked in call and label is set to 1 before waiting, so the resume branch
          // can pick up the loop.
          call = scope
          label = 1
          if (context.get(n2.f1_2.d) != null) {
            throw ClassCastException()
          }
          if (b1.c_2.s(context).g(this, frameCallback) === suspended) return suspended
          val popup = receiver as n3.v_2
          val location = popup.A
          val oldX = location[0]
          val oldY = location[1]
          popup.l.getLocationOnScreen(location)
          if (oldX == location[0] && oldY == location[1]) {
            continue
          }
          popup.m()
        }
        return unit
      }
      3 -> {
        val database = call as f6.x_2
        val value: Any?
        when (label) {
          0 -> {
            b_2.U(result)
            // The flag is true when either database.p() or database.q() returns false.
            val flag = !database.p() || !database.q()
            val target = receiver as f6.t_2
            val block = f6.l0_2(flag, database, null, target)
            label = 1
            // Whatever database.w returns is passed straight back, including the suspended marker.
            // On resume, branch 1 returns the delivered result as the body's value.
            value = database.w(false, block, this)
          }
          1 -> {
            b_2.U(result)
            value = result
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return value
      }
      // Registers the lifecycle listener only if a subscriber collects data and sessions are enabled.
      5 -> {
        val sessionsListener = call as oe.o_2
        val settings = sessionsListener.b
        // Label 2 means the body is resuming after settings.b finished, so the subscriber lookup
        // is skipped and the enabled check runs directly.
        if (label == 2) {
          b_2.U(result)
        } else {
          val subscribers: Any?
          when (label) {
            0 -> {
              b_2.U(result)
              label = 1
              subscribers = pe.c_2.a.b(this)
              if (subscribers === suspended) return suspended
            }
            1 -> {
              b_2.U(result)
              subscribers = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          // If no subscriber value reports true, the body logs and returns before touching
          // settings or registering anything.
          if ((subscribers as Map<*, *>).values.none { (it as md.j).a.b() }) {
            Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
            return unit
          }
          label = 2
          if (settings.b(this) === suspended) return suspended
        }
        // The first non-null of the two settings sources wins, defaulting to true. Example: first
        // source null, second source false gives disabled, so only the log line runs.
        val enabled = settings.a.a() ?: settings.b.a() ?: true
        if (!enabled) {
          Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
        } else {
          val firebaseApp = sessionsListener.a
          val listener = n2.w1_2(6)
          firebaseApp.a()
          firebaseApp.j_2.add(listener)
        }
        return unit
      }
      // Updates the session data on foregrounding; on failure falls back to a new session.
      6 -> {
        val sessionData = receiver as oe.j0_2
        val repository = call as oe.d1_2
        // A failure can come either from the first attempt or from the resumed step. Both paths
        // lead to the same fallback below.
        var failure: Exception? = null
        when (label) {
          0 -> {
            b_2.U(result)
            try {
              val dataStore = repository.e
              val update = oe.b1_2(repository, null, 1)
              label = 1
              if (dataStore.a(update, this) === suspended) return suspended
            } catch (e: Exception) {
              failure = e
            }
          }
          1 -> try {
            b_2.U(result)
          } catch (e: Exception) {
            failure = e
          }
          // Label 2 is the resume after the fallback call, where failure is still null, so the
          // body ends with unit.
          2 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (failure != null) {
          Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + failure.message)
          // The fallback runs only when repository.d(sessionData) is true; otherwise the failure
          // is just logged.
          if (repository.d(sessionData)) {
            val session = repository.b.a(sessionData.a)
            // repository.h is replaced with a value built from the old session data and the newly
            // created session. That happens before the new session id is passed on with the
            // FALLBACK argument.
            repository.h = oe.j0_2.a(sessionData, session, null, null, 4)
            val sessionLifecycle = repository.c as oe.t0_2
            fi.e0_2.A(fi.e0_2.b(sessionLifecycle.e), null, null, ff.j(sessionLifecycle, session, null), 3)
            val sessionId = session.a
            label = 2
            if (oe.d1_2.a(repository, sessionId, oe.a1_2.FALLBACK, this) === suspended) return suspended
          }
        }
        return unit
      }
      // Reports unmet constraints when no network callback arrived within a second.
      7 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            label = 1
            // This waits 1000 ms. Only after the wait does the body log and send q7.b_2(7) into
            // the channel.
            if (fi.e0_2.l(1000L, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        l7.t_2.e().a(
          q7.j.a,
          "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms",
        )
        val channel = receiver as hi.s_2
        val notMet = q7.b_2(7)
        (channel as hi.r_2).j(notMet)
        return unit
      }
      8 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val frameAction = v0.j0_2(26)
            label = 1
            // The first step waits for one frame callback before the state is read.
            if (b1.c_2.s(context).g(this, b1.g1_2(frameAction, 0)) === suspended) return suspended
          }
          1 -> b_2.U(result)
          2 -> {
            b_2.U(result)
            throw ac.n_2()
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A null state ends the body with unit. Otherwise the body starts collecting and reports
        // suspension, and a resume at label 2 throws.
        val state = (call as r0.b_2).i()
        if (state != null) {
          val collector = hk.j(receiver as r0.j, 4)
          label = 2
          ii.z0_2.r(state as ii.z0_2, collector, this)
          return suspended
        }
        return unit
      }
      // Blinks the cursor every 500 ms; the cursor is hidden when the loop ends.
      9 -> {
        val cursor = receiver as r0.g_2
        when (label) {
          0 -> {
            b_2.U(result)
            // With no job, the wait is skipped and the blink loop starts at once.
            val job = call as fi.h1_2?
            if (job != null) {
              label = 1
              if (fi.e0_2.j(job, this) === suspended) return suspended
            }
          }
          1 -> b_2.U(result)
          // Labels 2, 3 and 4 pass through here unchanged and are dispatched by the second when
          // inside the try.
          2, 3, 4 -> Unit
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
          var skipFirstDelay = false
          when (label) {
            0, 1 -> {
              // The cursor is shown first. When cursor.a is false, the body parks at label 2
              // instead of blinking, and resuming there throws.
              cursor.c.i(1.0f)
              if (!cursor.a) {
                label = 2
                fi.e0_2.g(this)
                return suspended
              }
            }
            2 -> {
              b_2.U(result)
              throw ac.n_2()
            }
            // Label 3 resumes after a visible-phase wait, so the loop continues with hiding rather
            // than waiting again. Label 4 resumes after a hidden phase, so the cursor is shown and
            // then waited on. Timeline: visible 0 to 500 ms, hidden 500 to 1000 ms, visible again
            // at 1000 ms.
            3 -> {
              b_2.U(result)
              skipFirstDelay = true
            }
            else -> {
              b_2.U(result)
              cursor.c.i(1.0f)
            }
          }
          if (!skipFirstDelay) {
            label = 3
            if (fi.e0_2.l(500L, this) === suspended) return suspended
          }
          do {
            cursor.c.i(0.0f)
            label = 4
            if (fi.e0_2.l(500L, this) === suspended) return suspended
            cursor.c.i(1.0f)
            label = 3
          } while (fi.e0_2.l(500L, this) !== suspended)
          // This return is reached only when the delay in the loop condition suspends.
          return suspended
        } catch (e: Throwable) {
          // On any exception, including the one that ends the loop, the cursor is left hidden
          // before rethrowing.
          cursor.c.i(0.0f)
          throw e
        }
      }
      10 -> {
        // Only labels 0 and 1 are valid. Resuming at label 1 throws, so this body never returns a
        // normal value.
        if (label != 0) {
          if (label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          b_2.U(result)
          throw ac.n_2()
        }
        b_2.U(result)
        val state = call as r0.k_2
        val owner = receiver as androidx.lifecycle.n0_2
        // After n2.m2_2.a is started, the result is ignored and suspension is always reported.
        label = 1
        n2.m2_2.a(state, owner, this)
        return suspended
      }
      11 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val scope = call as r4.k_2
            val migrations = receiver as List<Any?>
            label = 1
            // The migration list from receiver and the scope from call are handed to pd.t1_2.l.
            // The body finishes with unit once that call completes.
            if (pd.t1_2.l(migrations, scope, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      12 -> {
        val value: Any?
        when (label) {
          0 -> {
            b_2.U(result)
            val block = call as uh.e_2
            val payload = (receiver as r4.d_2).b
            label = 1
            // The block's return value, or the suspended marker, is passed straight through, in
            // the same way as body 3.
            value = block.invoke(payload, this)
          }
          1 -> {
            b_2.U(result)
            value = result
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return value
      }
      13 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val message = call as r4.k0_2
            val dataStore = receiver as r4.z_2
            label = 1
            // The message and data store are passed to r4.z_2.c. The body ends with unit once that
            // call returns.
            if (r4.z_2.c(dataStore, message, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      // Consumes queued messages until the pending count drops to zero.
      14 -> {
        val actor = receiver as u7.i_2
        // The shared atomic count bounds how many messages one run consumes.
        val remaining = (actor.d as me.c_2).b as AtomicInteger
        when (label) {
          0 -> {
            b_2.U(result)
            // Starting a run with a count of zero or less fails this check at once.
            if (remaining.get() <= 0) {
              throw IllegalStateException("Check failed.")
            }
          }
          1 -> {
            // Resuming at label 1 means a message has just arrived in result, and the consumer was
            // parked in call before the receive suspended.
            val consumer: uh.e_2 = call as CoroutineLambda
            b_2.U(result)
            // call is cleared before the consumer runs, so it no longer holds the consumer while
            // that call is in progress.
            call = null
            label = 2
            if (consumer.invoke(result, this) === suspended) return suspended
            // Each consumed message decrements the count, and the run ends when the count reaches
            // zero. Example: a count of 3 consumes three messages, then returns unit.
            if (remaining.decrementAndGet() == 0) return unit
          }
          2 -> {
            b_2.U(result)
            if (remaining.decrementAndGet() == 0) return unit
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        do {
          fi.e0_2.m((actor.a as fi.b0_2).m())
          val consumer: uh.e_2 = actor.b as CoroutineLambda
          val messages = actor.c as hi.e_2
          // The consumer is saved in call, and label is set to 1, before the receive, so a
          // suspended receive can resume and still invoke it.
          call = consumer
          label = 1
          val message = messages.a(this)
          if (message === suspended) return suspended
          call = null
          label = 2
          if (consumer.invoke(message, this) === suspended) return suspended
        } while (remaining.decrementAndGet() != 0)
        return unit
      }
      // Registers a constraint listener and keeps it until the producer closes.
      15 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val producer = call as hi.s_2
            val controller = receiver as r7.b_2
            val listener = r7.a_2(controller, producer)
            val tracker = controller.a
            // The listener set and the tracker's state are read and changed only under the
            // tracker.d lock.
            synchronized(tracker.d) {
              // add returns false for a listener already in the set. In that case neither the
              // start-up step nor the initial callback runs.
              if ((tracker.e as LinkedHashSet<Any?>).add(listener)) {
                // Only the first listener triggers reading the initial state into tracker.f,
                // logging it, and calling tracker.j().
                if ((tracker.e as LinkedHashSet<Any?>).size == 1) {
                  tracker.f = tracker.g()
                  l7.t_2.e().a(s7.e_2.a, tracker.javaClass.simpleName + ": initial state = " + tracker.f)
                  tracker.j()
                }
                // Every newly added listener immediately receives the current tracker.f.
                listener.a(tracker.f)
              }
            }
            // The close action captures both the controller and this listener, and it is handed to
            // mn.d_2.i together with the producer.
            val onClose = f7.j(11, controller, listener)
            label = 1
            if (mn.d_2.i(producer, onClose, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      // Parses fetched session settings and stores them.
      16 -> {
        val settingsFetcher = receiver as re.c_2
        when (label) {
          0 -> {
            b_2.U(result)
            val json = call as JSONObject
            Log.d("FirebaseSessions", "Fetched settings: $json")
            var sessionsEnabled: Boolean? = null
            var samplingRate: Double? = null
            var sessionTimeoutSeconds: Int? = null
            var cacheDuration: Int? = null
            // Without an app_quality object, all four values stay null and the defaults below
            // apply.
            if (json.has("app_quality")) {
              val appQuality = json.get("app_quality") as JSONObject
              // A JSONException is logged, and any values read before it are still kept.
              try {
                sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                  appQuality.get("sessions_enabled") as Boolean
                } else {
                  null
                }
                samplingRate = if (appQuality.has("sampling_rate")) {
                  appQuality.get("sampling_rate") as Double
                } else {
                  null
                }
                sessionTimeoutSeconds = if (appQuality.has("session_timeout_seconds")) {
                  appQuality.get("session_timeout_seconds") as Int
                } else {
                  null
                }
                if (appQuality.has("cache_duration")) {
                  cacheDuration = appQuality.get("cache_duration") as Int
                }
              } catch (e: JSONException) {
                Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
              }
            }
            val settingsCache = settingsFetcher.e
            // Missing cache_duration falls back to re.c_2.g. Example:
            // {"app_quality":{"sessions_enabled":true}} stores enabled true, with sampling rate
            // and timeout null and the default cache duration.
            val cacheDurationSeconds = cacheDuration ?: re.c_2.g
            // The fetch time comes from settingsFetcher.a.a().c and is stored with the parsed
            // values.
            val fetchTime = settingsFetcher.a.a().c
            val config = re.g_2(sessionsEnabled, samplingRate, sessionTimeoutSeconds, cacheDurationSeconds, fetchTime)
            label = 1
            if (settingsCache.c(config, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      17 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val collector = call as ii.j
            val previous = kotlin.jvm.internal.w_2()
            // previous starts at Int.MIN_VALUE and is handed to ii.p0_2 together with the
            // downstream collector.
            previous.a = Int.MIN_VALUE
            val source = (receiver as c9.u_2).c as ii.q1_2
            val transform = b1.k2_2(2, null, 4)
            val flow = ii.q_2(source, transform, 3)
            val distinctCollector = ii.p0_2(previous, collector)
            label = 1
            if (flow.b(distinctCollector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      18 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val flow = call as ii.i_2
            val action = hk.j(receiver as c9.u_2, 6)
            label = 1
            // A fresh reference object is created for each run and wrapped with the action.
            val ref = kotlin.jvm.internal.w_2()
            if (flow.b(ii.p0_2(action, ref), this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      19 -> {
        val dataStore = receiver as s5.d0_2
        when (label) {
          0 -> {
            b_2.U(result)
            val target = call as s5.o1_2
            val source = dataStore.c.c as bk.t1_2
            val start = bk.h1_2(2, null, 8, false)
            val combined = ii.q_2(start, source)
            val onEach = ii.d0_2(dataStore, null, 6)
            val transformed = androidx.lifecycle.n0_2(combined, onEach, null, 13)
            val wrapped = bk.t1_2(transformed)
            // The store's source flow is combined, transformed and wrapped before it is collected
            // into re.k_2 built around the target.
            val flow = s5.m_2.d(ii.m0_2(wrapped, 0), ii.d0_2(null, dataStore, 7))
            val collector = re.k_2(target, 1)
            label = 1
            if (flow.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      20 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            // The flow is built from the g field of call, and its values go to a collector
            // wrapping receiver.
            val flow = ii.a1_2.j((call as s5.q0_2).g)
            val collector = hk.j(receiver as s5.o1_2, 8)
            label = 1
            if (flow.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      21 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            // The d flow of call is collected into a collector wrapping the channel held in
            // receiver.
            val flow = (call as s5.q0_2).d
            val collector = hk.j(receiver as hi.e_2, 9)
            label = 1
            if (flow.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      // Runs the block and closes the channel, with the failure if there was one.
      22 -> {
        val channel = call as hi.e_2
        var failure: Throwable? = null
        when (label) {
          0 -> {
            b_2.U(result)
            try {
              val block = s5.l_2(channel, receiver as uh.e_2, null)
              label = 1
              // Failures thrown while starting the block, or on resuming after it, are both
              // captured in failure.
              if (fi.e0_2.k(block, this) === suspended) return suspended
            } catch (e: Throwable) {
              failure = e
            }
          }
          1 -> try {
            b_2.U(result)
          } catch (e: Throwable) {
            failure = e
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // channel.i(null) runs only when the block succeeded. If channel.i itself throws, that
        // error also goes to channel.k.
        if (failure == null) {
          try {
            channel.i(null)
          } catch (e: Throwable) {
            failure = e
          }
        }
        if (failure != null) {
          channel.k(false, failure)
        }
        return unit
      }
      // Applies the stored overlay position and size to the overlay window.
      23 -> {
        val service = receiver as SpeedOverlayService
        var resumed: Any? = result
        when (label) {
          0 -> {
            b_2.U(result)
            val params = service.params
            val data = service.settingsRepository.dataStore.data
            // The layout params are kept in call across the suspension so that x can be written to
            // them on resume.
            call = params
            label = 1
            resumed = ii.a1_2.n(bk.c_2(data, 27), this)
            if (resumed === suspended) return suspended
          }
          1, 2, 3 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The steps run in order: x at label 1, then y at label 2, then the size at label 3. When
        // a read returns without suspending, label stays put and the next if runs straight away. A
        // resume at label 3 skips both ifs.
        if (label == 1) {
          (call as WindowManager.LayoutParams).x = (resumed as Number).toInt()
          val params = service.params
          val data = service.settingsRepository.dataStore.data
          call = params
          label = 2
          resumed = ii.a1_2.n(bk.c_2(data, 28), this)
          if (resumed === suspended) return suspended
        }
        if (label == 2) {
          (call as WindowManager.LayoutParams).y = (resumed as Number).toInt()
          val sizeFlow = service.settingsRepository.overlaySizeFlow()
          call = null
          label = 3
          resumed = ii.a1_2.n(sizeFlow, this)
          if (resumed === suspended) return suspended
        }
        // The stored size is in dp and is turned into pixels. Example: 48 dp at density 2.0 gives
        // 96 px. Width and height both get this value, so the window is square.
        val sizePx = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          (resumed as Number).toInt().toFloat(),
          service.resources.displayMetrics,
        ).toInt()
        val params = service.params
        params.width = sizePx
        params.height = sizePx
        val windowManager = service.windowManager
        val container = service.container
        // The new x, y, width and height are applied to the window together in one layout update.
        windowManager.updateViewLayout(container, params)
        return unit
      }
      24 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val classifier = call as TextClassifier?
            if (classifier == null) return null
            val block = receiver as uh.e_2
            label = 1
            // The block's return value, or the suspended marker, is returned directly, and a
            // resume at label 1 returns the delivered result.
            return block.invoke(classifier, this)
          }
          1 -> {
            b_2.U(result)
            return result
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
      }
      25 -> {
        val state = call as t2.d_2
        when (label) {
          0 -> {
            b_2.U(result)
            val offset = state.f
            label = 1
            // The argument is the negated current offset.b. Example: b of 30 passes -30.
            if (offset.b(0.0f - offset.b, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only after that step completes is state.c.a set to false, and then the receiver runnable
        // runs.
        state.c.a.setValue(false)
        (receiver as Runnable).run()
        return unit
      }
      26 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val event = call as s5.x0_2
            val handler = (receiver as t5.b_2).b
            label = 1
            // The event and the handler are wrapped in n0.f_2 and passed to handler.g.a. The body
            // ends with unit after that call.
            if (handler.g.a(n0.f_2(handler, event, null, 5), this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      27 -> {
        val owner = receiver as u0.a_2
        when (label) {
          0 -> {
            b_2.U(result)
            val scope = call as fi.b0_2
            val flow = owner.o.a()
            // The collector is built from the owner and the scope argument, and it collects the
            // flow from owner.o.a().
            val collector = bk.v0_2(7, owner, scope)
            label = 1
            if (flow.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      28 -> {
        when (label) {
          0 -> {
            b_2.U(result)
            val animatable = (call as d0.q_2).c as u.c_2
            val target = 0.0f
            val spec = receiver as u.j
            label = 1
            // The animatable held by call is driven toward 0f with the spec held in receiver.
            if (u.c_2.c(animatable, target, spec, null, this, 12) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
      else -> {
        // This is operation 29: the interactions flow of call is collected into a collector built
        // on receiver.
        when (label) {
          0 -> {
            b_2.U(result)
            val interactions = (call as z.i_2).a()
            val collector = v0.g0_2(receiver as l1.q_2, 0)
            label = 1
            if (interactions.b(collector, this) === suspended) return suspended
          }
          1 -> b_2.U(result)
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
    }
  }
}
