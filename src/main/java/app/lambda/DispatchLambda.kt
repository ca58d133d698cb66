/*
 * Dispatches many unrelated one-argument callbacks from one object: the constructor stores an
 * integer selector and a target, and invoke casts the target and the argument to the types that
 * branch expects, runs it, and returns its value, which is Unit for the branches run only for
 * their effects. Several branches read a size stored as two 32-bit float bit patterns in one Long,
 * with width in the high half and height in the low half, and build outlines, paths or bitmaps
 * from it. Branch 26 reuses a bitmap, canvas, draw scope and path kept in a cache object on the
 * style across calls. An argument of the wrong type for the selected branch makes a cast fail, and
 * any kind outside 0 to 28 runs the final branch.
 */
package app.lambda

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.state.p0_2

import java.io.File

import m2.d2_2

import oe.j0_2
import oe.k0_2

import r.c0_2

import r4.i0_2
import r4.q0_2

import te.a1_2

import u.k1_2

import u1.d0_2
import u1.e0_2
import u1.f0_2
import u1.l0_2
import u1.o0_2

import app.coroutine4.d9_2
import app.coroutine4.i6_2
import app.coroutine4.j6_2
import app.coroutine4.k3_2
import app.coroutine4.v2_2
import app.coroutine4.v3
import app.coroutine4.x6

import w.e1_2

/**
 * One-argument function that runs one of several small callbacks, chosen by [kind], on [target].
 */
class DispatchLambda : (Any?) -> Any? {

    /**
     * Chooses the branch in invoke; it is set once in a constructor and never changes.
     */
    @JvmField
    val kind: Int

    /**
     * Receiver for the selected branch, which casts it to the type that branch needs.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Takes the same two stored values as the first constructor, with the order of kind and target
     * swapped.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The suppression covers the casts to generic function types in branches 5 and 17, whose type
     * arguments cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
    0 -> {
        val holder = target as l1.u_2
        // Runs under the lock on holder.g, so two concurrent calls cannot both see a null bucket
        // and each create and register one.
        synchronized(holder.g) {
            val node = holder.i!!
            val slot = node.b!!
            val depth = node.d
            var bucket = node.c
            // The bucket is created and registered through node.f.m only on the first call; later
            // calls reuse node.c.
            if (bucket == null) {
                bucket = c0_2()
                node.c = bucket
                node.f.m(slot, bucket)
            }
            node.c(arg, depth, slot, bucket)
        }
        Unit
    }
    // Adds two entries to scope.a, the one built from pair.b first and then the one built from
    // pair.c.
    1 -> run {
        val pair = target as mj.a_2
        val scope = arg as ff.b_2
        val firstBuilder = co.s_2(1, 0.toByte())
        firstBuilder.f(pair.b as Collection<*>)
        val items = scope.a
        items.add(ff.u_2(firstBuilder.b))
        val secondBuilder = co.s_2(1, 0.toByte())
        secondBuilder.f(pair.c as Collection<*>)
        items.add(ff.u_2(secondBuilder.b))
        Unit
    }
    2 -> run {
        val drawable = target as Drawable
        val scope = arg as w1.d_2
        val canvas = scope.m0().l()
        // The size is packed as two floats: width in the high bits, height in the low bits.
        drawable.setBounds(
            0,
            0,
            Float.fromBits((scope.d() shr 32).toInt()).toInt(),
            Float.fromBits((scope.d() and 0xffffffffL).toInt()).toInt()
        )
        // toInt truncates the unpacked floats, so a size of 100.7 by 50.2 gives bounds of 0, 0,
        // 100, 50 with the drawable anchored at the origin.
        drawable.draw(u1.d_2.a(canvas))
        Unit
    }
    3 -> {
        val tile = target as u7.t_2
        val tiles = arg as List<*>
        // Posts the work to the main looper, so it runs on the main thread whatever thread calls
        // invoke, and only after invoke has returned.
        Handler(Looper.getMainLooper()).post(d.i_2(11, tiles, tile))
        Unit
    }
    4 -> run {
        val ccl = target as o0.b_2
        val nestedScope = arg as k0.a_2
        ccl.q.invoke(nestedScope, m2.f_2.i(ccl, AndroidCompositionLocals_androidKt.b))
        Unit
    }
    5 -> run {
        val scope = target as k0.a_2
        val block = arg as Function1<k0.a_2, Any?>
        // The receiver stored as target is passed as the block's only argument.
        block.invoke(scope)
        Unit
    }
    6 -> run {
        val dcm = target as DispatchLambda
        val key = arg as d2_2?
        if (key !is o0.a_2) throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
        dcm.invoke(key.o)
        // A null key also fails the type check above and throws; otherwise key.o goes to the other
        // dispatcher and the branch returns true.
        true
    }
    7 -> run {
        val provider = target as o5.z_2
        val request = arg as o5.d_2
        val exec = request.h
        val rawArgs = request.b
        val key = rawArgs
        val result = if (key != null) {
            exec.a()
            val vm = provider.c(key)
            // The result is null if there is no key or the provider finds nothing, the request
            // itself if the provider returns the same key object, and otherwise a value rebuilt
            // from the found object. exec.a() is called before the lookup even though its result
            // is not kept.
            if (vm == null) null else if (vm == key) request else provider.b().b(vm, vm.b(exec.a()))
        } else null
        result
    }
    8 -> run {
        val inv = target as k0_2
        val err = arg as r4.b_2
        Log.w("FirebaseSessions", "CorruptionException in session data DataStore", err)
        // Logs the error as a warning and returns a fresh value built from inv.a.a(null) in place
        // of the unreadable data.
        j0_2(inv.a.a(null), null, null)
    }
    9 -> run {
        val info = target as oi.c_2
        val err = arg as Throwable?
        info.d(null)
        Unit
    }
    10 -> run {
        val drawer = target as o0_2
        val scope = arg as r1.e_2
        val width = Float.fromBits((scope.a.d() shr 32).toInt())
        val height = Float.fromBits((scope.a.d() and 0xffffffffL).toInt())
        // A zero or negative width or height gets the fixed o5.f_2(6) result, and no bitmap is
        // created.
        val isEmpty = width <= 0f || height <= 0f
        if (isEmpty) {
            scope.b(o5.f_2(6))
        } else {
            val outline = drawer.a(scope.a.d(), scope.a.getLayoutDirection(), scope)
            val picture = when (outline) {
                is d0_2 -> outline.e
                is f0_2 -> u1.k_2.a().also { u1.i_2.d(it, outline.e) }
                is e0_2 -> u1.k_2.a().also { u1.i_2.c(it, outline.e) }
                else -> throw ac.n_2()
            }
            // The bitmap is made smaller than the shape by this factor, and each side is at least
            // one pixel even for a tiny shape.
            val factor = t3.m_2.h(0.5f, 0.3f, 1f)
            val maxW = maxOf(1, wh.a_2.H(width * factor))
            val maxH = maxOf(1, wh.a_2.H(factor * height))
            val bitmap = u1.j0_2.f(maxW, maxH, 1)
            val sc = u1.j0_2.a(bitmap)
            val paint = u1.j0_2.g().also {
                it.f(u1.s_2.f)
                (it.b as Paint).setAntiAlias(true)
            }
            sc.f()
            // Scales the canvas so the full-size outline fits the smaller bitmap; a width of 200
            // with maxW 100 gives an x scale of 0.5.
            sc.b(maxW / width, maxH / height)
            sc.j(picture, paint)
            sc.n()
            val bounds = t1.b_2(0f, 0f, width, height)
            // Packs the full size with width high and height low, while the bitmap size passed
            // next uses the same layout with maxW and maxH.
            val size = (wh.a_2.H(width).toLong() shl 32) or (wh.a_2.H(height).toLong() and 0xffffffffL)
            scope.b(om.a_2(bounds, bitmap, (maxH.toLong() and 0xffffffffL) or (maxW.toLong() shl 32), size))
        }
    }
    11 -> run {
        val eval = target as p0.c_2
        val db = arg as p0_2?
        e.b_2(eval, 11)
    }
    12 -> run {
        val cb = target as r0.p_2
        val cp = arg as c3.h
        cb.a(cp)
        Unit
    }
    13 -> run {
        val snap = target as r4.z_2
        val cb = snap.j
        val err = arg as Throwable?
        if (err != null) {
            // A non-null error is wrapped and passed to snap.h before the cleanup below.
            snap.h.o(i0_2(err))
        }
        // cb's value is closed only when cb.a() is true; a null error skips straight to this
        // check.
        if (cb.a()) {
            (cb.getValue() as r4.f0_2).close()
        }
        Unit
    }
    14 -> run {
        val proto = target as ki.d_2
        val where = arg as File
        val block = proto.a
        q0_2(block, where)
    }
    15 -> run {
        val info = target as si.g_2
        val i = arg as Int
        // Builds a "label: value" string from the matching positions of info.e and info.f; an
        // index outside either range throws.
        info.e[i] + ": " + info.f[i].a()
    }
    16 -> run {
        val row = target as te.q_2
        val withdrawal = arg as sb.i_2
        // Returns the first element of row.g that is an a1_2 whose b equals the argument, or null
        // if there is none.
        row.g.firstOrNull { it is a1_2 && it.b == withdrawal }
    }
    17 -> run {
        val rowScope = target as Function2<Any?, Any?, Any?>
        val lineData = u.d_2.j
        val measurable = arg as u.i_2
        rowScope.invoke(measurable.e.getValue(), lineData.b.invoke(measurable.f))
        Unit
    }
    18 -> run {
        val ret = target as ui.o0_2
        val idx = arg as Int
        ret.e[idx] + ": " + ret.i(idx).a()
    }
    19 -> run {
        val state = target as x6
        val delta = arg as Float
        val animVal = state.k.d()
        // Adds delta to the current value, so a negative delta moves the value back; branch 20
        // does the same on state.o.
        animVal.b(animVal.c.h() + delta)
        Unit
    }
    20 -> run {
        val state = target as d9_2
        val delta = arg as Float
        val animVal = state.o.d()
        animVal.b(animVal.c.h() + delta)
        Unit
    }
    21 -> run {
        val reporter = target as x1.b_2
        val modifier = arg as m2.j0_2
        tf.c_2.f(modifier, reporter)
        Unit
    }
    22 -> run {
        val host = target as v2_2
        val scope = arg as r1.e_2
        val factor = (host.z.d() as j3.f_2).a
        // The padding in pixels is the scope's own factor from a() multiplied by the factor read
        // from host.z.
        val padPx = scope.a() * factor
        val placeholder = u1.k_2.a()
        val customShape = host.y
        // host.y takes precedence; only when it is null is the shape looked up from the content
        // keyed by j6_2.a.
        val surface = if (customShape != null) {
            customShape
        } else {
            val contentKey = m2.f_2.i(host, j6_2.a) as i6_2
            j6_2.a(contentKey, a1.t_2.d)
        }
        val outline = surface.a(scope.a.d(), scope.a.getLayoutDirection(), scope)
        when (outline) {
            is e0_2 -> u1.i_2.c(placeholder, outline.e)
            is f0_2 -> u1.i_2.d(placeholder, outline.e)
            is d0_2 -> u1.i_2.b(placeholder, outline.e)
            else -> throw ac.n_2()
        }
        val veil = u1.k_2.a()
        // The veil is a strip padPx high along the bottom edge: for a 300 by 200 size and padPx 16
        // it is the rectangle 0, 184, 300, 200.
        val top = Float.fromBits((scope.a.d() and 0xffffffffL).toInt()) - padPx
        val right = Float.fromBits((scope.a.d() shr 32).toInt())
        val bottom = Float.fromBits((scope.a.d() and 0xffffffffL).toInt())
        u1.i_2.c(veil, t1.b_2(0f, top, right, bottom))
        val chain = u1.k_2.a()
        // The strip and the outline path are combined with operation 1 into a third path, which
        // feeds the draw result.
        chain.i(veil, placeholder, 1)
        scope.b(k1_2(6, chain, host))
    }
    23 -> run {
        val sticker = target as u.c_2
        val scope = arg as l0_2
        val value = (sticker.d() as Number).toFloat()
        val h = v3.d(scope, value)
        val w = v3.e(scope, value)
        // A zero width would divide by zero, so 1 is used in its place.
        scope.i(if (w == 0f) 1f else h / w)
        scope.p(v3.c)
        Unit
    }
    24 -> run {
        val layout: Dialog = target as k3_2
        val nestedScope = arg as p0_2?
        layout.show()
        e.b_2(layout, 13)
    }
    25 -> run {
        val density = target as j3.c_2
        val value = arg as Float
        density.y0(hb.f_2.K(4294967296L, value))
    }
    26 -> run {
        val style = target as w.n_2
        val scope = arg as r1.e_2
        val baseWidth = style.r
        // Drawing needs a non-negative scaled stroke width and a positive value from t1.d_2.c of
        // the size; otherwise the fixed v0.j0_2(24) result is used.
        val canDraw = scope.a() * baseWidth >= 0f && t1.d_2.c(scope.a.d()) > 0f
        if (!canDraw) {
            scope.b(v0.j0_2(24))
        } else {
            // The stroke is 1 pixel when j3.f_2.b(style.r, 0f) holds, otherwise the scaled width
            // rounded up: a scale of 2.625 with r 1 gives 3.
            val strokePx = if (j3.f_2.b(style.r, 0f)) 1.0f else kotlin.math.ceil(scope.a() * style.r)
            // The stroke is capped at half the t1.d_2.c value rounded up: for 5 that is 3, so a
            // 4-pixel stroke becomes clamp 3 and halfWidth 1.5.
            val maxWidth = kotlin.math.ceil(t1.d_2.c(scope.a.d()) / 2f)
            val clamp = minOf(strokePx, maxWidth)
            val halfWidth = clamp / 2f
            // Offsets and sizes are packed as two floats in one long, x in the high bits.
            val insetOffset = (halfWidth.toRawBits().toLong() shl 32) or (halfWidth.toRawBits().toLong() and 0xffffffffL)
            // Inset by half the stroke on each side, the stroke centre line shrinks the size by
            // the whole clamp and starts at halfWidth, halfWidth.
            val insetWidth = Float.fromBits((scope.a.d() shr 32).toInt()) - clamp
            val insetHeight = Float.fromBits((scope.a.d() and 0xffffffffL).toInt()) - clamp
            val insetSize = (insetWidth.toRawBits().toLong() shl 32) or (insetHeight.toRawBits().toLong() and 0xffffffffL)
            val doubleWidth = clamp * 2f
            // The stroke is treated as overlapping itself when twice its width exceeds the
            // t1.d_2.c value, and the cases below draw it differently then.
            val shouldClip = doubleWidth > t1.d_2.c(scope.a.d())
            val outline = style.t.a(scope.a.d(), scope.a.getLayoutDirection(), scope)
            val out = when (outline) {
                is d0_2 -> {
                    val fill = style.s
                    val line = outline.e
                    if (shouldClip) {
                        scope.b(k1_2(14, outline, fill))
                    } else {
                        val bitmapConfig: Int
                        val colorFilter: u1.l_2?
                        if (fill != null) {
                            val tint = u1.s_2.b(fill.a, 1.0f)
                            colorFilter = u1.l_2(tint, 5)
                            bitmapConfig = 1
                        } else {
                            bitmapConfig = 0
                            colorFilter = null
                        }
                        val bounds = line.f()
                        val top = bounds.b
                        val left = bounds.a
                        // The cache object is created once per style and then holds the bitmap,
                        // canvas, draw scope and path across calls.
                        if (style.q == null) style.q = w.k_2()
                        val picture = style.q!!
                        val shadowPath = picture.d ?: u1.k_2.a().also { picture.d = it }
                        shadowPath.j()
                        u1.i_2.c(shadowPath, bounds)
                        // Rebuilds the shared path as the bounds rectangle combined with the
                        // outline path through operation 0, after resetting it.
                        shadowPath.i(shadowPath, line, 0)
                        val offsetRef = kotlin.jvm.internal.y_2<u1.f_2>()
                        val widthPx = kotlin.math.ceil(bounds.c - left).toInt()
                        // Packs the bounds rounded up to whole pixels, width high and height low,
                        // as the bitmap size.
                        val sz = (kotlin.math.ceil(bounds.d - top).toInt().toLong() and 0xffffffffL) or (widthPx.toLong() shl 32)
                        val cache = style.q!!
                        var bitmap = cache.a
                        var sc = cache.b
                        val currentConfig = if (bitmap != null) u1.z_2(u1.g_2.d(bitmap.a.getConfig()!!)) else null
                        val compatible = if (currentConfig == null || currentConfig.a != 0) {
                            val sameConfig = if (bitmap != null) u1.z_2(u1.g_2.d(bitmap.a.getConfig()!!)) else null
                            sameConfig != null && bitmapConfig == sameConfig.a
                        } else {
                            true
                        }
                        // Reuse the cached bitmap only if it is large enough and has a fitting config.
                        if (bitmap == null || sc == null ||
                            (sz shr 32).toInt() > bitmap.a.getWidth() ||
                            (sz and 0xffffffffL).toInt() > bitmap.a.getHeight() ||
                            !compatible
                        ) {
                            bitmap = u1.j0_2.f((sz shr 32).toInt(), (sz and 0xffffffffL).toInt(), bitmapConfig)
                            cache.a = bitmap
                            sc = u1.j0_2.a(bitmap)
                            cache.b = sc
                        }
                        var drawScope = cache.c
                        if (drawScope == null) {
                            drawScope = w1.b_2()
                            cache.c = drawScope
                        }
                        val drawContext = drawScope.b
                        val params = drawScope.a
                        val drawSize = e2.c_2.P(sz)
                        val layoutDirection = scope.a.getLayoutDirection()
                        val oldDensity = params.a
                        val oldDirection = params.b
                        val oldCanvas = params.c
                        val oldSize = params.d
                        // Points the shared draw scope at the cached canvas, this density, the
                        // layout direction and the bitmap size; the old values are put back after
                        // drawing.
                        params.a = scope
                        params.b = layoutDirection
                        params.c = sc
                        params.d = drawSize
                        sc.f()
                        // Fills the whole bitmap first so nothing from an earlier use of the
                        // cached bitmap shows through.
                        w1.d_2.z0(drawScope, u1.s_2.b, 0L, drawSize, 0.0f, 58)
                        val dx = -left
                        val dy = -top
                        (drawContext.b as qc.e_2).n(dx, dy)
                        try {
                            w1.d_2.j(drawScope, outline.e, fill, 0.0f, w1.h(0, 0, doubleWidth, 0.0f, 30), 52)
                            // Scales up by one pixel in each direction relative to the pivot: a
                            // width of 100 gives 101 / 100, or 1.01.
                            val scaleX = (Float.fromBits((drawScope.d() shr 32).toInt()) + 1f) /
                                Float.fromBits((drawScope.d() shr 32).toInt())
                            val scaleY = (Float.fromBits((drawScope.d() and 0xffffffffL).toInt()) + 1f) /
                                Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                            val pivot = drawScope.t0()
                            val savedSize = drawContext.v()
                            // Saves the canvas before scaling, and the finally block restores it
                            // and the saved size so the scale does not leak into later drawing.
                            drawContext.l().f()
                            try {
                                (drawContext.b as qc.e_2).m(scaleX, scaleY, pivot)
                                w1.d_2.j(drawScope, shadowPath, fill, 0.0f, null, 28)
                            } finally {
                                drawContext.l().n()
                                drawContext.L(savedSize)
                            }
                        } finally {
                            (drawContext.b as qc.e_2).n(-dx, -dy)
                        }
                        sc.n()
                        params.a = oldDensity
                        params.b = oldDirection
                        params.c = oldCanvas
                        params.d = oldSize
                        // Prepares the bitmap for drawing before it is handed on in the result.
                        bitmap.a.prepareToDraw()
                        offsetRef.a = bitmap
                        scope.b(w.m_2(bounds, offsetRef, sz, colorFilter))
                    }
                }
                is f0_2 -> {
                    val fill = style.s
                    val line = outline.e
                    // When wh.a_2.B accepts the rounded rectangle, it is stroked directly from its
                    // e corner radius and the inset values, with no path built.
                    if (wh.a_2.B(line)) {
                        val cornerRadius = line.e
                        val stroke = w1.h(0, 0, clamp, 0.0f, 30)
                        scope.b(w.l_2(shouldClip, fill, cornerRadius, halfWidth, clamp, insetOffset, insetSize, stroke))
                    } else {
                        if (style.q == null) style.q = w.k_2()
                        val picture = style.q!!
                        val shadowPath = picture.d ?: u1.k_2.a().also { picture.d = it }
                        shadowPath.j()
                        u1.i_2.d(shadowPath, line)
                        // When not overlapping, an inner rounded rectangle inset by clamp, with
                        // each radius adjusted by th.a_2.t, is combined with the outer one so only
                        // the ring is filled.
                        if (!shouldClip) {
                            val holeShape = u1.k_2.a()
                            val right = line.b() - clamp
                            val bottom = line.a() - clamp
                            val topLeftRadius = th.a_2.t(line.e, clamp)
                            val topRightRadius = th.a_2.t(line.f, clamp)
                            val bottomLeftRadius = th.a_2.t(line.h, clamp)
                            val bottomRightRadius = th.a_2.t(line.g, clamp)
                            u1.i_2.d(
                                holeShape,
                                t1.c_2(
                                    clamp,
                                    clamp,
                                    right,
                                    bottom,
                                    topLeftRadius,
                                    topRightRadius,
                                    bottomRightRadius,
                                    bottomLeftRadius
                                )
                            )
                            shadowPath.i(shadowPath, holeShape, 0)
                        }
                        scope.b(k1_2(13, shadowPath, fill))
                    }
                }
                is e0_2 -> {
                    val fill = style.s
                    // An overlapping stroke uses the full size at offset 0 with the w1.g_2.a
                    // style; otherwise the inset offset and size are used with a stroke clamp
                    // wide.
                    val offset = if (shouldClip) 0L else insetOffset
                    val sz = if (shouldClip) scope.a.d() else insetSize
                    val stroke: w1.e_2 = if (shouldClip) w1.g_2.a else w1.h(0, 0, clamp, 0.0f, 30)
                    scope.b(om.a_2(fill, offset, sz, stroke))
                }
                else -> throw ac.n_2()
            }
            out
        }
    }
    27 -> run {
        val flag = target as kotlin.jvm.internal.u_2
        val key = arg as d2_2?
        val found = flag.a || (key as y.a1_2).o
        flag.a = found
        !found
    }
    28 -> run {
        val p = target as e1_2
        val delta = arg as Float
        val anim = p.a
        // p.e carries the sub-pixel remainder between calls. With anim 10, delta 2.7, p.e 0 and
        // bound 100: 12.7 lies in range, 3 is applied, anim becomes 13, p.e becomes -0.3, and 2.7
        // is returned.
        val future = anim.h() + delta + p.e
        val clamped = t3.m_2.h(future, 0.0f, p.d.h())
        val withinBounds = future == clamped
        val consumed = clamped - anim.h()
        val i = Math.round(consumed)
        anim.i(anim.h() + i)
        p.e = consumed - i
        // At a bound only the amount actually applied is returned: anim 99 with delta 5 clamps to
        // 100 and returns 1.
        if (withinBounds) delta else consumed
    }
    else -> {
        // Builds the returned value from the context, holder.a as a name, the shared migrations
        // and key set, a handler and a block, and wraps it through H.
        val holder = target as wd.a_2
        val ctx = arg as Context
        val name = holder.a
        val migrations = u4.k_2.a
        val handler = yk.e_2(migrations, null)
        val migrateBlock = u4.j(3, null, 0)
        val allKeys = t4.c_2.a
        val dataStore = android.support.v4.media.session.b_2.H(t4.b_2(ctx, name, allKeys, handler, migrateBlock))
        dataStore
    }
}
}
