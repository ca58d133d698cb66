// Moved out of DrawLambda.kt, where R8 had merged them with the GPX import's saved-journey
// callback (kind 2), which builds there; they wait in build/left-out.txt (group 4):
// - 0: Room's generated UPDATE of a journey's activity type (the journeys job; Room makes it
//   again from dao/JourneyDao.kt).
// - 3: the SpeedView GPS gauge's arc (gauges job).
// - 1, 4, 5 and the default (a text cursor timer, ripple and alpha rectangles, an image layer):
//   library lambdas.
package animation

import database.JourneyTypeConverters
import app.dispatch.UiHelpers
import luo.gpstracker.defaults.types.ActivityType
import app.layout.params.SpeedViewGpsLayoutParams

/**
 * Several small lambda bodies that share one class; [kind] picks the body to run.
 */
class DrawLambda(
    val v: Long,
    val captured: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Secondary constructor with the first two arguments swapped; it builds the same object as the
     * primary one.
     */
    constructor(captured: Any?, v: Long, kind: Int) : this(v, captured, kind)

    override fun invoke(input: Any?): Any? {
        // Any kind other than 0 to 5 runs the layer-drawing body in the else branch.
        when (kind) {
            0 -> {
                val type = captured as ActivityType
                val conn = input as r6.a_2
                val sql = "UPDATE journey_summary SET activityType = ? WHERE id = ?"
                val stmt = conn.Z(sql)
                try {
                    val gson = JourneyTypeConverters.gson
                    // Stores the enum constant's name as text, so renaming an ActivityType
                    // constant changes what is written for a journey.
                    stmt.h(1, type.name)
                    stmt.b(2, v)
                    stmt.U()
                } finally {
                    // Closed in finally so the statement is released even when binding or
                    // execution throws.
                    stmt.close()
                }
                return Unit
            }
            1 -> {
                val timerState = captured as e0.q_2
                val anim = input as u.c_2
                val elapsed = j3.j.b((anim.d() as j3.j).a, v)
                val counter = e0.q_2.r
                timerState.e(elapsed)
                timerState.c.invoke()
                return Unit
            }
            3 -> {
                val params = captured as SpeedViewGpsLayoutParams
                val scope = input as w1.d_2
                UiHelpers.drawArcLineOptional(scope, 48.0f, 84.0f, params.radius, params.strokeWidth, v, 68)
                return Unit
            }
            4 -> {
                val toggleStates = captured as i0.m0_2
                val scope = input as w1.d_2
                val s = toggleStates.s
                // Draws only when at least one of the two flags is true.
                if (s.value as Boolean || toggleStates.t.value as Boolean) {
                    w1.d_2.z0(scope, v, 0L, 0L, 0.0f, 126)
                }
                return Unit
            }
            5 -> {
                val holder = captured as b1.j3_2
                val scope = input as w1.d_2
                val clamped = t3.m_2.h((holder.value as Number).toFloat(), 0.0f, 1.0f)
                w1.d_2.z0(scope, v, 0L, 0L, clamped, 118)
                return Unit
            }
            else -> {
                val color = v
                val holder = captured as u1.f_2
                val scope = input as m2.j0_2
                scope.b()
                val drawScope = scope.a
                // Layer bounds cover the whole packed size (width in the high 32 bits, height in the low ones).
                val rect = t1.b_2(
                    0.0f,
                    0.0f,
                    Float.fromBits((drawScope.d() shr 32).toInt()),
                    Float.fromBits((drawScope.d() and 0xffffffffL).toInt()),
                )
                val canvas = drawScope.b.l()
                val paint = u1.j0_2.g()
                // canvas.n() sits in finally so it always follows canvas.a, even when drawing
                // throws.
                try {
                    canvas.a(rect, paint)
                    w1.d_2.z0(scope, color, 0L, scope.a.d(), 0.0f, 122)
                    val bm = holder.a
                    w1.d_2.i0(
                        scope,
                        holder,
                        (bm.width.toLong() shl 32) or (bm.height.toLong() and 0xffffffffL),
                        (wh.a_2.H(Float.fromBits((scope.a.d() shr 32).toInt())).toLong() shl 32)
                            or (wh.a_2.H(Float.fromBits((scope.a.d() and 0xffffffffL).toInt())).toLong() and 0xffffffffL),
                        0.0f,
                        null,
                        0,
                        746,
                    )
                } finally {
                    canvas.n()
                }
                return Unit
            }
        }
    }
}

