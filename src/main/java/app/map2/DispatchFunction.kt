/*
 * A function object whose selector, fixed at construction, picks one of many small unrelated
 * operations on its single argument: unwrapping a context, reading fields of navigation entries,
 * drawing two concentric circles, packing two floats into a Long and back, canonicalising file
 * paths and tearing down a view's registered callbacks. Most branches first cast the argument to
 * the type they expect, so a wrong argument type throws ClassCastException. Branches 1, 20 and 21
 * never read the argument, so null is accepted there. Every selector outside 0 to 28, negatives
 * included, runs the final branch.
 */
package app.map2

import androidx.lifecycle.x0_2
import app.journey3.ScreenLambda
import com.google.android.gms.maps.model.CameraPosition
import java.io.File
import r4.a1_2
import t.h0_2
import t0.f0_2
import te.o0_2

class DispatchFunction(val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val context = p1 as android.content.Context
                // Only a ContextWrapper yields its base context; any other Context gives null, so
                // applying this repeatedly walks a wrapper chain until it reaches a non-wrapper.
                return if (context is android.content.ContextWrapper) context.baseContext else null
            }
            // Selector 1 is the creator that viewModelFactory registers for
            // NavControllerViewModel.
            1 -> return NavControllerViewModel()
            2 -> {
                val entry = p1 as NavDestination
                return entry.c
            }
            3 -> {
                val entry = p1 as NavDestination
                // Only a RouteDestination produces a value; any other NavDestination gives null.
                return if (entry is RouteDestination) {
                    val route = entry.f
                    route.o(route.b)
                } else null
            }
            4 -> {
                val ex = p1 as r4.b_2
                android.util.Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex)
                return re.h.b
            }
            5 -> {
                (p1 as Float)
                return Unit
            }
            6 -> {
                val drawScope = p1 as m2.j0_2
                drawScope.b()
                return Unit
            }
            7 -> {
                val extras = p1 as i5.c_2
                return p5.a_2(x0_2.b(extras))
            }
            8 -> {
                val item = p1 as MarkerItem
                return item.f
            }
            9 -> {
                val scope = p1 as t.n_2
                return h0_2.b(u.d_2.q(700, 0, null, 6), 2)
            }
            10 -> {
                val destination = ((p1 as t.n_2).c() as MarkerItem).b
                val composeDestination = destination as p5.h
                for (item in wh.a_2.z(composeDestination)) {
                    val p = item as NavDestination
                }
                return null
            }
            11 -> {
                val drawScope = p1 as w1.d_2
                // The upper 32 bits of the packed size are read as a Float, and half of that is
                // the radius, so a width of 200 gives a radius of 100.
                val radius = Float.fromBits((drawScope.d() shr 32).toInt()) * 0.5f
                val center = drawScope.t0()
                w1.d_2.y(drawScope, u1.j0_2.d(4282155774L), radius, center, null, 120)
                // The inner circle is drawn after the outer one and on top of it, at 85% of the
                // radius; with radius 100 that leaves a ring of width 15 around an 85 circle.
                w1.d_2.y(drawScope, u1.s_2.b, radius * 0.85f, center, null, 120)
                return Unit
            }
            12 -> {
                val drawScope = p1 as w1.d_2
                val radius = Float.fromBits((drawScope.d() shr 32).toInt()) * 0.5f
                val center = drawScope.t0()
                w1.d_2.y(drawScope, u1.s_2.g, radius, center, null, 120)
                // Same layering as selector 11, but the inner circle is 80% of the radius, giving
                // a wider outer ring.
                w1.d_2.y(drawScope, u1.s_2.f, radius * 0.8f, center, null, 120)
                return Unit
            }
            13 -> {
                val list = p1 as List<*>
                return Unit
            }
            14 -> {
                val value = p1 as c3.k_2
                return Unit
            }
            15 -> {
                val file = p1 as File
                // canonicalFile resolves "." and ".." segments and symbolic links, so different
                // paths to one file give the same value; it can throw IOException.
                val absolutePath = file.canonicalFile.absolutePath
                return a1_2(absolutePath)
            }
            16 -> {
                val extras = p1 as i5.c_2
                return r5.b_2(x0_2.b(extras))
            }
            17 -> {
                val entry = p1 as NavDestination
                return entry.b.a
            }
            18 -> {
                val entry = p1 as NavDestination
                val parent = entry.c
                // The parent is returned only when its f.b matches this entry's b.a; a null parent
                // or a mismatch gives null.
                return if (parent != null && parent.f.b == entry.b.a) parent else null
            }
            19 -> {
                val entry = p1 as NavDestination
                val parent = entry.c
                return if (parent != null && parent.f.b == entry.b.a) parent else null
            }
            20 -> {
                return h0_2.c(u.d_2.q(300, 0, null, 6), ScreenLambda(10))
            }
            21 -> {
                return h0_2.e(u.d_2.q(300, 0, null, 6), ScreenLambda(10))
            }
            22 -> {
                val offset = p1 as t1.a_2
                val packed = offset.a
                // The mask clears the sign bit of each 32-bit half, so the comparison ignores
                // signs; on a match, f0_2.a is returned instead of building a vector.
                return if (0x7fffffff7fffffffL and packed != 9205357640488583168L)
                    // The upper 32 bits become the first float and the lower 32 bits the second,
                    // the inverse of selector 23.
                    u.m_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((offset.a and 0xffffffffL).toInt()))
                else f0_2.a
            }
            23 -> {
                val vector = p1 as u.m_2
                val x = vector.a
                val y = vector.b
                // The mask keeps y from sign-extending over x: -1f has raw bits 0xBF800000, which
                // toLong widens to 0xFFFFFFFFBF800000, and the mask cuts it back to 0xBF800000.
                val packed = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                return t1.a_2(packed)
            }
            24 -> {
                val position = p1 as CameraPosition
                return te.g_2(position)
            }
            25 -> {
                val view = p1 as qb.c_2
                return Unit
            }
            26 -> {
                val view = p1 as android.view.View
                val tag = view.tag as o0_2
                val componentCallbacks = tag.a
                val registry = tag.b
                // The tag must be an o0_2 holding the callbacks and the registry; they are
                // unregistered before the registry is moved on.
                view.context.unregisterComponentCallbacks(componentCallbacks)
                // Lifecycle states compare by order, so a registry still at INITIALIZED or earlier
                // is left as is and only one that has advanced is moved to DESTROYED.
                if ((registry.c as androidx.lifecycle.p_2).compareTo(androidx.lifecycle.p_2.INITIALIZED) > 0) {
                    registry.b(androidx.lifecycle.p_2.DESTROYED)
                }
                // Clearing the tag drops the view's hold on the callbacks and registry; a later
                // call needs a new o0_2 tag, since the cast above rejects null.
                view.tag = null
                return Unit
            }
            27 -> {
                val it = p1 as sb.i_2
                return Unit
            }
            28 -> {
                val it = p1 as sb.i_2
                return Unit
            }
            else -> {
                val it = p1 as sb.i_2
                return Unit
            }
        }
    }
}
