// Moved out of DispatchLambda.kt, where R8 had merged them with the GPX import's error callback
// (14), which builds there; they wait in build/left-out.txt (group 4):
// - 0 to 2: Room's generated inserts (daily summary, journey, track data; the journeys job, Room
//   makes them again from dao/*).
// - 9 (Google Drive's authorization result), 10 (Firebase sign-in listener): backup job.
// - 16, 17: the speedometer arcs (gauges job); 21 (launch an app by package): music job; 27:
//   AMap MapView's lifecycle observer (live map and detail jobs); 20 (a lazy list's items), 25 (a
//   radio list of a setting's values), 26 (a file observer's match): their callers are not known.
// - the others: library lambdas (compose drawing and insets, recomposer, navigation, coroutines).
package animation

import android.content.Context
import android.content.IntentSender
import android.graphics.Paint
import android.util.Log
import android.view.View
import androidx.lifecycle.w_2
import app.ui3.n1_2
import app.ui3.o1_2
import app.ui3.t0_2
import app.ui3.u0_2
import app.ui3.v0_2
import app.state.d0_2
import app.state.j2_2
import app.state.j3_2
import app.state.n2_2
import app.state.r1_2
import c4.f0_2
import c4.y_2
import com.amap.api.maps.MapView
import com.google.firebase.auth.FirebaseAuth
import e0.m0_2
import app.scheduling.e0_2
import java.io.File
import java.util.concurrent.CancellationException
import compose.b1_2
import compose.c1_2
import luo.gpstracker.db.entity.DailySummary
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData
import m2.j0_2
import app.sessions.u2_2
import app.map2.u_2
import app.map2.x_2
import u1.s_2

/** Shared body of several lambdas; [caseIndex] selects the one that runs. */
class DispatchLambda(
    val caseIndex: Int,
    val capturedB: Any?,
    val capturedC: Any?
) : (Any?) -> Any? {

  /**
   * Each branch casts capturedB, capturedC and, where used, p1 to the types its case expects, so
   * mismatched captures throw ClassCastException only when invoked. The value of the when is the
   * result.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        val b = capturedB as DailySummaryUpdater
        val c = capturedC as DailySummary
        val connection = p1 as r6.a_2
        b.database.H(connection, c)
        Unit
      }
      1 -> {
        val b = capturedB as SummaryInsertAdapter
        val c = capturedC as JourneySummary?
        val connection = p1 as r6.a_2
        val adapter = b.database
        // Inserts the summary and returns its new row id, or -1 when nothing was inserted.
        val id: Long
        if (c != null) {
          // The nullif(?, 0) turns an id of 0 into NULL, so a summary without an id gets a fresh
          // rowid from SQLite. INSERT OR ABORT makes a clash with an existing id fail the
          // statement instead of replacing the row.
          connection.Z("INSERT OR ABORT INTO `journey_summary` (`id`,`startTime`,`endTime`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startAddress`,`endAddress`,`distance`,`totalTime`,`pausedTime`,`maxSpeed`,`avgSpeed`,`title`,`description`,`activityType`,`recordTime`,`isViewed`,`isFavorite`,`deviceModel`,`isMainlandChinaData`,`isLatestOfDay`,`localStartOfDayUtc`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
            adapter.s(statement, c)
            statement.U()
          }
          // The rowid is read only when a.a_2.E returns non-zero for this connection.
          // last_insert_rowid() reports the latest insert made on the same connection, so this
          // query has to follow the insert on it.
          id = if (a.a_2.E(connection) != 0) {
            connection.Z("SELECT last_insert_rowid()").use { statement ->
              statement.U()
              statement.getLong(0)
            }
          } else {
            -1L
          }
        } else {
          id = -1L
        }
        id
      }
      2 -> {
        val b = capturedB as TrackDataInsertAdapter
        val c = capturedC as TrackData
        val connection = p1 as r6.a_2
        b.database.H(connection, c)
        Unit
      }
      3 -> {
        val b = capturedB as t0_2
        val c = capturedC as c1_2
        val drawScope = p1 as b1_2
        // Cases 3 and 5 run the same pair of draw calls with b.o and b.p passed through r0; only
        // the flag that chooses between them differs, q here and s there.
        if (b.q) {
          b1_2.k(drawScope, c, drawScope.r0(b.o), drawScope.r0(b.p))
        } else {
          drawScope.g(c, drawScope.r0(b.o), drawScope.r0(b.p), 0.0f)
        }
        Unit
      }
      4 -> {
        val b = capturedB as u0_2
        val c = capturedC as c1_2
        val drawScope = p1 as b1_2
        // The Long in the result's a field holds two ints: the high 32 bits become x and the low
        // 32 bits become y. For example, 0x0000000A_00000014 gives x = 10 and y = 20, and a low
        // half of 0xFFFFFFFF gives y = -1.
        val packed = (b.o.invoke(drawScope) as j3.j).a
        val x = (packed shr 32).toInt()
        val y = (packed and 0xFFFFFFFFL).toInt()
        if (b.p) b1_2.l(drawScope, c, x, y, null, 12)
        else b1_2.m(drawScope, c, x, y, null, 12)
        Unit
      }
      5 -> {
        val b = capturedB as v0_2
        val c = capturedC as c1_2
        val drawScope = p1 as b1_2
        if (b.s) {
          b1_2.k(drawScope, c, drawScope.r0(b.o), drawScope.r0(b.p))
        } else {
          drawScope.g(c, drawScope.r0(b.o), drawScope.r0(b.p), 0.0f)
        }
        Unit
      }
      6 -> {
        val b = capturedB as o1_2
        val c = capturedC as View
        val p1 = b.u
        // The first accessor installs the insets listener on the view.
        if (b.t == 0) {
          y_2.g(c, p1)
          // requestApplyInsets is asked for only on an attached view; the attach listener added
          // next lets p1 react when a detached view is attached later.
          if (c.isAttachedToWindow) {
            c.requestApplyInsets()
          }
          c.addOnAttachStateChangeListener(p1)
          f0_2.g(c, p1)
        }
        // t counts every call, so the install block runs again only if something sets t back to 0.
        b.t++
        n1_2(0, b, c)
      }
      7 -> {
        val b = capturedB as d0_2
        val c = capturedC as r.i0_2?
        b.B(p1)
        if (c != null) {
          c.a(p1)
        }
        Unit
      }
      8 -> {
        val b = capturedB as n2_2
        val c = capturedC as Throwable?
        val e = p1 as Throwable?
        synchronized(b.b) {
          if (c != null && e != null) {
            // e is attached to c as suppressed only when both are present and e is not a
            // cancellation; a null c leaves b.d null whatever e is.
            if (e !is CancellationException) c.addSuppressed(e)
          }
          b.d = c
          b.t.r(null, j2_2.ShutDown)
          Unit
        }
      }
      10 -> {
        val b = capturedB as FirebaseAuth
        val c = capturedC as b1.l1_2
        val p1 = dj.e_2(c)
        // The wrapper built from c joins b.c before the task that uses it is queued on b.u's
        // executor.
        b.c.add(p1)
        b.u.execute(ea.f_2(3, b, p1, false))
        n1_2(2, b, p1)
      }
      11 -> {
        val b = capturedB as m0_2
        val c = capturedC
        b.c.i(c)
        n1_2(3, b, c)
      }
      12 -> {
        val b = capturedB as k1.e_2
        val c = capturedC as k1.b_2
        m0_2(b, p1 as Map<*, *>, c)
      }
      13 -> {
        val b = capturedB as gi.d_2
        val c = capturedC as d.i_2
        b.c.removeCallbacks(c)
        Unit
      }
      15 -> {
        val b = capturedB as b1.l1_2
        val c = capturedC as z.j
        n1_2(4, b, c)
      }
      16 -> {
        val b = capturedB as app.layout.params.SpeedViewGpsLayoutParams
        val c = capturedC as u1.o_2
        val p1 = p1 as w1.d_2
        u7.f_2.u(p1, b.c, c)
        Unit
      }
      17 -> {
        val b = capturedB as fm.f_2
        val c = capturedC as u1.o_2
        val p1 = p1 as w1.d_2
        u7.f_2.s(p1, 48.0f, 84.0f, b.n, b.m, c, 0L, 68)
        Unit
      }
      18 -> {
        val b = capturedB as u1.i_2
        val c = capturedC as Paint
        val p1 = p1 as j0_2
        val paint = u1.d_2.a(p1.a.b.l())
        paint.drawPath(b.a, c)
        w1.d_2.l0(
            p1,
            b,
            s_2.f,
            w1.g_2.a,
            16,
        )
        Unit
      }
      19 -> {
        val b = capturedB as o5.p_2
        val captured = (capturedC as u_2).b
        val p1 = p1 as x_2
        val anim = p1.a
        anim.b = 0
        anim.c = 0
        if (b is o5.r_2) {
          // Pop up to the root graph unless the current destination's parent is in this hierarchy.
          var inHierarchy = false
          for (destination in wh.a_2.z(b)) {
            // captured.f() is read again for each destination and compared by its c field; a null
            // result never matches.
            val current = captured.f()
            if (destination == current?.c) {
              inHierarchy = true
              break
            }
          }
          if (!inHierarchy) {
            // The loop walks the whole sequence only to keep its last element. An empty sequence
            // throws NoSuchElementException after p1.a's fields were already zeroed.
            val iterator = bi.l_2.W(o5.f_2(3), captured.g()).iterator()
            if (!iterator.hasNext()) {
              throw NoSuchElementException("Sequence is empty.")
            }
            var last = iterator.next()
            while (iterator.hasNext()) {
              last = iterator.next()
            }
            p1.d = (last as o5.p_2).b.a
            p1.e = true
          }
        }
        Unit
      }
      20 -> {
        val b = capturedB as List<*>
        val c = capturedC as (Any?) -> Any?
        val p1 = p1 as d0.g_2
        // An empty list takes the switchId path; otherwise one block of size entries is added,
        // keyed by cn.l_2, with content built from the list and c.
        if (b.isEmpty()) {
          d0.g_2.a(p1, ok.h.switchId)
        } else {
          val size = b.size
          val key = cn.l_2(b, 1)
          val content = ok.c_2(b, c)
          val composable = j1.d_2(802480018, content, true)
          p1.a.a(size, a9.c_2(null, key, composable, 9))
        }
        Unit
      }
      21 -> {
        val b = capturedB as Context
        val c = capturedC as b1.l1_2
        val p1 = p1 as String
        // The flag in c is cleared before the lookup, so it ends false even when
        // getLaunchIntentForPackage returns null and nothing is started.
        c.setValue(false)
        val intent = b.packageManager.getLaunchIntentForPackage(p1)
        if (intent != null) {
          intent.addFlags(268435456)
          b.startActivity(intent)
        }
        Unit
      }
      22 -> {
        val b = capturedB as u_2
        val c = capturedC as w_2
        val controller = b.b
        val observer = controller.r
        // Move the observer from the previous lifecycle owner to the new one.
        if (c != controller.n) {
          val previous = controller.n
          if (previous != null) {
            val lifecycle = previous.i()
            if (lifecycle != null) {
              lifecycle.v(observer)
            }
          }
          controller.n = c
          c.i().h(observer)
        }
        p5.u_2()
      }
      23 -> {
        val b = capturedB as j3_2
        val c = capturedC as p5.i_2
        n1_2(9, b, c)
      }
      24 -> {
        val b = capturedB as r1_2
        val c = capturedC as View
        val display = c.display
        // View.getDisplay returns null while the view is not attached to a window, and rotation 0
        // is used then.
        b.i(display?.rotation ?: 0)
        val p1 = pm.i_2(b)
        c.addOnLayoutChangeListener(p1)
        n1_2(c, p1)
      }
      25 -> {
        val b = capturedB as b1.l1_2
        val c = capturedC as j3_2
        val p1 = p1 as x0.r_2
        for (variant in pm.b_2.i as Iterable<pm.b_2>) {
          // One item is added per variant, in the order pm.b_2.i yields them; b2 marks each
          // variant that equals b's current value.
          val b2 = variant == b.getValue()
          val iVar = b1.q_2(22, variant, b)
          val iVar2 = aj.k_2(21, variant, c)
          val iVar3 = j1.d_2(-1498487749, iVar2, true)
          val iVar4 = pm.a_2(variant)
          val iVar5 = j1.d_2(-1001149608, iVar4, true)
          p1.a.b(x0.g_2(b2, iVar, iVar3, n1.p_2.a, iVar5))
        }
        Unit
      }
      26 -> {
        val b = capturedB as File
        val c = capturedC as hi.s_2
        val p1 = p1 as String
        // Only an exact, case-sensitive match of the name against b's file name sends anything;
        // other names return Unit at once.
        if (p1 == b.getName()) {
          val channel = c as hi.r_2
          // Falls back to a blocking send when the channel cannot take the value right away.
          val sendResult = channel.d.j(Unit)
          if (sendResult is hi.k_2) {
            val iVar = androidx.lifecycle.m0_2(channel, null, 20)
            val iVar2 = e0_2.E(kh.i_2.a, iVar)
            val result = iVar2 as hi.l_2
            result.a
          }
        }
        Unit
      }
      27 -> {
        val b = capturedB as w_2
        val c = capturedC as MapView
        val p1 = u2_2(c, 3)
        b.i().h(p1)
        aj.m_2(b, p1, c, 4)
      }
      28 -> {
        val b = capturedB as () -> Any?
        val c = capturedC as (() -> Any?)?
        val p1 = p1 as l0.g_2
        // b runs on every call. p1 is closed when c is null or c returns true, so a c that returns
        // false skips the close.
        b.invoke()
        if (if (c != null) c.invoke() as Boolean else true) {
          p1.close()
        }
        Unit
      }
      else -> {
        val b = capturedB as u.f0_2
        val c = capturedC as u.d0_2
        b.a.b(c)
        b.b.setValue(true)
        n1_2(12, b, c)
      }
    }
  }
}

