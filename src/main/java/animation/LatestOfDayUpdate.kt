/*
 * Holds two unrelated jobs chosen by kind. Kind 0 writes position into isLatestOfDay for the
 * journey_summary row with the given id; kind 1 reads the argument as a d_2, derives min and da
 * from it, and passes them with position and id to j5_2.a. Constructor argument order picks the
 * kind: (Int, Long) gives 0 and (Long, Int) gives 1.
 */
package animation

import j3.m_2
import r6.a_2
import s0.e_2
import app.coroutine4.j5_2
import app.coroutine4.n5_2
import w1.d_2

class LatestOfDayUpdate private constructor(
    val kind: Int,
    val id: Long,
    val position: Int
) : (Any?) -> Any? {

    constructor(arg: Int, id: Long) : this(0, id, arg)
    constructor(id: Long, arg: Int) : this(1, id, arg)

    override fun invoke(obj: Any?): Any? {
        if (kind == 0) {
            val connection = obj as a_2
            val statement = connection.Z("UPDATE journey_summary SET isLatestOfDay = ? WHERE id = ?")
            try {
                statement.b(1, position.toLong())
                statement.b(2, id)
                statement.U()
            } finally {
                statement.close()
            }
            return Unit
        } else {
            val defaultsKey = obj as d_2
            // The low 32 bits of d() are read as Float bits, and min is the smaller of that value
            // and the k0 result.
            val min = Math.min(
                defaultsKey.k0(j5_2.d),
                Float.fromBits((defaultsKey.d() and 0xFFFFFFFFL).toInt())
            )
            val max = defaultsKey.k0(n5_2.c)
            // For a value of 100 and min 40, da is 30; with max 20 it becomes 20.
            var da = (Float.fromBits((defaultsKey.d() and 0xFFFFFFFFL).toInt()) - min) / 2
            if (da > max) {
                da = max
            }
            if (defaultsKey.layoutDirection == m_2.Rtl) {
                // Mirror horizontally for right-to-left layouts
                val current = defaultsKey.t0()
                val localCopy = defaultsKey.m0()
                val savedTime = localCopy.v()
                // The value from v() goes back through e_2.x in finally, so the flip covers only
                // the j5_2.a call, even if it throws.
                localCopy.l().f()
                try {
                    (localCopy.b as qc.e_2).m(-1.0f, 1.0f, current)
                    j5_2.a(defaultsKey, position, id, min, da)
                } finally {
                    e_2.x(localCopy, savedTime)
                }
            } else {
                j5_2.a(defaultsKey, position, id, min, da)
            }
            return Unit
        }
    }
}
