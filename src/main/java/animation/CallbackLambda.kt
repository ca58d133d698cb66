/*
 * Packs twenty-nine numbered function bodies and a fallback into one callable object. The
 * constructor stores a captured target and an integer kind, and each call to invoke casts the
 * target and its single argument to the types that kind expects before running that body. The only
 * state kinds share is these two fields, so a kind must be paired with a target of the matching
 * type or the casts throw ClassCastException. The bodies range from deleting a journey summary row
 * over a connection, through recomposer shutdown, edit-command formatting, camera moves and
 * scroll-delta clamping, to pruning stored date sets.
 */
package animation

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import effects.ModifierLambda
import geo.GeoDefaults
import luo.gpstracker.db.entity.JourneySummary
import app.historydetail.TrackInfoData
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

/**
 * Several small lambda bodies that share one class; [kind] picks the body to run.
 */
class CallbackLambda(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Selects kind 0 with the summary as target, so invoke deletes that summary's row; only the
     * summary is kept.
     */
    constructor(dao: JourneySummaryDaoImpl, summary: JourneySummary?) : this(summary, 0)

    /**
     * Selects kind 12, the edit-command formatter, with command as the one entry it marks; owner
     * is not kept.
     */
    constructor(command: c3.h, owner: r0.j) : this(command, 12)

    /**
     * Every branch returns a value: Unit for bodies run only for their effect, null from kind 20,
     * and a computed result elsewhere.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val summary = target as JourneySummary?
                val conn = input as r6.a_2
                // A null summary skips the delete and still returns Unit.
                if (summary != null) {
                    val sql = "DELETE FROM `journey_summary` WHERE `id` = ?"
                    // use closes the statement even when binding or execution throws; index 1
                    // binds the single placeholder to the summary's id.
                    conn.Z(sql).use { stmt ->
                        stmt.b(1, summary.id)
                        stmt.U()
                    }
                    a.a_2.E(conn)
                }
                return Unit
            }
            1 -> {
                val holder = target as b1.j1_2
                val slot = input as b1.k1_2
                return holder.a.b(slot.e)
            }
            2 -> {
                val slot = target as b1.k1_2
                // True when the argument's b field equals this slot.
                return (input as b1.m1_2).b == slot
            }
            3 -> {
                (target as b1.d0_2).d(input)
                return Unit
            }
            4 -> {
                val recomposer = target as b1.n2_2
                val cause = input as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)
                // The job check and the state change happen together under the lock object in
                // field b.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    // With a job present, the state moves to ShuttingDown, the job is cancelled
                    // and a completion handler finishes later; without one, the cancellation is
                    // stored in d and the state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.t.r(null, b1.j2_2.ShuttingDown)
                        job.cancel(cancellation)
                        recomposer.q = null
                        // The handler receives the recomposer and the original cause, not the
                        // wrapping cancellation.
                        job.invokeOnCompletion(BiCaptureLambda(8, recomposer, cause))
                    } else {
                        recomposer.d = cancellation
                        recomposer.t.r(null, b1.j2_2.ShutDown)
                    }
                }
                return Unit
            }
            5 -> {
                (target as b1.q1_2).i(input as Float)
                return Unit
            }
            6 -> {
                (target as b1.r1_2).i(input as Int)
                return Unit
            }
            7 -> {
                (target as b1.s1_2).i(input as Long)
                return Unit
            }
            8 -> {
                (target as b1.u1_2).value = input
                return Unit
            }
            9 -> {
                val set = target as r.i0_2
                // An argument of type l1.x_2 gets g(4) called before it is added to the set; other
                // values are added unchanged.
                if (input is l1.x_2) {
                    input.g(4)
                }
                set.a(input)
                return Unit
            }
            10 -> {
                val resolver = target as b3.f_2
                val request = input as b3.u_2
                // Resolves a copy of the request whose first field is null and the rest copied,
                // then returns the a field of the result.
                return resolver.a(b3.u_2(null, request.b, request.c, request.d, request.e)).a
            }
            11 -> {
                val cache = target as b8.e_2
                val error = input as IOException
                cache.k = true
                return Unit
            }
            12 -> {
                val failed = target as c3.h
                val command = input as c3.h
                // The prefix is " > " when this command is the same object as the one given at
                // construction, else three spaces; for example the marked command prints as " >
                // DeleteAllCommand()" and the others as "   DeleteAllCommand()".
                val builder = StringBuilder(if (failed === command) " > " else "   ")
                val description: String
                // Commit and set-composing commands print only the text length and cursor
                // position, never the text; the other known types use their own toString or a
                // fixed name.
                if (command is c3.a_2) {
                    description = StringBuilder("CommitTextCommand(text.length=")
                        .append(command.a.b.length)
                        .append(", newCursorPosition=")
                        .append(command.b)
                        .append(')')
                        .toString()
                } else if (command !is c3.v_2) {
                    if (command is c3.u_2) {
                        description = command.toString()
                    } else if (command is c3.f_2) {
                        description = command.toString()
                    } else if (command is c3.g_2) {
                        description = command.toString()
                    } else if (command is c3.w_2) {
                        description = command.toString()
                    } else if (command is c3.j) {
                        description = "FinishComposingTextCommand()"
                    } else if (command is c3.e_2) {
                        description = "DeleteAllCommand()"
                    } else {
                        // simpleName is null for anonymous classes, hence the fallback label.
                        val name = command::class.simpleName
                        description = "Unknown EditCommand: ".plus(name ?: "{anonymous EditCommand}")
                    }
                } else {
                    description = StringBuilder("SetComposingTextCommand(text.length=")
                        .append(command.a.b.length)
                        .append(", newCursorPosition=")
                        .append(command.b)
                        .append(')')
                        .toString()
                }
                return builder.append(description).toString()
            }
            13 -> {
                return (target as ci.j).c(input as Int)
            }
            14 -> {
                val data = target as TrackInfoData
                val source = input as te.g_2
                val points = data.points
                // The camera goes to the LatLng that hh.m_2.d0 returns for the track points, at
                // zoom 10 with zero tilt and bearing, or to the default location when the track
                // has no points.
                val pos = if (!points.isEmpty()) {
                    val latLng = hh.m_2.d0(points) as LatLng
                    CameraPosition(latLng, 10.0f, 0.0f, 0.0f)
                } else {
                    val default = GeoDefaults.defaultLatLng
                    CameraPosition(default, 10.0f, 0.0f, 0.0f)
                }
                source.g(pos)
                return Unit
            }
            15 -> {
                val data = target as LatLng
                val source = input as te.g_2
                source.g(CameraPosition(data, 10.0f, 0.0f, 0.0f))
                return Unit
            }
            16 -> {
                val state = target as d0.u_2
                // The drag amount is negated on entry and the result negated on return, so the
                // value returned is the part consumed, in the caller's sign: input 3 with an
                // unapplied remainder of -1 in h returns 2.
                var delta = -(input as Float)
                // A delta toward a direction the state cannot scroll, checked by d() for negative
                // and c() for positive, is dropped and 0 is returned.
                if (delta < 0.0f && !state.d() || delta > 0.0f && !state.c()) {
                    delta = 0.0f
                } else {
                    // Pending scroll larger than half a pixel before this delta is added means an
                    // earlier one was not settled, so a0.a_2.c is called with a message.
                    if (!(Math.abs(state.h) <= 0.5f)) {
                        a0.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.d = true
                    state.h += delta
                    // Only pending scroll over 0.5 is applied, rounded to whole pixels; smaller
                    // amounts stay in h and add up across calls.
                    if (Math.abs(state.h) > 0.5f) {
                        val pending = state.h
                        val rounded = Math.round(pending)
                        var result = (state.f.value as d0.n_2).a(rounded, !state.b)
                        // When c is set it must also accept the rounded amount; if it returns
                        // null, the first result is dropped too and the fallback path runs.
                        if (result != null) {
                            val previous = state.c
                            if (previous != null) {
                                val next = previous.a(rounded, true)
                                if (next != null) {
                                    state.c = next
                                } else {
                                    result = null
                                }
                            }
                        }
                        if (result != null) {
                            state.f(result, state.b, true)
                            state.v.value = Unit
                            state.h(pending - state.h, result)
                        } else {
                            val remeasurement = state.k
                            remeasurement?.l()
                            state.h(pending - state.h, state.g())
                        }
                    }
                    // Whatever could not be applied is given back to the caller.
                    if (!(Math.abs(state.h) <= 0.5f)) {
                        delta -= state.h
                        state.h = 0.0f
                    }
                }
                return -delta
            }
            17 -> {
                val wrapper = target as e0.w_2
                val scope = input as b1.p0_2
                return ModifierLambda(wrapper, 3)
            }
            18 -> {
                val node = target as e0.c0_2
                val scope = input as b1.p0_2
                return ModifierLambda(node, 5)
            }
            // A null target accepts every input by returning true; otherwise the registry's b
            // decides.
            19 -> {
                val registry = target as k1.e_2?
                return if (registry != null) registry.b(input) else true
            }
            20 -> {
                val storage = target as ee.h
                val preferences = input as v4.a_2
                val countKey = ee.h.c
                var count = 0L
                // Each stored set keeps only today's entry; sets without it are removed.
                for (entry in preferences.a().entries) {
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as v4.c_2<Any?>
                        val dates = entry.value as Set<*>
                        val today = storage.b(System.currentTimeMillis())
                        // For example, with the stored sets {yesterday, today} and {yesterday},
                        // the first becomes {today}, the second is removed and the count ends at
                        // 1.
                        if (dates.contains(today)) {
                            preferences.e(key, java.util.Set.of(today))
                            count += 1L
                            continue
                        }
                        preferences.d(key)
                    }
                }
                // The counter key is removed when no set kept today's entry, otherwise it holds
                // how many did.
                if (count == 0L) {
                    preferences.d(countKey)
                } else {
                    preferences.e(countKey, count)
                }
                return null
            }
            21 -> {
                val callable = target as Callable<*>
                val conn = input as r6.a_2
                return callable.call()
            }
            22 -> {
                val holder = target as f6.s_2
                val db = input as s6.a_2
                holder.g = db
                return Unit
            }
            23 -> {
                val factory = target as f6.x_2
                val config = input as f6.b_2
                return factory.g(config)
            }
            24 -> {
                val pos = target as CameraPosition
                val src = input as te.g_2
                src.g(pos)
                return Unit
            }
            25 -> {
                // The collection itself prints as a fixed label instead of its contents, so a
                // collection that contains itself does not print itself without end.
                return if (input === target as hh.a_2) "(this Collection)" else input.toString()
            }
            26 -> {
                val map = target as hh.f_2
                val entry = input as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // As with collections, a key or value that is the map itself prints as "(this
                // Map)".
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString())
                    .append('=')
                val value = entry.value
                return withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            27 -> {
                val handle = target as t0.k_2
                (input as u2.k_2).f(t0.e0_2.c, t0.d0_2(i0.b0_2.Cursor, handle.a(), t0.c0_2.Middle, true))
                return Unit
            }
            28 -> {
                val scrollState = target as i0.h1_2
                var delta = input as Float
                val offset = scrollState.a
                val sum = offset.h() + delta
                val maximum = scrollState.b
                // Keeps the offset within 0..maximum.
                if (sum > maximum.h()) {
                    delta = maximum.h() - offset.h()
                } else if (sum < 0.0f) {
                    delta = -offset.h()
                }
                offset.i(offset.h() + delta)
                // Returns the delta actually applied: with offset 90, maximum 100 and input 25 the
                // sum 115 is too large, so 10 is applied and returned; with offset 5 and input -8,
                // -5 is returned.
                return delta
            }
            else -> {
                // Any kind other than 0 to 28 lands here; as in kind 19, a null c accepts every
                // input.
                val registry = (target as k1.c_2).c
                return if (registry != null) registry.b(input) else true
            }
        }
    }
}
