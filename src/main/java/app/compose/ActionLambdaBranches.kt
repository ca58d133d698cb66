// ActionLambda's kinds other than 1 (the Drive authorization result, which builds in ActionLambda.kt):
// the live map's lifecycle observers, text field sync, sheet and slider toggles and library lambdas;
// they wait in build/left-out.txt group 4 (see the README).
package app.compose

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.q0_2
import androidx.lifecycle.w_2

import app.ui3.n1_2

import app.state.i1_2
import app.state.j3_2
import app.state.l1_2
import app.state.q1_2

import c3.d0_2
import c3.x_2

import app.scheduling.e0_2
import app.scheduling.h1_2

import g2.m0_2
import g2.u_2
import g2.y_2

import app.types.b0_2

import i0.y0_2
import i0.z0_2

import j3.q_2

import java.util.concurrent.CancellationException

import compose.b1_2
import compose.c1_2
import compose.t0_2

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import app.ui5.r_2

import app.sessions.m1_2
import app.sessions.u2_2
import app.sessions.w1_2

import t0.w0_2

import u1.s_2

import app.coroutine4.b9_2
import app.coroutine4.o3_2
import app.coroutine4.q6_2
import app.coroutine4.t3_2
import app.coroutine4.v8_2
import app.coroutine4.z_2

import x2.n0_2
import x2.p_2

import app.flow3.c2_2
import app.flow3.o_2
import app.flow3.r0_2
import app.flow3.r1_2

/**
 * Shared single-argument lambda; [kind] selects which body runs and the three captures hold its state.
 */
class ActionLambda(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int
) : uh.c_2<Any?, Any?> {

    /**
     * Builds kind 13 with the captures reordered, so firstCapture is the owner, secondCapture the
     * userState and thirdCapture the context. Kind 13 reads them back in that order, so changing
     * this argument order means changing that branch too.
     */
    constructor(owner: w_2, context: Context, userState: l1_2<Any?>) : this(owner, userState, context, 13)

    /**
     * Puts target first and isSearching second, which is the order toggleAndSync casts them back
     * in. The third capture is progress.
     */
    constructor(isSearching: l1_2<Any?>, target: j3_2<*>, progress: q1_2) : this(target, isSearching, progress, 18)

    /**
     * The behavior argument is not stored. Only scrollingLogic, job and scope become the three
     * captures of kind 19, which handleScrollFling reads in that order.
     */
    constructor(scrollingLogic: y.g_2, behavior: c2_2, job: h1_2, scope: r1_2) : this(scrollingLogic, job, scope, 19)

    /**
     * Kind 16 runs this. It places content at the origin first, then places bottomBar at an x and
     * y worked out from content, density and the placement scope.
     */
    private fun positionContent(scope: Any?): Any? {
        val bottomBar = this.firstCapture as c1_2
        val density = this.secondCapture as t0_2
        val content = this.thirdCapture as c1_2
        val placementScope = scope as b1_2

        // When bottomBar's a_4 exceeds the pixel value of a1.g_2.e, the paddings are z_2.b
        // horizontally and z_2.c vertically; otherwise both are z_2.d.
        val tall = bottomBar.a_4 > density.r0(a1.g_2.e)
        val horizontalPadding = if (tall) z_2.b else z_2.d
        val verticalPadding = if (tall) z_2.c else z_2.d
        b1_2.k(placementScope, content, 0, 0)
        // x is the smaller of two values: content's a_4 less the horizontal padding in pixels, and
        // c's result for z_2.f less bottomBar's a_4. For example, 400 − 16 = 384 against 500 − 56
        // = 444 gives 384. If c returns its infinite default, toInt() yields Int.MAX_VALUE and the
        // first term wins.
        val x = min(
            content.a_4 - density.r0(horizontalPadding),
            placementScope.c(z_2.f, Float.POSITIVE_INFINITY).toInt() - bottomBar.a_4
        )
        // The vertical position starts from the negated b of bottomBar. It is added to the
        // vertical padding, then raised to at least c's result for z_2.e, whose NEGATIVE_INFINITY
        // default becomes Int.MIN_VALUE and so never wins the max.
        val offset = -bottomBar.b
        b1_2.k(
            placementScope,
            bottomBar,
            x,
            max(density.r0(verticalPadding) + offset, placementScope.c(z_2.e, Float.NEGATIVE_INFINITY).toInt())
        )
        return b0_2.a
    }

    /**
     * Flips the boolean in isSearching. Only when the flag has just turned true does progress.i
     * receive target's value as a Float; turning it off leaves progress as it was.
     */
    private fun toggleAndSync(offset: Any?): Any? {
        val isSearching = this.secondCapture as l1_2<Any?>
        val target = this.firstCapture as j3_2<*>
        val progress = this.thirdCapture as q1_2

        isSearching.value = !(isSearching.value as Boolean)
        if (isSearching.value as Boolean) {
            progress.i((target.value as Number).toFloat())
        }
        return b0_2.a
    }

    /**
     * The delta is multiplied by a sign from scrollingLogic.q before it reaches the logic, and the
     * consumed amount is multiplied by the same sign after, so the two are compared in the
     * caller's direction. For example, with q false and a delta of 30, −30 goes in; if 20 comes
     * back consumed, 20 < 30 and the job is cancelled.
     */
    private fun handleScrollFling(currentScroll: Any?): Any? {
        val scrollingLogic = this.firstCapture as y.g_2
        val job = this.secondCapture as h1_2
        val scrollScope = this.thirdCapture as r1_2
        val delta = currentScroll as Float

        val sign = if (scrollingLogic.q) 1.0f else -1.0f
        val reversed = sign * delta
        val logic = scrollingLogic.p
        val offset = logic.e(logic.h(reversed))
        val inner = scrollScope.a
        // The offset passes through inner.c with inner.k and 1. Its result then goes back through
        // e and g of the same logic before the sign is applied again.
        val consumed = logic.g(logic.e(inner.c(inner.k, offset, 1))) * sign
        if (abs(consumed) < abs(delta)) {
            val cancellation = CancellationException(
                "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
            )
            cancellation.initCause(null)
            job.cancel(cancellation)
        }
        return b0_2.a
    }

    /**
     * Kind 20 runs this. It feeds the change into the tracker, reads one velocity from both axis
     * trackers, and then clears them.
     */
    private fun finishVelocityTracking(change: Any?): Any? {
        val velocityTracker = this.firstCapture as h2.d_2
        val verticalTracker = velocityTracker.c as h2.c_2
        val horizontalTracker = velocityTracker.b as h2.c_2
        val configurationNode = this.secondCapture as y_2
        val selectionManager = this.thirdCapture as y.b0_2

        // The change must be added before the velocity is read, or the newest sample would be left
        // out of it.
        qb.d_2.k(velocityTracker, change as u_2, 0L)
        val node = configurationNode as m0_2
        val maxVelocity = m2.f_2.x(node).z.e()
        val maximum = r_2.m(maxVelocity, maxVelocity)
        // The check uses !(x > 0), so a NaN component trips it just as zero or a negative one
        // does.
        if (!(q_2.b(maximum) > 0.0f) || !(q_2.c(maximum) > 0.0f)) {
            j2.a_2.b("maximumVelocity should be a positive value. You specified=" + q_2.g(maximum))
        }
        val velocity = r_2.m(horizontalTracker.b(q_2.b(maximum)), verticalTracker.b(q_2.c(maximum)))
        // The reset comes only after the velocity is read: each axis tracker's d is filled with
        // null and its e set to 0, and the tracker's a goes back to 0L.
        hh.l_2.g0(horizontalTracker.d, null)
        horizontalTracker.e = 0
        hh.l_2.g0(verticalTracker.d, null)
        verticalTracker.e = 0
        velocityTracker.a = 0L
        // Nothing is sent when selectionManager.u is null; the trackers are reset either way.
        val updates = selectionManager.u
        if (updates != null) {
            // NaN components are reported as zero
            val packed = r_2.m(
                if (q_2.b(velocity).isNaN()) 0.0f else q_2.b(velocity),
                if (!q_2.c(velocity).isNaN()) q_2.c(velocity) else 0.0f
            )
            updates.j(o_2(packed))
        }
        return b0_2.a
    }

    /**
     * Kind 22 runs this. It stores, under the key u2.j.c in the receiver, a pair of the captured
     * label and a t3_2 action built from the scope and the state.
     */
    private fun setPropertyValue(receiver: Any?): Any? {
        val label = this.firstCapture as String
        val scope = this.secondCapture as fi.b0_2
        val state = this.thirdCapture as v8_2
        val semantics = receiver as u2.k_2

        val action = t3_2(scope, state)
        semantics.f(u2.j.c, u2.a_2(label, action))
        return b0_2.a
    }

    /**
     * Kind 23 runs this. The offset comes from node.o.g().d on the current value of h_2 when
     * measureScope.h0() is true, and from node.o.r() otherwise.
     */
    private fun drawScrollbar(scope: Any?): Any? {
        val measureScope = this.firstCapture as t0_2
        val node = this.secondCapture as y0.v_2
        val placeable = this.thirdCapture as c1_2
        val placementScope = scope as b1_2

        val offset: Float = if (measureScope.h0()) {
            node.o.g().d((node.o.h_2 as b1.m0_2<*>).value)
        } else {
            node.o.r()
        }
        val orientation = node.q
        // Only the axis matching node.q receives the offset; the other coordinate stays 0.
        val x = if (orientation == r0_2.Horizontal) offset else 0.0f
        val y = if (orientation != r0_2.Vertical) 0.0f else offset
        // placementScope.a is true only for this single g call and is set back to false straight
        // after it.
        placementScope.a = true
        placementScope.g(placeable, wh.a_2.H(x), wh.a_2.H(y), 0.0f)
        placementScope.a = false
        return b0_2.a
    }

    /**
     * Kind 24 runs this. Each result subtype goes to at most one callback, and a null callback is
     * skipped. A z7.c_2 result falls through without any call, while any subtype outside the four
     * throws ac.n_2.
     */
    private fun dispatchResult(state: Any?): Any? {
        val onLoading = this.firstCapture as uh.c_2<Any?, Any?>?
        val onSuccess = this.secondCapture as uh.c_2<Any?, Any?>?
        val onError = this.thirdCapture as uh.c_2<Any?, Any?>?
        val result = state as z7.g_2
        if (result is z7.e_2) {
            onLoading?.invoke(result)
        } else if (result is z7.f_2) {
            onSuccess?.invoke(result)
        } else if (result is z7.d_2) {
            onError?.invoke(result)
        } else if (result !is z7.c_2) {
            throw ac.n_2()
        }
        return b0_2.a
    }

    /**
     * Every branch casts the three captures to the types its kind needs, so a capture built for
     * one kind fails the cast if read under another. Most branches end with b0_2.a; kinds 0, 6, 9,
     * 13 and 21 return a disposal object, and the last branch returns the mapped state.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val owner = firstCapture as w_2
                val firstState = secondCapture as l1_2<Any?>
                val secondState = thirdCapture as l1_2<Any?>
                // Adds a StateLifecycleObserver over both states through owner.i().h. It returns a
                // DisposableEffectResult of kind 0 that keeps owner, observer and secondState.
                val observer = StateLifecycleObserver(0, firstState, secondState)
                owner.i().h(observer)
                DisposableEffectResult(owner, observer, secondState, 0)
            }
            2 -> {
                val onTextChange = firstCapture as uh.c_2<Any?, Any?>
                val valueState = secondCapture as l1_2<Any?>
                val textState = thirdCapture as l1_2<Any?>
                val value = arg as x_2
                valueState.value = value
                // The old text is compared before textState is overwritten; reversing these lines
                // would make every value look unchanged. For example, with textState holding "ab"
                // and a new value whose text is also "ab" but whose other fields differ,
                // valueState updates and onTextChange is not called.
                val unchanged = (textState.value as String?) == value.a.b
                val annotated = value.a
                textState.value = annotated.b
                if (!unchanged) {
                    onTextChange.invoke(annotated.b)
                }
                b0_2.a
            }
            3 -> {
                val manager = firstCapture as i0.m0_2
                val highlight = (secondCapture as x_2).b
                val offsetMapping = thirdCapture as c3.q_2
                val drawScope = arg as w1.d_2
                // Nothing is drawn when manager.d() returns null, and the branch still returns
                // b0_2.a.
                val layoutResult = manager.d()
                if (layoutResult != null) {
                    val canvas = drawScope.m0().l()
                    val selection = (manager.A.value as n0_2).a
                    val composition = (manager.B.value as n0_2).a
                    val textLayout = layoutResult.a
                    val input = textLayout.a
                    val paragraph = textLayout.b
                    val paint = manager.y
                    val selectionColor = manager.z
                    // Only one range is painted: the selection if it is not collapsed, otherwise
                    // the composition, otherwise the captured highlight. Each range's ends pass
                    // through offsetMapping.b first, and a range mapping to equal ends draws
                    // nothing.
                    if (!n0_2.c(selection)) {
                        paint.f(selectionColor)
                        val start = offsetMapping.b(n0_2.f(selection))
                        val end = offsetMapping.b(n0_2.e(selection))
                        if (start != end) {
                            canvas.j(textLayout.h(start, end), paint)
                        }
                    } else if (!n0_2.c(composition)) {
                        val textColor = input.b.b()
                        var specified: s_2? = s_2(textColor)
                        // With textColor equal to 16L, specified is set to null, and the base
                        // colour falls back to s_2.b.
                        if (textColor == 16L) {
                            specified = null
                        }
                        val baseColor = if (specified != null) specified.a else s_2.b
                        // composition highlight uses the text color at 20% of its alpha
                        paint.f(s_2.b(baseColor, s_2.d(baseColor) * 0.2f))
                        val start = offsetMapping.b(n0_2.f(composition))
                        val end = offsetMapping.b(n0_2.e(composition))
                        if (start != end) {
                            canvas.j(textLayout.h(start, end), paint)
                        }
                    } else if (!n0_2.c(highlight)) {
                        paint.f(selectionColor)
                        val start = offsetMapping.b(n0_2.f(highlight))
                        val end = offsetMapping.b(n0_2.e(highlight))
                        if (start != end) {
                            canvas.j(textLayout.h(start, end), paint)
                        }
                    }
                    // size packs two ints into a Long, with the first in the high 32 bits and the
                    // second in the low 32. For example, (300 shl 32) or 40 gives 300 and 40.
                    // Clipping applies when either is below paragraph.d or paragraph.e
                    // respectively, or when paragraph.c is set, unless input.f is 3.
                    val size = textLayout.c
                    val clip = ((size shr 32).toInt() < paragraph.d || paragraph.c ||
                            (size and 0xffffffffL).toInt() < paragraph.e) && input.f != 3
                    if (clip) {
                        // The two ints are turned into Floats, and their raw bits are packed back
                        // into one Long with the first in the high half. The low half is masked
                        // with 0xffffffff so that the sign of the second value's bits cannot spill
                        // into the high half.
                        val widthBits = (size shr 32).toInt().toFloat().toRawBits().toLong()
                        val bounds = u7.f_2.g(
                            0L,
                            ((size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)
                        )
                        // This canvas.f() pairs with the canvas.n() in the finally block, which
                        // runs only when clip is true, so the clip is undone even if drawing
                        // throws.
                        canvas.f()
                        u1.q_2.p(canvas, bounds)
                    }
                    // Null decoration, shadow and draw style each fall back to a shared default
                    // before drawing.
                    val style = input.b.a
                    val decoration = style.m
                    val foreground = style.a
                    val textDecoration = decoration ?: i3.l_2.b
                    val styleShadow = style.n
                    val shadow = styleShadow ?: u1.n0_2.d
                    val styleDrawStyle = style.p
                    val drawStyle = styleDrawStyle ?: w1.g_2.a
                    try {
                        val brush = foreground.c()
                        val unspecified = i3.n_2.a
                        // With a brush, the alpha passed is foreground.a() unless foreground is
                        // the unspecified instance, in which case it is 1.0f.
                        if (brush != null) {
                            p_2.i(
                                paragraph,
                                canvas,
                                brush,
                                if (foreground !== unspecified) foreground.a() else 1.0f,
                                shadow,
                                textDecoration,
                                drawStyle
                            )
                        } else {
                            // Without a brush, each line draws itself with the colour, then
                            // canvas.m is called with 0 and the line's b(), all inside an f/n pair
                            // of its own.
                            val color = if (foreground !== unspecified) foreground.b() else s_2.b
                            canvas.f()
                            val lines = paragraph.h
                            val count = lines.size
                            for (i in 0 until count) {
                                val info = lines.get(i) as x2.r_2
                                info.a.f(canvas, color, shadow, textDecoration, drawStyle)
                                canvas.m(0.0f, info.a.b())
                            }
                            canvas.n()
                        }
                    } finally {
                        if (clip) {
                            canvas.n()
                        }
                    }
                }
                b0_2.a
            }
            4 -> {
                val processor = firstCapture as r0.j
                val onValueChange = secondCapture as uh.c_2<Any?, Any?>
                val sessionRef = thirdCapture as Ref.ObjectRef<Any?>
                val commands = arg as List<*>
                // processor.c turns the commands into the new value. The session, if any, receives
                // it before onValueChange does, and a null sessionRef element only skips the
                // session call.
                val session = sessionRef.element as d0_2?
                val newValue = processor.c(commands)
                session?.a(null, newValue)
                onValueChange.invoke(newValue)
                b0_2.a
            }
            5 -> {
                val command = firstCapture as i0.f0_2
                val input = secondCapture as z0_2
                val handled = thirdCapture as Ref.BooleanRef
                val prepared = arg as t0.k0_2
                // The command's ordinal is translated through the switch map, so the numbers below
                // are that map's values, not ordinals. Most movement cases first clear
                // prepared.e.a and do nothing more on empty text.
                when (y0_2.`$SwitchMap$i0$f0_2`[command.ordinal]) {
                    1 -> input.b.d(false)
                    2 -> input.b.o()
                    3 -> input.b.f()
                    4 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            // With a collapsed selection this calls prepared.i(). Otherwise the
                            // caret goes to the selection's start or end, depending on
                            // prepared.f(); kind 5 uses m() and the opposite ends.
                            if (n0_2.c(prepared.f)) {
                                prepared.i()
                            } else if (prepared.f()) {
                                val start = n0_2.f(prepared.f)
                                prepared.q(start, start)
                            } else {
                                val end = n0_2.e(prepared.f)
                                prepared.q(end, end)
                            }
                        }
                    }
                    5 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            if (n0_2.c(prepared.f)) {
                                prepared.m()
                            } else if (prepared.f()) {
                                val end = n0_2.e(prepared.f)
                                prepared.q(end, end)
                            } else {
                                val start = n0_2.f(prepared.f)
                                prepared.q(start, start)
                            }
                        }
                    }
                    6 -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            // prepared.f() picks between e() and d() for the new offset, and case
                            // 7 swaps them. A null offset leaves the selection as it was.
                            if (prepared.f()) {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            }
                        }
                    }
                    7 -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            }
                        }
                    }
                    8 -> prepared.l()
                    9 -> prepared.j()
                    // Cases 10 and 11 step through prepared.c with −1 and 1, and cases 12 and 13
                    // through prepared.i. Each returns early when that layout is null or the text
                    // is empty.
                    10 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val position = prepared.g(layout, -1)
                                prepared.q(position, position)
                            }
                        }
                    }
                    11 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val position = prepared.g(layout, 1)
                                prepared.q(position, position)
                            }
                        }
                    }
                    12 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val position = prepared.h(layout, -1)
                                prepared.q(position, position)
                            }
                        }
                    }
                    13 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val position = prepared.h(layout, 1)
                                prepared.q(position, position)
                            }
                        }
                    }
                    14 -> prepared.o()
                    15 -> prepared.n()
                    16 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            // Cases 16 and 17 choose between o() and n() by prepared.f(), in
                            // mirrored order.
                            if (prepared.f()) {
                                prepared.o()
                            } else {
                                prepared.n()
                            }
                        }
                    }
                    17 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            if (prepared.f()) {
                                prepared.n()
                            } else {
                                prepared.o()
                            }
                        }
                    }
                    18 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            prepared.q(0, 0)
                        }
                    }
                    19 -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            val length = text.b.length
                            prepared.q(length, length)
                        }
                    }
                    20 -> {
                        // Cases 20 to 25 differ only in the argument 4 to 9 given to hl.b_2. The
                        // edits reach input.a only when prepared.a returns a non-null list.
                        val edits = prepared.a(hl.b_2(4))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    21 -> {
                        val edits = prepared.a(hl.b_2(5))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    22 -> {
                        val edits = prepared.a(hl.b_2(6))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    23 -> {
                        val edits = prepared.a(hl.b_2(7))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    24 -> {
                        val edits = prepared.a(hl.b_2(8))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    25 -> {
                        val edits = prepared.a(hl.b_2(9))
                        if (edits != null) {
                            input.a(edits)
                        }
                    }
                    26 -> {
                        // When input.e is false, a newline is inserted as an edit. Case 27 does
                        // the same with a tab, and reports false when input.e is true.
                        if (!input.e) {
                            input.a(android.support.v4.media.session.b_2.H(c3.a_2("\n", 1)))
                        } else {
                            // single-line fields report whether the IME action was handled
                            val state = input.a.x
                            val imeAction = input.l
                            handled.element = state.b.r.I(imeAction)
                        }
                    }
                    27 -> {
                        if (!input.e) {
                            input.a(android.support.v4.media.session.b_2.H(c3.a_2("\t", 1)))
                        } else {
                            handled.element = false
                        }
                    }
                    28 -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            // Selects from 0 to the text length; on empty text the selection is
                            // left unchanged.
                            prepared.q(0, text.b.length)
                        }
                    }
                    // Cases 29 to 44 repeat earlier cases (i or m; 6 and 7; 8, 9, 14 and 15; 16
                    // and 17; 10 to 13; 18 and 19) and then call prepared.p(), which runs even
                    // when the text is empty.
                    29 -> {
                        prepared.i()
                        prepared.p()
                    }
                    30 -> {
                        prepared.m()
                        prepared.p()
                    }
                    31 -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            }
                        }
                        prepared.p()
                    }
                    32 -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.b.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        val position = offset.toInt()
                                        prepared.q(position, position)
                                    }
                                }
                            }
                        }
                        prepared.p()
                    }
                    33 -> {
                        prepared.l()
                        prepared.p()
                    }
                    34 -> {
                        prepared.j()
                        prepared.p()
                    }
                    35 -> {
                        prepared.o()
                        prepared.p()
                    }
                    36 -> {
                        prepared.n()
                        prepared.p()
                    }
                    37 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            if (prepared.f()) {
                                prepared.o()
                            } else {
                                prepared.n()
                            }
                        }
                        prepared.p()
                    }
                    38 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            if (prepared.f()) {
                                prepared.n()
                            } else {
                                prepared.o()
                            }
                        }
                        prepared.p()
                    }
                    39 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val position = prepared.g(layout, -1)
                                prepared.q(position, position)
                            }
                        }
                        prepared.p()
                    }
                    40 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val position = prepared.g(layout, 1)
                                prepared.q(position, position)
                            }
                        }
                        prepared.p()
                    }
                    41 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val position = prepared.h(layout, -1)
                                prepared.q(position, position)
                            }
                        }
                        prepared.p()
                    }
                    42 -> {
                        if (prepared.g.b.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val position = prepared.h(layout, 1)
                                prepared.q(position, position)
                            }
                        }
                        prepared.p()
                    }
                    43 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            prepared.q(0, 0)
                        }
                        prepared.p()
                    }
                    44 -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.b.length > 0) {
                            val length = text.b.length
                            prepared.q(length, length)
                        }
                        prepared.p()
                    }
                    45 -> {
                        prepared.e.a = null
                        if (prepared.g.b.length > 0) {
                            val selection = prepared.f
                            // Here the end comes straight from the low 32 bits of prepared.f. For
                            // example, (3 shl 32) or 7 gives 7 and q(7, 7).
                            val end = (selection and 0xffffffffL).toInt()
                            prepared.q(end, end)
                        }
                    }
                    46 -> {
                        // undo: record the current value, then step back one history entry
                        val recorder = input.h
                        // The current value is recorded before stepping back, so what is on screen
                        // becomes the top entry that is undone.
                        recorder?.a(x_2.a(prepared.h, prepared.g, prepared.f, 4))
                        val history = input.h
                        if (history != null) {
                            var restored: x_2? = null
                            val top = history.a
                            if (top != null) {
                                val previous = top.b as u7.v_2?
                                if (previous != null) {
                                    history.a = previous
                                    // history.c falls by the undone entry's text length here and
                                    // rises by the redone value's text length in case 47,
                                    // following the texts held on history.a.
                                    history.c -= (top.c as x_2).a.b.length
                                    val current = top.c as x_2
                                    val redoStack = history.b
                                    history.b = u7.v_2(10, redoStack, current)
                                    restored = previous.c as x_2
                                }
                            }
                            if (restored != null) {
                                // input.k is called only when a value was actually restored; an
                                // empty history leaves the field alone.
                                input.k.invoke(restored)
                            }
                        }
                    }
                    47 -> {
                        // redo: move the latest undone entry back onto the undo stack
                        val history = input.h
                        if (history != null) {
                            var restored: x_2? = null
                            val next = history.b
                            if (next != null) {
                                history.b = next.b as u7.v_2?
                                val value = next.c as x_2
                                val undoStack = history.a
                                history.a = u7.v_2(10, undoStack, value)
                                val length = history.c
                                history.c = value.a.b.length + length
                                restored = next.c as x_2
                            }
                            if (restored != null) {
                                input.k.invoke(restored)
                            }
                        }
                    }
                    // These two commands do nothing. Any switch value not listed here throws
                    // ac.n_2.
                    48, 49 -> {
                    }
                    else -> throw ac.n_2()
                }
                b0_2.a
            }
            6 -> {
                val holder = firstCapture as k1.c_2
                val key = secondCapture
                val entry = thirdCapture as k1.h
                val registry = holder.b
                // A key already present in the registry throws before holder.a is touched, so a
                // repeated key leaves both collections as they were.
                if (registry.b(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }
                // The key is removed from holder.a before the entry is registered under it, and
                // the returned result of kind 1 keeps holder, key and entry.
                holder.a.remove(key)
                registry.m(key, entry)
                DisposableEffectResult(holder, key, entry, 1)
            }
            7 -> {
                val menu = firstCapture as l0.c_2
                val context = secondCapture as Context
                val session = thirdCapture as l0.g_2
                val scope = arg as x.e_2
                // Items are handled in list order. A d_2 item gets no icon when its c is 0; an h
                // item is added only on API 28 or newer; an f_2 item adds x.b_2.a; any other type
                // is skipped.
                val items = menu.a as List<*>
                val size = items.size
                for (i in 0 until size) {
                    val item = items.get(i) as l0.b_2
                    if (item is l0.d_2) {
                        val label = i1_2(item, 1)
                        val icon = if (item.c == 0) {
                            null
                        } else {
                            j1.d_2(-1930700965, b0.q1_2(item, 3), true)
                        }
                        x.e_2.b(scope, label, icon, b1.q_2(13, item, session), 6)
                    } else if (item is l0.h) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            n0.t_2.d(scope, context, item)
                        }
                    } else if (item is l0.f_2) {
                        scope.a.add(x.b_2.a)
                    }
                }
                b0_2.a
            }
            8 -> {
                val onValueChange = firstCapture as uh.c_2<Any?, Any?>
                val width = secondCapture as b1.r1_2
                val progress = thirdCapture as q1_2
                val offset = arg as t1.a_2
                // The width must be positive before dividing. The offset's high 32 bits are read
                // as a Float, so a 150 px position on a 300 px width gives 0.5, which reaches
                // onValueChange before progress.i.
                if (width.h() > 0) {
                    val fraction = t3.m_2.h(java.lang.Float.intBitsToFloat((offset.a shr 32).toInt()) / width.h(), 0.0f, 1.0f)
                    onValueChange.invoke(fraction)
                    progress.i(fraction)
                }
                b0_2.a
            }
            9 -> {
                val entries = firstCapture as l1.q_2
                val entry = secondCapture as o5.d_2
                val owner = thirdCapture as p5.m_2
                // The entry is added as the effect starts, and the returned kind 2 result keeps
                // owner, entry and entries.
                entries.add(entry)
                DisposableEffectResult(owner, entry, entries, 2)
            }
            10 -> {
                val onClose = firstCapture as l1.s_2
                val holder = secondCapture as u7.i_2
                val onUndelivered = thirdCapture as ji.t_2
                val cause = arg as Throwable?
                onClose.invoke(cause)
                val channel = holder.c as hi.e_2
                channel.k(false, cause)
                // hand every element still queued to the undelivered handler
                while (true) {
                    // The loop ends at the first element for which hi.l_2.a returns null.
                    val element = hi.l_2.a(channel.e()) ?: break
                    onUndelivered.invoke(element, cause)
                }
                b0_2.a
            }
            11 -> {
                val gesture = firstCapture as e.p_2
                val adjustment = secondCapture as w1_2
                val consumed = thirdCapture as Ref.BooleanRef
                val change = arg as u_2
                val position = change.c
                val manager = gesture.d as t0.t0_2
                var started = false
                // The gesture starts only when manager.j() is true, the text is not empty, and
                // manager.d has a non-null d(). Otherwise the change is neither consumed nor
                // flagged.
                if (manager.j() && manager.m().a.b.length != 0) {
                    val state = manager.d
                    if (state != null && state.d() != null) {
                        gesture.e(manager.m(), position, false, adjustment)
                        started = true
                    }
                }
                if (started) {
                    change.a()
                    consumed.element = true
                }
                b0_2.a
            }
            12 -> {
                val manager = firstCapture as t0.t0_2
                val scope = secondCapture as fi.b0_2
                val context = thirdCapture as Context
                val builder = arg as k0.a_2
                // The same separator is added at both ends of the block. Each action is built
                // whether or not its item is shown, and only the item is conditional.
                val items = builder.a
                val separator = l0.f_2.b
                items.a(separator)

                // Cut needs a non-collapsed selection and manager.l true, whereas Copy needs only
                // the non-collapsed selection.
                val canCut = !n0_2.c(manager.m().b) && (manager.l.value as Boolean)
                val cutTask = t0.m0_2(manager, null, 1)
                val cutLauncher = b1.q_2(scope, cutTask)
                val cutResources = context.resources
                val cutAction = ak.c_2(28, cutLauncher, null)
                if (canCut) {
                    val title = cutResources.getString(android.R.string.cut)
                    items.a(l0.d_2(l0.e_2.a, title, android.R.attr.actionModeCutDrawable, cutAction))
                }

                val collapsed = n0_2.c(manager.m().b)
                val copyTask = t0.m0_2(manager, null, 2)
                val copyLauncher = b1.q_2(scope, copyTask)
                val copyResources = context.resources
                val copyAction = ak.c_2(28, copyLauncher, null)
                if (!collapsed) {
                    val title = copyResources.getString(android.R.string.copy)
                    items.a(l0.d_2(l0.e_2.b, title, android.R.attr.actionModeCopyDrawable, copyAction))
                }

                var canPaste = false
                if (manager.l.value as Boolean) {
                    val clip = manager.w.value as m1_2?
                    if (clip != null && clip.a.description.hasMimeType("text/*")) {
                        canPaste = true
                    }
                }
                val pasteTask = t0.m0_2(manager, null, 3)
                val pasteLauncher = b1.q_2(scope, pasteTask)
                val pasteResources = context.resources
                val pasteAction = ak.c_2(28, pasteLauncher, null)
                if (canPaste) {
                    val title = pasteResources.getString(android.R.string.paste)
                    items.a(l0.d_2(l0.e_2.c, title, android.R.attr.actionModePasteDrawable, pasteAction))
                }

                // Select all is offered whenever n0_2.d of the selection differs from the text
                // length. It is the only action given a second function, afterSelectAll.
                val canSelectAll = n0_2.d(manager.m().b) != manager.m().a.b.length
                val afterSelectAll = w0_2(manager, 0)
                val selectAll = w0_2(manager, 1)
                val selectAllResources = context.resources
                val selectAllAction = ak.c_2(28, selectAll, afterSelectAll)
                if (canSelectAll) {
                    val title = selectAllResources.getString(android.R.string.selectAll)
                    items.a(l0.d_2(l0.e_2.d, title, android.R.attr.actionModeSelectAllDrawable, selectAllAction))
                }

                // Autofill is added only on API 26 or newer, and only when manager.l is true and
                // the selection is collapsed. Its key, title resource and icon attribute come from
                // i0.r0_2.Autofill.
                if (Build.VERSION.SDK_INT >= 26) {
                    val autofill = i0.r0_2.Autofill
                    val canAutofill = (manager.l.value as Boolean) && n0_2.c(manager.m().b)
                    val autofillTask = w0_2(manager, 2)
                    val autofillResources = context.resources
                    val autofillAction = ak.c_2(28, autofillTask, null)
                    if (canAutofill) {
                        val itemKey = autofill.a
                        val title = autofillResources.getString(autofill.b)
                        val iconAttr = autofill.c
                        items.a(l0.d_2(itemKey, title, iconAttr, autofillAction))
                    }
                }
                items.a(separator)
                b0_2.a
            }
            13 -> {
                val owner = firstCapture as w_2
                val context = thirdCapture as Context
                val userState = secondCapture as l1_2<Any?>
                // Built with the captures in the order set by the constructor above. The observer
                // is added to owner.i() and returned inside n1_2 with the tag 11.
                val observer = StateLifecycleObserver(context, userState)
                owner.i().h(observer)
                n1_2(11, owner, observer)
            }
            14 -> {
                val sheet = firstCapture as mk.a_2
                val expanded = secondCapture as l1_2<Any?>
                val confirm = thirdCapture as l1_2<Any?>
                // When sheet.c is false, expanded is flipped. When it is true, only confirm is
                // set, and expanded keeps its value.
                if (!(sheet.c.value as Boolean)) {
                    expanded.value = !(expanded.value as Boolean)
                } else {
                    confirm.value = true
                }
                b0_2.a
            }
            15 -> {
                val previousValue = firstCapture as Ref.FloatRef
                val scroller = secondCapture as b9_2
                val lastVelocity = thirdCapture as Ref.FloatRef
                val animation = arg as u.i_2
                // The delta is measured from the last value seen, and previousValue moves on only
                // after scrolling. For example, a value going from 100 to 130 gives a delta of 30;
                // if scroller.c.h() rises by only 20, the gap of 10 exceeds 0.5 and the animation
                // is stopped.
                val delta = (animation.e.value as Number).toFloat() - previousValue.element
                val before = scroller.c.h()
                scroller.b(before + delta)
                val consumed = scroller.c.h() - before
                previousValue.element = (animation.e.value as Number).toFloat()
                lastVelocity.element = (animation.a.b.invoke(animation.f) as Number).toFloat()
                // stop the animation once the scroller no longer takes the whole delta
                if (abs(delta - consumed) > 0.5f) {
                    animation.i.value = false
                    animation.d.invoke()
                }
                b0_2.a
            }
            16 -> positionContent(arg)
            17 -> {
                val scope = firstCapture as fi.b0_2
                val sheetState = secondCapture as q6_2
                val onDismiss = thirdCapture as uh.a_2
                val velocity = arg as Float
                // The sheet work is launched in scope with the captured velocity. When it
                // completes, o3_2 runs with sheetState and onDismiss.
                e0_2.A(scope, null, null, t2.c_2(sheetState, velocity, null), 3)
                    .invokeOnCompletion(o3_2(sheetState, onDismiss, 1))
                b0_2.a
            }
            18 -> toggleAndSync(arg)
            19 -> handleScrollFling(arg)
            20 -> finishVelocityTracking(arg)
            21 -> {
                val owner = firstCapture as w_2
                val onEvent = secondCapture as uh.c_2<Any?, Any?>
                val onDispose = thirdCapture as uh.a_2
                // A u2_2 of kind 5 wraps onEvent and is added to owner's i(). The returned result
                // keeps onDispose, owner and observer.
                val observer = u2_2(onEvent, 5)
                owner.i().h(observer)
                DisposableEffectResult(onDispose, owner, observer)
            }
            22 -> setPropertyValue(arg)
            23 -> drawScrollbar(arg)
            24 -> dispatchResult(arg)
            else -> {
                // The state is returned rather than b0_2.a, so this branch maps one state to
                // another. A null painter leaves its case's state unchanged, and any other subtype
                // passes through untouched.
                val placeholder = firstCapture as z1.b_2?
                val fallback = secondCapture as z1.b_2?
                val error = thirdCapture as z1.b_2?
                var state = arg as z7.g_2
                if (state is z7.e_2) {
                    // A loading state takes the placeholder painter when one is given.
                    state = if (placeholder != null) z7.e_2(placeholder) else state
                } else if (state is z7.d_2) {
                    val result = state.b
                    // missing request data shows the fallback instead of the error painter
                    if (result.c is j8.l_2) {
                        if (fallback != null) {
                            state = z7.d_2(fallback, result)
                        }
                    } else if (error != null) {
                        state = z7.d_2(error, result)
                    }
                }
                state
            }
        }
    }
}
