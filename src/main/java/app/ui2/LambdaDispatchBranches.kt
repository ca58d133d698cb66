// LambdaDispatch's ids 1 to 16, 18, 20 and up, split out of LambdaDispatch.kt: they wait
// (build/left-out.txt group 4) for the composables they call (id 19 stands in LambdaDispatchIcon.kt).
// Ids 0 and 17 (the EV and sport altitude/temperature layouts' background and overlay slots) stand in
// LambdaDispatch.kt.
package app.ui2

import app.activity.DescribedIconOption
import app.activity.IconOption
import app.activity.MapType
import app.activity.NamedOption
import app.activity.ResourceOption
import app.activity.SpeedUnit
import app.activity.TextOption
import app.activity.TrackingMode
import app.flow.IntSettingFlow
import app.flow.MappedSettingFlow
import app.layout.params.DialLayoutParams
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.Neon
import app.layout.params.SpeedometerLayoutType
import app.map.MapScreenKt
import app.speedometer.ui.UiHelpers
import app.support.TrackerComposables
import app.tracking.TrackData
import app.ui.common.ComposeHelpers
import app.util.SpeedConversions
import app.state.h2_2
import app.state.j2_2
import app.state.j3_2
import app.state.m0_2
import app.state.n2_2
import app.state.p2
import app.state.v_2
import app.scheduling.h1_2
import app.scheduling.p_2
import app.scheduling.t1_2
import app.scheduling.y_2
import i0.j0_2
import ki.q_2
import app.lambda.x_2
import luo.gpstracker.overlay.SpeedOverlayService
import r.i0_2
import t0.t0_2
import u.f0_2
import u1.s_2
import app.coroutine4.b6_2
import app.coroutine4.h3_2
import app.coroutine4.k8_2
import app.coroutine4.q6_2
import app.coroutine4.r6_2
import app.coroutine4.t2_2

/**
 * Dispatches lambda invocations by [id]. Each branch holds the body of one lambda.
 */
class LambdaDispatch(val obj: Any?, val id: Int) : (Any?, Any?) -> Any? {

    /**
     * Takes an arity argument that it ignores, then passes obj and id to the primary constructor
     * in swapped order, so callers of this form give arity, id, then obj.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, id: Int, obj: Any?) : this(obj, id)

    /**
     * Each branch casts obj, arg1 and arg2 to the types it expects, so a mismatch throws
     * ClassCastException at the cast; ids 1 to 3, 7, 8, 13 and 24 return a value, while every
     * other branch acts and returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Since id is fixed at construction, one instance always runs the same branch on every
        // call.
        return when (id) {
            1 -> {
                val horizontal = obj as n1.h
                val size = arg1 as j3.l_2
                val layoutDirection = arg2 as j3.m_2
                // The result of horizontal.a, given 0, the width from the high 32 bits of size.a
                // and the layout direction, goes into the high 32 bits, and the low 32 bits are
                // always zero; a result of 12 packs to 12 shl 32 = 51539607552.
                val packed = (horizontal.a(0, (size.a shr 32).toInt(), layoutDirection).toLong() shl 32) or (0L and 0xffffffffL)
                j3.j(packed)
            }
            2 -> {
                val vertical = obj as n1.i_2
                val size = arg1 as j3.l_2
                // Mirrors id 1 for the other half: the high 32 bits are zero and the low 32 bits
                // hold vertical.a's result for the height from size.a's low 32 bits; masking with
                // 0xffffffffL keeps a negative result from sign-extending into the high half, so
                // -1 packs to 4294967295.
                val packed = (0L shl 32) or (vertical.a(0, (size.a and 0xffffffffL).toInt()).toLong() and 0xffffffffL)
                j3.j(packed)
            }
            3 -> {
                val alignment = obj as n1.j
                val size = arg1 as j3.l_2
                val layoutDirection = arg2 as j3.m_2
                // Unlike ids 1 and 2, the whole packed size goes in, with 0L as the first
                // argument, and alignment.a's packed result is passed on unchanged.
                j3.j(alignment.a(0L, size.a, layoutDirection))
            }
            4 -> {
                val holder = obj as j1.j
                // arg1 is ignored; the three type checks are separate ifs, so a value that is more
                // than one of these types goes through every matching step in order.
                if (arg2 is b1.k_2) {
                    var tracked = holder.h
                    // holder.h is created on first need and stored, so later calls reuse the same
                    // i0_2.
                    if (tracked == null) {
                        tracked = i0_2()
                        holder.h = tracked
                    }
                    tracked.j(arg2)
                    // After being tracked, the same value is also handed to holder.f.b.
                    holder.f.b(arg2)
                }
                if (arg2 is p2) {
                    holder.e(arg2)
                }
                if (arg2 is h2_2) {
                    arg2.d()
                }
                Unit
            }
            5 -> {
                val recomposer = obj as n2_2
                val changes = arg1 as Set<*>
                var continuation: fi.m_2<Unit>? = null
                // The check of recomposer.t and the additions to recomposer.g all happen while
                // recomposer.b is held, so they see one consistent state.
                synchronized(recomposer.b) {
                    // Enum comparison goes by ordinal, so changes are recorded only in states
                    // declared at or after Idle; in earlier states the set is dropped and no
                    // continuation is resumed.
                    if (recomposer.t.value >= j2_2.Idle) {
                        val invalidated = recomposer.g
                        // A d1.i_2 is walked through its backing arrays directly; any other Set
                        // goes through the plain loop below.
                        if (changes is d1.i_2) {
                            val scatterSet = changes.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // Groups 0 through size - 2 are visited; with a one-long metadata
                            // array lastIndex is -1 and nothing is visited.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                // Each metadata long covers eight slots; a byte below 0x80 marks a full slot.
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // The mask has bit 7 of every byte set; the test equals it
                                    // only when every byte has bit 7 set and bit 0 clear, and such
                                    // groups are skipped without checking each slot.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before the last, since i -
                                        // lastIndex is negative and its inverse has a clear sign
                                        // bit; at i == lastIndex it is 8 - 1 = 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Slot j of group i sits at elements index i * 8 +
                                                // j, so group 2, slot 5 is element 21.
                                                val element = elements[(i shl 3) + j]
                                                // Elements that are not x_2 are always added; an x_2
                                                // is added only when its e(1) returns true, the same
                                                // rule as the plain loop below.
                                                if (element !is x_2 || element.e(1)) {
                                                    invalidated.a(element)
                                                }
                                            }
                                            // Shifting right by 8 moves the next slot's byte into
                                            // the low byte tested above.
                                            slot = slot shr 8
                                        }
                                        // A partial count happens only on the last group, so the
                                        // walk ends there.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changes) {
                                if (element is x_2 && !element.e(1)) {
                                    continue
                                }
                                invalidated.a(element)
                            }
                        }
                        // Computed under the lock but resumed after it, so whatever the
                        // continuation runs does not execute while recomposer.b is held; a null
                        // result resumes nothing.
                        continuation = recomposer.A()
                    }
                }
                continuation?.resumeWith(Result.success(Unit))
                Unit
            }
            6 -> {
                // Unlike id 5, nothing is stored per element: the first qualifying element makes
                // the whole set go to channel.j once, and the call returns.
                val channel: hi.v_2 = obj as hi.e_2
                val changes = arg1 as Set<*>
                if (changes is d1.i_2) {
                    val scatterSet = changes.a
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        // Each metadata long covers eight slots; a byte below 0x80 marks a full slot.
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // Here an x_2 qualifies only when e(4) returns true, not
                                        // e(1) as in id 5.
                                        if (element !is x_2 || element.e(4)) {
                                            channel.j(changes)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Reached when the scan finds no qualifying element, so nothing is sent.
                    return Unit
                }
                if (changes.isEmpty()) {
                    return Unit
                }
                for (element in changes) {
                    if (element !is x_2 || element.e(4)) {
                        channel.j(changes)
                        return Unit
                    }
                }
                Unit
            }
            7 -> {
                val delimiters = obj as CharArray
                val input = arg1 as CharSequence
                val startIndex = arg2 as Int
                // Searches case-sensitively from startIndex; each delimiter is one character, so a
                // match always has length 1, e.g. delimiters ',' and ';' on "a;b" from 0 give
                // Pair(1, 1).
                val index = input.indexOfAny(delimiters, startIndex, false)
                if (index >= 0) {
                    Pair(index, 1)
                } else {
                    null
                }
            }
            8 -> {
                val delimitersList = obj as List<String>
                val input = arg1 as CharSequence
                val startIndex = arg2 as Int
                // With exactly one delimiter a single indexOf finds it; otherwise each position is
                // tested against every delimiter.
                val match: Pair<Int, String>? = if (delimitersList.size == 1) {
                    val size = delimitersList.size
                    if (size == 0) {
                        throw NoSuchElementException("List is empty.")
                    }
                    if (size != 1) {
                        throw IllegalArgumentException("List has more than one element.")
                    }
                    val delimiter = delimitersList[0]
                    val index = input.indexOf(delimiter, startIndex, false)
                    if (index >= 0) {
                        Pair(index, delimiter)
                    } else {
                        null
                    }
                } else {
                    // Finds the first position from startIndex at which any delimiter matches.
                    var index = if (startIndex >= 0) startIndex else 0
                    // Positions run from the clamped start through input.length inclusive; a start
                    // past input.length gives an empty range and a null result.
                    val indices: IntProgression = index..input.length
                    val step = indices.step
                    val last = indices.last
                    var found: Pair<Int, String>? = null
                    if (step > 0 && index <= last || step < 0 && last <= index) {
                        while (true) {
                            // At each position the first delimiter in list order that matches
                            // wins, so with "ab" listed before "a", input "xab" from 0 yields
                            // Pair(1, "ab") and a final length of 2; listed the other way it
                            // yields length 1.
                            val delimiter = delimitersList.firstOrNull { it.regionMatches(0, input, index, it.length, false) }
                            if (delimiter != null) {
                                found = Pair(index, delimiter)
                                break
                            }
                            if (index == last) {
                                break
                            }
                            index += step
                        }
                    }
                    found
                }
                // Callers get the match start and the delimiter's length, not the delimiter
                // itself; null means no delimiter was found.
                match?.let {
                    Pair(it.first, it.second.length)
                }
            }
            9 -> {
                val mapType = obj as MapType
                val composer = arg1 as v_2
                val changed = arg2 as Int
                // The second argument is false only when changed's low two bits are 0b10, so
                // changed = 2 passes (0, false) and changed = 3 passes (1, true); W's result
                // chooses between drawing the button and calling Z.
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // mapType goes in first with "map type icon" and MapScreenKt.mapTypeIcon; the
                    // trailing integers are passed through as given.
                    yc.b_2.iconButton(mapType, null, null, "map type icon", MapScreenKt.mapTypeIcon, composer, 0b110110000000000,0b110)
                } else {
                    composer.Z()
                }
                Unit
            }
            10 -> {
                val trackingMode = obj as TrackingMode
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // Same pattern as id 9, with trackingMode, its own text and
                    // MapScreenKt.trackingModeIcon.
                    yc.b_2.iconButton(trackingMode, null, null, "tracking mode icon", MapScreenKt.trackingModeIcon, composer, 0b110110000000000,0b110)
                } else {
                    composer.Z()
                }
                Unit
            }
            11 -> {
                // arg2 is ignored; only obj and the composer are forwarded, with b1.c_2.E(1) as
                // the last argument.
                j0_2.f(obj as t0_2, arg1 as v_2, b1.c_2.E(1))
                Unit
            }
            12 -> {
                (obj as i0.t0_2).d((arg2 as t1.a_2).a)
                Unit
            }
            // arg1 is ignored; only the a field of arg2 is handed to d.
            13 -> {
                val collector = obj as ji.u_2
                // count is the running total carried from call to call, one call per element of
                // the emitting context; each call compares element with what collector.b holds
                // under the same key.
                val count = arg1 as Int
                val element = arg2 as kh.f_2
                val key = element.key
                val collectElement = collector.b.get(key)
                // Elements under key y_2.b get a parent check instead of an identity check.
                if (key === y_2.b) {
                    val collectJob = collectElement as h1_2?
                    // Walks up through scope coroutines to the job the emission belongs to.
                    var emissionParentJob: h1_2? = null
                    var job: h1_2? = element as h1_2
                    while (job != null) {
                        // The walk stops at the collect job itself or at the first job that is not
                        // a q_2; if it runs out of parents, emissionParentJob stays null.
                        if (job === collectJob || job !is q_2) {
                            emissionParentJob = job
                            break
                        }
                        // The parent comes from the handle stored for job in t1_2.b; a null handle
                        // ends the walk.
                        val parentHandle = t1_2.b.get(job) as p_2?
                        job = parentHandle?.parent
                    }
                    // The emission passes only when the job reached is the very object held as the
                    // collect job, including both being null.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // The job counts once only when the collector holds one; with no collect job
                    // the total is unchanged.
                    if (collectJob != null) count + 1 else count
                } else if (element !== collectElement) {
                    // Any other element that is not the identical object held by the collector
                    // sets the total to Int.MIN_VALUE; a later match only adds 1, so the total
                    // stays far below zero.
                    Int.MIN_VALUE
                } else {
                    count + 1
                }
            }
            14 -> {
                val observer = obj as l1.u_2
                val applied = arg1 as Set<*>
                // observer.b holds null, one Set, or a List of Sets, and is appended to without a
                // lock.
                val pendingChanges = observer.b
                while (true) {
                    val old = pendingChanges.get()
                    // Example: null becomes set A; a second call with B makes listOf(A, B); a
                    // third with C makes [A, B, C] through the list branch.
                    val updated: Any = when (old) {
                        null -> applied
                        is Set<*> -> listOf(old, applied)
                        is List<*> -> old + listOf(applied)
                        else -> b1.y_2.d("Unexpected notification")
                    }
                    // The inner loop retries the same update only while observer.b still holds
                    // old; once another thread has changed it, the outer loop rebuilds updated
                    // from the new value.
                    do {
                        if (pendingChanges.compareAndSet(old, updated)) {
                            // After a successful swap, observer.a is invoked only if observer.c()
                            // returns true; either way the call ends there.
                            if (observer.c()) {
                                observer.a.invoke(a8.b_2(observer, 20))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === old)
                }
            }
            15 -> {
                val option = obj as DescribedIconOption
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // The painter comes from yc.b_2.I for option.iconRes, and option.description
                    // is passed as the second argument.
                    t2_2.c(yc.b_2.I(option.iconRes, 0, composer), option.description, null, 0L, composer, 0, 12)
                } else {
                    composer.Z()
                }
                Unit
            }
            16 -> {
                val option = obj as ResourceOption
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // The text is resolved from option.textRes through a.a_2.P in this
                    // composition, then passed as k8_2.b's first argument, with every other
                    // argument as given.
                    k8_2.b(a.a_2.P(option.textRes, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.Z()
                }
                Unit
            }
            18 -> {
                // arg2 is ignored; b1.c_2.E(1) is passed in its place.
                ComposeHelpers.screenContent(obj as p5.m_2, arg1 as v_2, b1.c_2.E(1))
                Unit
            }
            19 -> {
                // Forwards to iconOptionContent, where arg2's low bits choose between drawing an
                // Icon for option.iconRes with no description and skipToGroupEnd.
                iconOptionContent(obj as IconOption, arg1 as v_2, arg2 as Int)
                Unit
            }
            20 -> {
                val color = obj as j3_2
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // color.value is read on each composition, cast to s_2, and its a field is
                    // passed along with the n1.p_2.a chain given 32 and 20 and the h0.f_2.a(8)
                    // value.
                    b0.p_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.h(androidx.compose.foundation.layout.d_2.q(n1.p_2.a, 32), 20),
                            (color.value as s_2).a,
                            h0.f_2.a(8)
                        ),
                        composer, 0
                    )
                } else {
                    composer.Z()
                }
                Unit
            }
            // The floating speed window's content, split off into LambdaDispatchOverlay.kt
            21 -> {
                // speedOverlayContent collects speed, unit, text color, size and alpha with
                // defaults SpeedUnit.KMH, cyan, 100 and 255, and divides alpha by 255, so a stored
                // 128 draws at about 0.502 opacity; the speed is converted to the chosen unit and
                // rounded.
                speedOverlayContent(obj as SpeedOverlayService, arg1 as v_2, arg2 as Int)
                Unit
            }
            22 -> {
                (obj as f0_2).a(b1.c_2.E(1), arg1 as v_2)
                Unit
            }
            23 -> {
                (obj as h3_2).a(b1.c_2.E(1), arg1 as v_2)
                Unit
            }
            24 -> {
                val sheetState = obj as q6_2
                val sheetSize = arg1 as j3.l_2
                // fullHeight comes from arg2's packed value through j3.a_2.g, while the sheet's
                // height is the low 32 bits of sheetSize.a.
                val fullHeight = j3.a_2.g((arg2 as j3.a_2).a)
                val anchors = LinkedHashMap<r6_2, Float>()
                var target = r6_2.Hidden
                // Hidden is always present, at fullHeight; the map keeps the insertion order
                // Hidden, PartiallyExpanded, Expanded.
                anchors[target] = fullHeight
                // With fullHeight 2000, a 1500-high sheet with sheetState.a false gets
                // PartiallyExpanded at 1000 and Expanded at 500; an 800-high sheet gets no
                // PartiallyExpanded and Expanded at 1200.
                if ((sheetSize.a and 0xffffffffL).toInt() > fullHeight / 2 && !sheetState.a) {
                    anchors[r6_2.PartiallyExpanded] = fullHeight / 2.0f
                }
                val sheetHeight = (sheetSize.a and 0xffffffffL).toInt()
                // A zero-height sheet also fails the check above, so Hidden is its only anchor.
                if (sheetHeight != 0) {
                    // Math.max keeps the anchor at 0 or above when the sheet is taller than
                    // fullHeight.
                    anchors[r6_2.Expanded] = Math.max(0.0f, fullHeight - sheetHeight)
                }
                val draggableAnchors = y0.f0_2(anchors)
                // The current value's ordinal chooses the target: 1 wants Expanded, 2 prefers
                // PartiallyExpanded and then Expanded; any other ordinal, or a wanted anchor that
                // is missing, leaves Hidden.
                when (((sheetState.d.h_2 as m0_2).value as r6_2).ordinal) {
                    1 -> {
                        if (anchors.containsKey(r6_2.Expanded)) {
                            target = r6_2.Expanded
                        }
                    }
                    2 -> {
                        if (anchors.containsKey(r6_2.PartiallyExpanded)) {
                            target = r6_2.PartiallyExpanded
                        } else if (anchors.containsKey(r6_2.Expanded)) {
                            target = r6_2.Expanded
                        }
                    }
                }
                Pair(draggableAnchors, target)
            }
            25 -> {
                (obj as b6_2).a(b1.c_2.E(7), arg1 as v_2)
                Unit
            }
            26 -> {
                val layoutParams = obj as DialLayoutParams
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // layoutParams is passed both directly and through layoutType(); the boolean
                    // is true for every layout that is not a Neon.
                    ComposeHelpers.dialSpeedometer(null, layoutParams, layoutParams.layoutType(), layoutParams !is Neon, composer, 0b110000000)
                } else {
                    composer.Z()
                }
                Unit
            }
            27 -> {
                val option = obj as TextOption
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // Same as id 16, but option.text is passed directly with no lookup.
                    k8_2.b(option.text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.Z()
                }
                Unit
            }
            28 -> {
                val speedUnit = obj as SpeedUnit
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    // Shows speedUnit.label with the same arguments as ids 16 and 27.
                    k8_2.b(speedUnit.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.Z()
                }
                Unit
            }
            else -> {
                // Every id without its own branch ends here, so obj must be a NamedOption or the
                // cast throws ClassCastException.
                val option = obj as NamedOption
                val composer = arg1 as v_2
                val changed = arg2 as Int
                if (composer.W(changed and 0b1, changed and 0b11 != 0b10)) {
                    k8_2.b(option.text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.Z()
                }
                Unit
            }
        }
    }
}
