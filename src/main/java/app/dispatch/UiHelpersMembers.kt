/*
 * Gathers free-standing helpers that share no state: size-capping arithmetic that feeds packed
 * constraint values, routing of database work into coroutine contexts and transactions, a cursor
 * copier, composable functions that fold their parameters into change bitmasks and keep cached
 * values in composer slots, and canvas drawing extensions. Several helpers build on each other.
 * The arc drawers end in drawArcLineWithBrush, which uses rectFromOffsetAndSize.
 * constrainedMaxSize ends in boundedConstraintsSwapped, and runInTransaction falls back to
 * transactionContext. Every Long that carries two floats here keeps the first float's raw bits in
 * the high 32 bits and the second float's bits in the low 32 bits.
 */
package app.dispatch

// The members of UiHelpers (UiHelpers.kt) that do not build yet, split off from it; this file waits
// in group 4 of build/left-out.txt.

import a8.c0_2
import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.i1_2
import androidx.lifecycle.m0_2
import app.activity.Lock
import app.broadcast.BatteryViewModel
import app.chart.TickRange
import app.editor.MapContentKt
import app.flow.SettingsViewModel
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.map.overlay.RouteMapScreenHolder
import app.maps.support.MapSupport
import app.theme.AppColorsKt
import app.tracker.ui.TrackUtils
import app.ui.common.ComposeHelpers
import app.ui.common.SpeedLabels
import app.ui.settings.SettingsItems
import app.ui3.w0_2
import app.state.d3_2
import app.state.e1_2
import app.state.j3_2
import app.state.l1_2
import app.state.r1_2
import e0.u0_2
import f6.y_2
import app.flow2.a1_2
import java.io.File
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sign
import kotlin.math.sin
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import luo.gpstracker.R
import app.sessions.s1_2
import u1.j0_2
import u1.q0_2
import u1.r0_2
import app.dispatch.n_2
import app.coroutine4.i6_2
import app.coroutine4.j6_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import x2.n0_2

const val DEFAULT_VALUE = 0

/**
 * Caps both heights at 262142 first. It then picks the height that decides the cap for the widths:
 * the capped max height, or the capped min height when the max is unbounded (Int.MAX_VALUE).
 * Neither capped value can exceed 262142 unless it is Int.MAX_VALUE, so the deciding height always
 * stays at or below 262142.
 */
fun boundedConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var maxSize = 262142

    val constrainedMinHeight = minOf(minHeight, maxSize)
    val constrainedMaxHeight =
        if (maxHeight == Int.MAX_VALUE) maxHeight else minOf(maxHeight, maxSize)

    val sizeBase =
        if (constrainedMaxHeight == Int.MAX_VALUE) constrainedMinHeight else constrainedMaxHeight

    // Larger deciding heights leave less room for widths. For example, a height of 5000 keeps the
    // cap at 262142, 10000 gives 65534, 40000 gives 32766, and 100000 gives 8190.
    if (sizeBase in 8191..<32767) {
        maxSize = 65534
    } else if (sizeBase in 32767..<65535) {
        maxSize = 32766
    } else if (sizeBase in 65535..<262143) {
        maxSize = 8190
    } else if (sizeBase >= 262143) {
        j3.b_2.l(sizeBase)
    }

    // An unbounded max width stays Int.MAX_VALUE instead of being capped, so an unbounded axis
    // stays unbounded. The min width is always capped by the same value.
    val constrainedMaxWidth = if (maxWidth == Int.MAX_VALUE) maxWidth else minOf(maxSize, maxWidth)
    return j3.b_2.a(
        minOf(maxSize, minWidth), constrainedMaxWidth, constrainedMinHeight,
        constrainedMaxHeight
    )
}

/**
 * Mirrors boundedConstraints with the axes swapped. Here the widths are capped at 262142, and the
 * deciding width picks the cap for the heights through the same bands: for example, a max width of
 * 40000 caps the heights at 32766.
 */
fun boundedConstraintsSwapped(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var maxSize = 262142

    val constrainedMinWidth = minOf(minWidth, maxSize)
    val constrainedMaxWidth =
        if (maxWidth == Int.MAX_VALUE) maxWidth else minOf(maxWidth, maxSize)

    val sizeBase =
        if (constrainedMaxWidth == Int.MAX_VALUE) constrainedMinWidth else constrainedMaxWidth

    if (sizeBase in 8191..<32767) {
        maxSize = 65534
    } else if (sizeBase in 32767..<65535) {
        maxSize = 32766
    } else if (sizeBase in 65535..<262143) {
        maxSize = 8190
    } else if (sizeBase >= 262143) {
        j3.b_2.l(sizeBase)
    }

    val constrainedMaxHeight = if (maxHeight == Int.MAX_VALUE) maxHeight else minOf(maxSize, maxHeight)
    return j3.b_2.a(
        constrainedMinWidth, constrainedMaxWidth, minOf(maxSize, minHeight),
        constrainedMaxHeight
    )
}

/**
 * Chooses the coroutine context for database work. The order of the checks matters when p() is
 * true. A transaction element already in the caller's context wins. If there is none,
 * forceTransactionContext returns the stored context b. Otherwise the plain scope context is used.
 * When p() is false, the context comes from i() cast to ki.d_2.
 */
suspend fun transactionContext(
    roomDatabase: f6.x_2,
    forceTransactionContext: Boolean,
): CoroutineContext {
    if (roomDatabase.p()) {
        // Looks the element up by its key f6.e0_2.c in the calling coroutine's own context. The
        // lookup yields null when the caller is not inside such an element.
        val transactionElement = coroutineContext[f6.e0_2.c] as f6.e0_2?
        if (transactionElement != null) {
            val transactionDispatcher = transactionElement.a
            val scope = roomDatabase.a_4
                ?: throw UninitializedPropertyAccessException("lateinit property coroutineScope has not been initialized")
            // Uses plus, so any element in the scope's context that shares a key with
            // transactionDispatcher is replaced by it, and the rest of the scope context is kept.
            return scope.a.plus(transactionDispatcher)
        }
        // A null b or a_4 throws UninitializedPropertyAccessException. These fields must therefore
        // be set on the database before this path runs.
        if (forceTransactionContext) {
            return roomDatabase.b
                ?: throw UninitializedPropertyAccessException("lateinit property transactionContext has not been initialized")
        }
        val scope = roomDatabase.a_4
            ?: throw UninitializedPropertyAccessException("lateinit property coroutineScope has not been initialized")
        return scope.a
    }
    // The cast throws ClassCastException if i() returns anything other than a ki.d_2.
    return (roomDatabase.i() as ki.d_2).a
}

/**
 * Returns the o5.i_2 that provider.g yields for the given store. The lookup key is the default-key
 * prefix joined with the class's qualified name, so two calls with the same store ask for the same
 * key.
 */
fun viewModel(store: i1_2): o5.i_2 {
    val factory = o5.j.a
    val extras = i5.a_2.b
    val provider = n_2(store, factory, extras)
    val modelClass = o5.i_2::class
    // Local and anonymous classes have no qualified name, so they are rejected before any lookup
    // takes place.
    val qualifiedName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    return provider.g("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass) as o5.i_2
}

/**
 * The currently selected text.
 */
inline val c3.x_2.selectedText: x2.h
    get() = this.a.subSequence(n0_2.f(this.b), n0_2.e(this.b))

/**
 * The text after the end of the selection, at most [range] characters long.
 */
fun c3.x_2.textAfterCursor(range: Int): x2.h {
    // The end index is clipped to the text length, so a range that runs past the end shortens the
    // result. For example, with a length of 10, a selection end of 8 and a range of 5, the result
    // covers 8 to 10.
    return this.a.subSequence(
        n0_2.e(this.b),
        minOf(n0_2.e(this.b) + range, this.a.b.length)
    )
}

/**
 * The text before the start of the selection, at most [range] characters long.
 */
fun c3.x_2.textBeforeCursor(range: Int): x2.h {
    // The start is clamped at 0. For example, a selection start of 3 with a range of 10 gives the
    // slice from 0 to 3.
    val start = maxOf(0, n0_2.f(this.b) - range)
    val end = n0_2.f(this.b)

    return this.a.subSequence(start, end)
}

/**
 * Runs block as a transaction and returns its result cast to R. When p() is true, there are two
 * routes. If the caller already sits inside a transaction element, the block runs on that
 * element's dispatcher. Otherwise the coroutine suspends and hands a task to the internal executor
 * d. When p() is false, the block is wrapped by y_2 and runs on the i() context.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R> performTransaction(
    roomDatabase: f6.x_2,
    block: (Any?) -> Any?,
): R {
    if (roomDatabase.p()) {
        val transactionBlock = m0_2(n0.f_2(roomDatabase, block, null), null, 15)
        val transactionDispatcher = (coroutineContext[f6.e0_2.c] as f6.e0_2?)?.a
        // A non-null dispatcher means an outer transaction is already running in this coroutine,
        // so the block joins it instead of starting a separate task.
        if (transactionDispatcher != null) {
            return withContext(transactionDispatcher, transactionBlock as suspend CoroutineScope.() -> R)
        }
        // The context is captured before suspending. The lambda given to
        // suspendCancellableCoroutine is not a suspend lambda and cannot read coroutineContext
        // itself.
        val context = coroutineContext
        return suspendCancellableCoroutine { continuation ->
            try {
                val executor = roomDatabase.d
                    ?: throw UninitializedPropertyAccessException("lateinit property internalTransactionExecutor has not been initialized")
                // The task receives the captured context, the continuation, the database and the
                // wrapped block. If the executor refuses the task with RejectedExecutionException,
                // the coroutine is cancelled with an IllegalStateException that carries the
                // refusal as its cause.
                executor.execute(aa.c_2(context, continuation, roomDatabase, transactionBlock, 4))
            } catch (e: RejectedExecutionException) {
                continuation.cancel(
                    IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
                )
            }
        }
    }
    return withContext(
        (roomDatabase.i() as ki.d_2).a,
        y_2(roomDatabase, block, null) as suspend CoroutineScope.() -> R
    )
}

/**
 * Takes the direct route through w only when p(), t() and q() are all true. In every other case
 * the block runs under withContext, in the context that transactionContext picks for the same
 * forceTransactionContext flag.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R> runInTransaction(
    roomDatabase: f6.x_2,
    block: (Any?) -> Any?,
    inCompatibilityMode: Boolean,
    forceTransactionContext: Boolean,
): R {
    if (roomDatabase.p() && roomDatabase.t() && roomDatabase.q()) {
        return roomDatabase.w(
            inCompatibilityMode,
            n6.f_2(roomDatabase, null, block, forceTransactionContext, inCompatibilityMode)
        ) as R
    }
    return withContext(
        transactionContext(roomDatabase, forceTransactionContext),
        n6.c_2(roomDatabase, null, block, inCompatibilityMode, forceTransactionContext) as suspend CoroutineScope.() -> R
    )
}

/**
 * Calls a() and b() on the database before running the query. A copy is made only when copy is
 * true, the cursor is window-backed, and its window holds fewer rows than the full result. In
 * every other case the original cursor is returned open.
 */
fun queryWithCopy(
    roomDatabase: f6.x_2,
    sqLiteQuery: s6.f_2,
    copy: Boolean,
): Cursor {
    roomDatabase.a()
    roomDatabase.b()
    val cursor = roomDatabase.k().G().M(sqLiteQuery)
    // When copy is requested, it means we don't keep reference to original cursor.
    return if (!copy || cursor !is AbstractWindowedCursor) {
        cursor
    } else {
        // Check unread rows count against available window size
        val count = cursor.count
        // A window-backed cursor that has no window yet is treated as having all its rows in use,
        // so no copy is made for it.
        val rowsInUse = if (cursor.hasWindow()) {
            cursor.window.numRows
        } else {
            count
        }
        // For example, with 5000 result rows and a window holding 1200, all 5000 rows are read
        // into a MatrixCursor sized to the count. The original cursor is then closed by use, and
        // the caller gets the copy instead.
        if (rowsInUse < count) {
            // Window size is not sufficient to access complete result, copy it into a MatrixCursor
            cursor.use { windowCursor ->
                val wrapper = MatrixCursor(windowCursor.columnNames, windowCursor.count)
                while (windowCursor.moveToNext()) {
                    val objectArray = arrayOfNulls<Any>(windowCursor.columnCount)
                    for (index in 0 until windowCursor.columnCount) {
                        // Each cell is read with the getter that matches its stored type, so
                        // integers stay Long, floats stay Double, and blobs stay byte arrays. Any
                        // other type code throws an IllegalStateException and aborts the copy.
                        when (windowCursor.getType(index)) {
                            Cursor.FIELD_TYPE_NULL -> objectArray[index] = null
                            Cursor.FIELD_TYPE_INTEGER -> objectArray[index] =
                                windowCursor.getLong(index)

                            Cursor.FIELD_TYPE_FLOAT -> objectArray[index] =
                                windowCursor.getDouble(index)

                            Cursor.FIELD_TYPE_STRING -> objectArray[index] =
                                windowCursor.getString(index)

                            Cursor.FIELD_TYPE_BLOB -> objectArray[index] =
                                windowCursor.getBlob(index)

                            else -> throw IllegalStateException()
                        }
                    }
                    wrapper.addRow(objectArray)
                }
                wrapper
            }
        } else {
            cursor
        }
    }
}

/**
 * Reads a Context from the composer and obtains the controller from k1.k_2.d, keyed by the
 * navigators. It then registers every navigator with controller.b.s. Registration runs on every
 * call, not only when the controller is first created.
 */
@Suppress("UNCHECKED_CAST")
fun rememberViewModelStore(
    navigators: Array<o5.z_2>,
    composer: b1.v_2,
): o5.u_2 {
    val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
    val keys = arrayOf<Any?>(*navigators)
    val saver = k1.j(ji.t_2(17), ok.t_2(context, 1))
    val contextChanged = composer.i(context)
    var initializer: Any? = composer.R()
    // b1.o_2.a marks a slot that has not been filled. The initializer is rebuilt and stored again
    // whenever the context differs from the one recorded last time, or when the slot is still
    // empty.
    if (contextChanged || initializer === b1.o_2.a) {
        initializer = c0_2(context, 5)
        composer.q0(initializer)
    }
    val controller = k1.k_2.d(keys, saver, initializer as () -> Any?, composer, 0, 4) as o5.u_2
    for (navigator in navigators) {
        controller.b.s.a(navigator)
    }
    return controller
}

/**
 * Builds an r0_2 from a pivot, a list of colors and a list of matching positions. centerColor sits
 * at the fraction kt derived from the angle, and edgeColor sits at kt minus half and kt plus half,
 * taken modulo 1.
 */
fun createSweepGradient(
    pivot: Long,
    positionSwitch: Int,
    angleOffsetDegrees: Float,
): r0_2 {
    val centerColor = u1.s_2.b
    // Bit 3 of the mask selects the default pivot
    val resolvedPivot = if ((positionSwitch and 8) != 0) 9205357640488583168L else pivot
    val edgeColor = u1.s_2.l

    // The double modulo keeps kt within 0 to 1 for any angle. For example, -90 gives -0.25, then
    // 0.75 after adding 1. An angle of 450 gives 0.25.
    val kt = (angleOffsetDegrees / 360.0f % 1.0f + 1.0f) % 1.0f
    val half = t3.m_2.h(0.097222224f, 0.0f, 0.5f)
    // For example, kt = 0.05 with half = 0.1 gives a start of 0.95 and an end of 0.15. The start
    // is above the end, so the wrapping branch is chosen and the center color also appears at 0
    // and 1.
    val startFraction = (kt - half + 1.0f) % 1.0f
    val endFraction = (half + kt) % 1.0f

    val rawStops: Array<Pair<Float, u1.s_2>>
    if (startFraction <= endFraction) {
        // Normal case: edge → center → edge
        rawStops = arrayOf(
            0.0f to u1.s_2(edgeColor),
            startFraction to u1.s_2(edgeColor),
            kt to u1.s_2(centerColor),
            endFraction to u1.s_2(edgeColor),
            1.0f to u1.s_2(edgeColor),
        )
    } else {
        // Wrapping case: center → edge → center
        rawStops = arrayOf(
            0.0f to u1.s_2(centerColor),
            endFraction to u1.s_2(edgeColor),
            kt to u1.s_2(centerColor),
            startFraction to u1.s_2(edgeColor),
            1.0f to u1.s_2(centerColor),
        )
    }

    // Stops are sorted by fraction because the wrapping branch lists them out of order. The copy
    // leaves rawStops itself unsorted.
    val sortedPairs =
        if (rawStops.isEmpty()) {
            rawStops // empty array doesn't need sorting
        } else {
            rawStops
                .copyOf()
                .apply { sortBy { it.first } }
        }

    val stops = sortedPairs.toList().toTypedArray().copyOf()
    // Colors and positions are handed over as two separate lists in the same sorted order, so
    // index i of one list belongs to index i of the other.
    return r0_2(
        resolvedPivot,
        stops.map { it.second },
        stops.map { it.first }
    )
}

/**
 * Encodes three states in one byte: null becomes -1, true becomes 1, and false becomes 0.
 * toBoolean reverses this mapping.
 */
fun Boolean?.toByte(): Byte {
    if (this == null) {
        return -1
    } else if (this) {
        return 1
    }
    return 0
}

/**
 * Only 0 and 1 map back to a Boolean. Every other byte, including the -1 written for null, reads
 * back as null.
 */
fun Byte.toBoolean(): Boolean? {
    if (this == 0.toByte()) {
        return false
    } else if (this == 1.toByte()) {
        return true
    }
    return null
}

/**
 * Draws TrackerCircle with angles, radius and stroke width taken from the parameters, in the
 * primary color from AppColorsKt.colors.
 */
fun GpsTrackerLayout(
    gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
    composer: b1.v_2,
    changed: Int,
) {
    composer.h0(632673889)
    // The two-bit field under mask 6 is filled only when changed leaves it at 0. It becomes 4 if
    // composer.g(params) returns true and 2 otherwise; a nonzero field in changed is kept as
    // passed.
    val dirty = if ((changed and 6) == 0) {
        (if (composer.g(gpsTrackerLayoutParameters)) 4 else 2) or changed
    } else {
        changed
    }
    // The second argument is false only when the low two bits of dirty equal 2, meaning bit 1 is
    // set and bit 0 is clear. When W returns false, Z() runs instead of drawing.
    if (composer.W(dirty and 1, (dirty and 3) != 2)) {
        ComposeHelpers.TrackerCircle(
            null,
            gpsTrackerLayoutParameters.gaugeStartAngle,
            gpsTrackerLayoutParameters.gaugeSweepAngle,
            gpsTrackerLayoutParameters.gaugeRadius,
            gpsTrackerLayoutParameters.gaugeStrokeWidth,
            1,
            AppColorsKt.colors(composer).primary,
            composer,
            1572864
        )
    } else {
        composer.Z()
    }
    val scope = composer.v()
    if (scope != null) {
        // The lambda stored in scope.d captures changed and the parameters on every pass, whether
        // or not the circle was drawn.
        scope.d = bm.a_2(changed, 0, gpsTrackerLayoutParameters)
    }
}

/**
 * Gets a battery level, animates it over 1000, runs start and stop actions tied to the view model,
 * and draws BatteryCircle with the animated value.
 */
@Suppress("UNCHECKED_CAST")
fun BatteryLevelCircle(
    modifier: n1.s_2?,
    gpsTrackerLayoutParameters: GpsTrackerLayoutParams,
    speedometerLayoutType: SpeedometerLayoutType,
    viewModel: BatteryViewModel?,
    composer: b1.v_2,
    changed: Int,
) {
    composer.h0(1980273195)
    // Some fields of dirty are fixed rather than tested. Bits 6 and 0x400 are always set, params
    // fills the 0x30 field with 32 or 16, and the layout type's ordinal fills the 0x180 field with
    // 256 or 128.
    val dirty = changed or 6 or
        (if (composer.g(gpsTrackerLayoutParameters)) 32 else 16) or
        (if (composer.e(speedometerLayoutType.ordinal)) 256 else 128) or
        0x400
    val resolvedModifier: n1.s_2?
    val batteryViewModel: BatteryViewModel?
    if (composer.W(dirty and 1, (dirty and 0x493) != 1170)) {
        composer.b0()
        val maskedDirty: Int
        // When bit 0 of changed is set and D() is false, the passed modifier and viewModel are
        // reused as given. Otherwise a BatteryViewModel is fetched through mn.d_2.P, and the
        // modifier is replaced by n1.p_2.a, so the caller's modifier and viewModel are ignored on
        // that path.
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
            batteryViewModel = viewModel
            maskedDirty = dirty and 0x1c00.inv()
            resolvedModifier = modifier
        } else {
            composer.g0(1890788296)
            val owner = j5.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = a.a_2.t(owner, composer)
            composer.g0(1729797275)
            // Extras come from the owner itself when it is an androidx.lifecycle.k_2. For any
            // other owner, i5.a_2.b is used.
            val extras = if (owner is androidx.lifecycle.k_2) owner.e() else i5.a_2.b
            val resolved = mn.d_2.P(BatteryViewModel::class.java, owner, factory, extras, composer)
            composer.r(false)
            composer.r(false)
            batteryViewModel = resolved as BatteryViewModel
            maskedDirty = dirty and 0x1c00.inv()
            resolvedModifier = n1.p_2.a
        }
        composer.s()
        // On the reuse path, a null viewModel makes the !! throw a NullPointerException, so
        // callers taking that path must pass a model.
        val animatedBatteryLevel = u.e_2.b(
            (pn.b_2.t(batteryViewModel!!.batteryLevel, composer).value as Number).toFloat(),
            u.d_2.q(1000, 0, null, 6),
            "animatedBatteryLevel",
            composer,
            3120,
            20
        )
        val empty = b1.o_2.a
        // The start and stop lambdas each have their own slot and are rebuilt only when
        // batteryViewModel changes or the slot is empty. As a result, StartStopEffect sees the
        // same instances for as long as the model stays the same.
        val startChanged = composer.i(batteryViewModel)
        var onStart = composer.R()
        if (startChanged || onStart === empty) {
            onStart = bm.b_2(batteryViewModel, 2)
            composer.q0(onStart)
        }
        val startAction = onStart as () -> Unit
        val stopChanged = composer.i(batteryViewModel)
        var onStop = composer.R()
        if (stopChanged || onStop === empty) {
            onStop = bm.b_2(batteryViewModel, 3)
            composer.q0(onStop)
        }
        ComposeHelpers.StartStopEffect(startAction, onStop as () -> Unit, composer, 0)
        val level = (animatedBatteryLevel.value as Number).toFloat()
        // Shifting maskedDirty left by 3 moves the params field from 0x30 to 0x380 and the type
        // field from 0x180 to 0x1c00. These are the positions that BatteryCircle's flag argument
        // reads them from.
        val shifted = maskedDirty shl 3
        ComposeHelpers.BatteryCircle(
            resolvedModifier,
            level,
            gpsTrackerLayoutParameters,
            speedometerLayoutType,
            composer,
            (shifted and 0x380) or 6 or (shifted and 0x1c00)
        )
    } else {
        composer.Z()
        resolvedModifier = modifier
        batteryViewModel = viewModel
    }
    val scope = composer.v()
    if (scope != null) {
        scope.d = am.c_2(
            resolvedModifier,
            gpsTrackerLayoutParameters,
            speedometerLayoutType,
            batteryViewModel,
            changed,
            1
        )
    }
}

/**
 * Combines changed and changed1 into dirty and dirty1, which hold one field per parameter. It then
 * fills cached values in slots: an item provider, a semantic state, a coroutine scope and a
 * measure policy. Each value is rebuilt only when the fields for its inputs report a change.
 * Finally everything is passed, with a chained modifier, to e0.v_2.a. Some checks test constants
 * rather than parameters, namely h(false), h(true), e(0) and g(null).
 */
fun LazyLayoutHost(
    changed: Int,
    changed1: Int,
    verticalArrangement: b0.i_2,
    contentPadding: w0_2,
    composer: b1.v_2,
    state: d0.u_2,
    horizontalAlignment: n1.d_2,
    modifier: n1.s_2,
    content: (Any?) -> Unit,
    overscrollEffect: w.g_2,
    flingBehavior: y.i_2,
    userScrollEnabled: Boolean,
) {
    composer.h0(924924659)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    // Each later field follows the same pattern at its own two-bit position. For example, state
    // occupies 0x30 and gets 32 when composer.g(state) is true, or 16 otherwise. A field already
    // set in changed is left as it is.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(state)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(contentPadding)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(false)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(true)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.g(flingBehavior)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.h(userScrollEnabled)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.g(overscrollEffect)) 8388608 else 4194304)
    }
    // The field at 0x6000000 gets 0x2000000 without any check.
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or 0x2000000
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.g(horizontalAlignment)) 536870912 else 268435456)
    }
    // dirty1 always receives the bits 0x1b0, which fill two more fields without any composer
    // check.
    var dirty1 = (if ((changed1 and 6) == 0) {
        changed1 or (if (composer.g(verticalArrangement)) 4 else 2)
    } else {
        changed1
    }) or 0x1b0
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.i(content)) 2048 else 1024)
    }
    // Drawing is skipped only when dirty under mask 0x12492493 equals 306783378 and dirty1 under
    // mask 0x493 equals 1170. If either comparison differs, the body runs.
    if (composer.W(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170)) {
        composer.b0()
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
        }
        // Clears the field at 0xe000000 before the shifted copies below are taken.
        val maskedDirty = dirty and 0xe000000.inv()
        composer.s()
        // The shift by 3 moves state's field from 0x30 down to 0x6. dirty1 shifted right by 6
        // moves content's field from 0xc00 to 0x30, so both can be tested with small masks.
        val shifted3 = maskedDirty shr 3
        val stateBits = shifted3 and 0xe
        val contentBits = stateBits or ((dirty1 shr 6) and 0x70)
        val latestContent = b1.c_2.z(content, composer)
        // Only the state field decides this rebuild. A field value of 4 forces it. Values whose
        // xor with 6 is above 4, such as 0, leave the decision to composer.g(state). The content
        // field in contentBits is not consulted here.
        val providerChanged =
            (((contentBits and 0xe) xor 6) > 4 && composer.g(state)) || (contentBits and 6) == 4
        var itemProviderSlot = composer.R()
        val empty = b1.o_2.a
        if (providerChanged || itemProviderSlot === empty) {
            // Builds a fresh interval scope whose two fields start at r1_2(Int.MAX_VALUE). Both
            // the content lambda and the provider lambda are then wrapped in b1.m0_2 with the same
            // policy e1_2.d.
            val intervalScope = d0.c_2()
            intervalScope.a = r1_2(Int.MAX_VALUE)
            intervalScope.b = r1_2(Int.MAX_VALUE)
            val policy = e1_2.d
            val contentLambda = an.b_2(latestContent, 6)
            d3_2.a
            val intervalState = b1.m0_2(contentLambda, policy)
            val providerLambda = c1.m0_2(intervalState, state, intervalScope, 1)
            val providerState = b1.m0_2(providerLambda, policy)
            // d0.j wraps providerState together with the getter's name and signature, and the
            // result is what the slot stores.
            itemProviderSlot = d0.j(0, 0, j3_2::class.java, providerState, "value", "getValue()Ljava/lang/Object;")
            composer.q0(itemProviderSlot)
        }
        val itemProviderLambda = itemProviderSlot as ai.h
        // The shift by 9 moves the field at 0x6000, which holds the h(true) result, into 0x30.
        // semanticsChanged therefore reacts to that field or to state.
        val shifted9 = maskedDirty shr 9
        val semanticsBits = (shifted9 and 0x70) or stateBits
        val semanticsStateChanged =
            (((semanticsBits and 0xe) xor 6) > 4 && composer.g(state)) || (semanticsBits and 6) == 4
        val semanticsChanged =
            ((((semanticsBits and 0x70) xor 0x30) > 32 && composer.h(true)) || (semanticsBits and 0x30) == 32) or
                semanticsStateChanged
        var semanticStateSlot = composer.R()
        if (semanticsChanged || semanticStateSlot === empty) {
            semanticStateSlot = d0.d_2(state)
            composer.q0(semanticStateSlot)
        }
        val semanticState = semanticStateSlot as d0.d_2
        var coroutineScopeSlot = composer.R()
        // The coroutine scope slot is filled only once, when it is empty, and is never rebuilt
        // afterwards.
        if (coroutineScopeSlot === empty) {
            coroutineScopeSlot = b1.c_2.n(kh.i_2.a, composer)
            composer.q0(coroutineScopeSlot)
        }
        val coroutineScope = coroutineScopeSlot as fi.b0_2
        val graphicsContext = composer.k(s1_2.g) as u1.x_2
        // A prefetch scheduler is used only when the composer's s1_2.v value is false. Otherwise
        // null is passed on to the measure policy.
        val prefetchScheduler: e0.h? = if (!(composer.k(s1_2.v) as Boolean)) {
            u0_2.a
        } else {
            null
        }
        // Moves the fields from dirty and dirty1 into the positions that policyChanged tests, so
        // that each input of d0.l_2 is checked against its own field.
        val dirty1Shifted = dirty1 shl 18
        val policyBits = (maskedDirty and 0xfff0) or
            (shifted9 and 0x380000) or
            (dirty1Shifted and 0x1c00000) or
            (dirty1Shifted and 0xe000000) or
            ((dirty1 shl 27) and 0x70000000)
        // The graphicsContext and prefetchScheduler changes are always passed to composer.g,
        // whatever the bits say, so either one changing rebuilds the measure policy.
        val policyChanged =
            ((((policyBits and 0x70) xor 0x30) > 32 && composer.g(state)) || (policyBits and 0x30) == 32) or
                ((((policyBits and 0x380) xor 0x180) > 256 && composer.g(contentPadding)) || (policyBits and 0x180) == 256) or
                ((((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.h(false)) || (policyBits and 0xc00) == 2048) or
                ((((policyBits and 0xe000) xor 0x6000) > 16384 && composer.h(true)) || (policyBits and 0x6000) == 16384) or
                composer.e(0) or
                ((((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.g(horizontalAlignment)) ||
                    (policyBits and 0x180000) == 1048576) or
                (((policyBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.g(null)) or
                (((policyBits and 0xe000000) xor 0x6000000) > 67108864 && composer.g(null)) or
                ((((policyBits and 0x70000000) xor 0x30000000) > 536870912 && composer.g(verticalArrangement)) ||
                    (policyBits and 0x30000000) == 536870912) or
                composer.g(graphicsContext) or
                composer.g(prefetchScheduler)
        var measurePolicySlot = composer.R()
        if (policyChanged || measurePolicySlot === empty) {
            measurePolicySlot = d0.l_2(
                state,
                contentPadding,
                itemProviderLambda,
                verticalArrangement,
                coroutineScope,
                graphicsContext,
                prefetchScheduler,
                horizontalAlignment
            )
            composer.q0(measurePolicySlot)
        }
        val measurePolicy = measurePolicySlot as d0.l_2
        val orientation = y.r0_2.Vertical
        val beyondBoundsModifier: n1.s_2
        // The beyond-bounds modifier is built only when user scrolling is enabled. Each branch
        // opens its own group with a distinct key for f0 and closes it with r(false).
        if (userScrollEnabled) {
            composer.f0(-2077085864)
            val beyondBoundsChanged =
                ((((shifted3 and 0xe) xor 6) > 4 && composer.g(state)) || (shifted3 and 6) == 4) or composer.e(0)
            var beyondBoundsSlot = composer.R()
            if (beyondBoundsChanged || beyondBoundsSlot === empty) {
                beyondBoundsSlot = d0.e_2(state)
                composer.q0(beyondBoundsSlot)
            }
            beyondBoundsModifier = androidx.compose.foundation.lazy.layout.a_2.a(
                beyondBoundsSlot as d0.e_2,
                state.o,
                orientation
            )
            composer.r(false)
        } else {
            composer.f0(-2076657041)
            composer.r(false)
            beyondBoundsModifier = n1.p_2.a
        }
        // The modifier chain runs in this order: the caller's modifier, state.l and state.m, the
        // semantics modifier, the beyond-bounds modifier, state.n.k, and then the outer wrapper
        // from androidx.compose.foundation.a_2.j.
        e0.v_2.a(
            itemProviderLambda,
            androidx.compose.foundation.a_2.j(
                androidx.compose.foundation.lazy.layout.a_2.b(
                    modifier.h(state.l).h(state.m),
                    itemProviderLambda,
                    semanticState,
                    orientation,
                    userScrollEnabled
                ).h(beyondBoundsModifier).h(state.n.k),
                state,
                orientation,
                userScrollEnabled,
                flingBehavior,
                state.g,
                false,
                overscrollEffect
            ),
            state.p,
            measurePolicy,
            composer,
            0
        )
    } else {
        composer.Z()
    }
    val scope = composer.v()
    if (scope != null) {
        // The lambda stored in scope.d captures every argument plus changed and changed1, whether
        // or not the body ran.
        scope.d = d0.b_2(
            modifier,
            state,
            contentPadding,
            flingBehavior,
            userScrollEnabled,
            overscrollEffect,
            horizontalAlignment,
            verticalArrangement,
            content,
            changed,
            changed1
        )
    }
}

/**
 * Unpacks offset and size, each holding two floats in one Long, into a rectangle. The high halves
 * give left and width, and the low halves give top and height. For example, offset (10, 20) with
 * size (30, 40) gives the values 10, 20, 40 and 60.
 */
fun rectFromOffsetAndSize(
    offset: Long,
    size: Long,
): t1.b_2 {
    val left = Float.fromBits((offset shr 32).toInt())
    val top = Float.fromBits((offset and 0xffffffffL).toInt())
    return t1.b_2(
        left,
        top,
        Float.fromBits((size shr 32).toInt()) + left,
        Float.fromBits((size and 0xffffffffL).toInt()) + top
    )
}

/**
 * Animates the battery level, picks an indicator color from it, and draws three children inside
 * one layout node: SpeedBackground, ProgressArc and SpeedText.
 */
fun SpeedBatteryView(
    modifier: n1.s_2,
    batteryLevel: Double,
    batteryColor: Long,
    speedViewGPSLayoutParameters: SpeedViewGpsLayoutParams,
    speedometerLayoutType: SpeedometerLayoutType,
    composer: b1.v_2,
    changed: Int,
) {
    composer.h0(1991804070)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.c(batteryLevel)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(batteryColor)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(speedViewGPSLayoutParameters)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.e(speedometerLayoutType.ordinal)) 16384 else 8192)
    }
    if (composer.W(dirty and 1, (dirty and 0x2493) != 9362)) {
        val levelBits = dirty and 0x70
        var targetSlot = composer.R()
        val empty = b1.o_2.a
        // The cached target is refreshed only when the level field equals exactly 32, or when the
        // slot is empty. Any other field value keeps the float stored earlier.
        if (levelBits == 32 || targetSlot === empty) {
            targetSlot = batteryLevel.toFloat()
            composer.q0(targetSlot)
        }
        val animatedBatteryLevel = u.e_2.b(
            (targetSlot as Number).toFloat(),
            u.d_2.q(1000, 0, null, 6),
            "animatedBatteryLevel",
            composer,
            3120,
            20
        )

        // Determine battery color based on level
        val colorChanged = (dirty and 0x380) == 256 || levelBits == 32
        // The color is recomputed only when the color field is 256 or the level field is 32.
        // Otherwise the color cached earlier is reused.
        var colorSlot = composer.R()
        if (colorChanged || colorSlot === empty) {
            // For example, a level of 0.15 selects u1.s_2.g and a level of 0.3 selects u1.s_2.j. A
            // level of 0.4 or above uses batteryColor as passed, and a negative level also takes
            // the first branch.
            val color = when {
                batteryLevel < 0.2 -> u1.s_2.g
                batteryLevel < 0.4 -> u1.s_2.j
                else -> batteryColor
            }
            colorSlot = u1.s_2(color)
            composer.q0(colorSlot)
        }
        val indicatorColor = (colorSlot as u1.s_2).a

        // Box layout node
        val boxModifier = modifier.h(androidx.compose.foundation.layout.d_2.c)
        val measurePolicy = b0.p_2.d(n1.c_2.a, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.m()
        val materializedModifier = n1.a_2.c(composer, boxModifier)
        val nodeFactory = m2.j.b
        composer.j0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.t0()
        }
        b1.c_2.A(composer, measurePolicy, m2.j.g)
        b1.c_2.A(composer, localMap, m2.j.f)
        val setCompositeKeyHash = m2.j.j
        // The composite key hash is written when S is true or when the stored value differs from
        // the current hash.
        if (composer.S || composer.R() != compositeKeyHash) {
            s0.e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        b1.c_2.A(composer, materializedModifier, m2.j.d)

        // Moves the params field from 0xc00 to 0x30 and the type field from 0x6000 to 0xc00, the
        // positions that SpeedBackground and SpeedText read from their flag argument.
        val paramsBits = (dirty shr 6) and 0x70
        val typeBits = (dirty shr 3) and 0x1c00
        MapSupport.SpeedBackground(
            null,
            speedViewGPSLayoutParameters,
            speedometerLayoutType,
            composer,
            paramsBits or 0x180 or typeBits
        )
        // ProgressArc reads the params and type fields at their positions in dirty, so they are
        // passed without shifting. The maximum value is fixed at 1.0.
        TrackUtils.ProgressArc(
            null,
            (animatedBatteryLevel.value as Number).toFloat(),
            1.0,
            speedViewGPSLayoutParameters,
            speedometerLayoutType,
            indicatorColor,
            composer,
            (dirty and 0x1c00) or 0x180 or (dirty and 0xe000)
        )
        SpeedLabels.SpeedText(
            null,
            speedViewGPSLayoutParameters,
            null,
            speedometerLayoutType,
            false,
            composer,
            paramsBits or 0x6000 or typeBits,
            5
        )
        composer.r(true)
    } else {
        composer.Z()
    }
    val scope = composer.v()
    if (scope != null) {
        scope.d = hm.a_2(
            modifier,
            batteryLevel,
            batteryColor,
            speedViewGPSLayoutParameters,
            speedometerLayoutType,
            changed
        )
    }
}

/**
 * Writes an int marker before the payload, 1 when a parcelable follows and 0 for null. A reader
 * must read this int first and read the parcelable's fields only when it is 1.
 */
fun Parcel.writeParcelable(parcelable: Parcelable?) {
    if (parcelable != null) {
        writeInt(1)
        parcelable.writeToParcel(this, 0)
    } else {
        writeInt(0)
    }
}

/**
 * Always starts with range.start. When the span is at least one step, it adds the last whole step
 * at or below start plus span. When the span is at least two steps, it also adds a midpoint
 * rounded to whole steps, with halves rounded away from zero.
 */
fun niceTickValues(
    range: TickRange,
): List<Double> {
    return buildList {
        add(range.start)
        if (!(range.span < range.step)) {
            add(floor(range.span / range.step) * range.step + range.start)
            if (range.span >= range.step * 2) {
                // For example, start 0, span 10 and step 3 give 9 from floor(10/3)·3. The midpoint
                // is 10/2/3 ≈ 1.67, which rounds to 2 and gives 6. The result is [0.0, 9.0, 6.0],
                // which is not in sorted order.
                val halfSteps = range.span / 2 / range.step
                val magnitude = abs(halfSteps)
                add(
                    sign(halfSteps) * (if (magnitude % 1 >= 0.5) ceil(magnitude) else floor(magnitude)) *
                        range.step + range.start
                )
            }
        }
    }
}

/**
 * Returns nothing and throws a ClassCastException naming the class when value is not an instance.
 * isInstance returns false for null, so a null value also throws.
 */
fun KClass<*>.castOrThrow(value: Any?) {
    if (!isInstance(value)) {
        throw ClassCastException("Value cannot be cast to $qualifiedName")
    }
}

/**
 * The NullPointerException carries only the parameter name as its message.
 */
fun checkNotNullParamCommon(
    value: Any?,
    paramName: String,
) {
    if (value == null) {
        throw NullPointerException(paramName)
    }
}

/**
 * Two nulls meet at the identity check and compare as equal before either null branch is reached.
 */
fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0        // Same reference = equal
    a == null -> -1     // null < anything
    b == null -> 1      // anything > null
    else -> a.compareTo(b)  // Actual comparison
}

/**
 * All four comparisons are inclusive, with a to c as the x span and b to d as the y span. A point
 * lying exactly on any edge therefore counts as inside.
 */
fun rectContains(
    rect: t1.b_2,
    x: Float,
    y: Float,
): Boolean {
    return x <= rect.c && rect.a <= x && y <= rect.d && rect.b <= y
}

/**
 * Passes a copy of the table names to the observer, so changes the caller makes to the array later
 * do not reach it. The flag true and the value -1 are passed as they stand.
 */
fun createTableFlow(
    roomDatabase: f6.x_2,
    isIncompatible: Boolean,
    queryTableNames: Array<String>,
    block: (Any?) -> Any?,
): h6.j<Any?> {
    val tableFlow = a1_2.f(roomDatabase.j().a(queryTableNames.copyOf(), true), -1)
    return h6.j(
        tableFlow,
        roomDatabase,
        isIncompatible,
        block
    )
}

/**
 * Resolves the path under the application context's files directory, so any context gives the same
 * file for the same name. fileName is appended unchecked, so slashes in it create subfolders under
 * datastore.
 */
fun getDataStoreFile(context: Context, fileName: String): File {
    return File(context.applicationContext.filesDir, "datastore/$fileName")
}

/**
 * Draws an arc inside the square of side 2·radius around centerOffset, with the stroke width
 * given. For example, center (100, 100) with radius 40 gives the top-left corner (60, 60) and the
 * size (80, 80).
 */
fun w1.d_2.drawArcLineWithBrush(
    startAngle: Float, sweepAngle: Float, useCenter: Boolean, radius: Float,
    strokeWidth: Float, brush: u1.o_2, centerOffset: Long
) {
    // Negates the sweep when useCenter is false, so the same angles draw the arc in the opposite
    // direction.
    val adjustedSweepAngle = if (useCenter) sweepAngle else -sweepAngle
    val left = Float.fromBits((centerOffset shr 32).toInt()) - radius
    val top = Float.fromBits((centerOffset and 0xffffffffL).toInt()) - radius
    // Repacks left and top the same way rectFromOffsetAndSize unpacks them: left goes in the high
    // 32 bits and top in the low 32 bits.
    val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
    val diameter = 2.0f * radius
    val rect = rectFromOffsetAndSize(
        topLeft,
        (diameter.toRawBits().toLong() shl 32) or (diameter.toRawBits().toLong() and 0xffffffffL)
    )

    this.b0(brush, startAngle, adjustedSweepAngle, rect.d(), rect.c(), w1.h(0, 0, strokeWidth, 0.0f, 30))
}

/**
 * Always passes true for useCenter, so the sweep keeps its sign. Bits of defaultsMask other than
 * 0x40 are not read.
 */
fun w1.d_2.drawArcLineDefault(
    startAngle: Float,
    sweepAngle: Float,
    radius: Float,
    strokeWidth: Float,
    brush: u1.o_2,
    centerOffset: Long,
    defaultsMask: Int,
) {
    var effectiveCenter = centerOffset
    // Bit 6 of the mask selects the center of the drawing area
    if ((defaultsMask and 0x40) != 0) {
        // Halves each float packed in d(). For example, 400 by 300 gives the center (200, 150).
        val centerX = Float.fromBits((this.d() shr 32).toInt()) / 2.0f
        val centerY = Float.fromBits((this.d() and 0xffffffffL).toInt()) / 2.0f
        effectiveCenter = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
    }
    drawArcLineWithBrush(
        startAngle, sweepAngle, true, radius, strokeWidth, brush,
        effectiveCenter
    )
}

/**
 * Bit 4 of defaultsMask sets useCenter, and with that bit clear the sweep is negated. The center
 * always comes from halving d(), and the color is wrapped by q0_2 into the brush that the arc
 * drawer expects.
 */
fun w1.d_2.drawArcLineOptional(
    startAngle: Float,
    sweepAngle: Float,
    radius: Float,
    strokeWidth: Float,
    color: Long,
    defaultsMask: Int,
) {
    val useCenter = (defaultsMask and 4) != 0
    val centerX = Float.fromBits((this.d() shr 32).toInt()) / 2.0f
    val centerY = Float.fromBits((this.d() and 0xffffffffL).toInt()) / 2.0f
    val effectiveCenter = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
    drawArcLineWithBrush(
        startAngle, sweepAngle, useCenter, radius, strokeWidth, q0_2(color),
        effectiveCenter
    )
}

/**
 * Draws the circle around the middle of d(), computed the same way as in the arc helpers.
 */
fun w1.d_2.drawCircleWithBrush(
    radius: Float,
    brush: u1.o_2,
) {
    val centerX = Float.fromBits((this.d() shr 32).toInt()) / 2.0f
    val centerY = Float.fromBits((this.d() and 0xffffffffL).toInt()) / 2.0f
    val center = (centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL)
    this.A(radius, center, brush)
}

/**
 * Draws a segment along the ray from the center at angleDegrees, from innerRadius out to
 * outerRadius. An angle of 0 points along +x, and positive angles turn toward +y. For example, 90°
 * with inner 10, outer 50 and center (100, 100) draws from about (100, 110) to (100, 150).
 */
fun w1.d_2.drawRadialLine(
    angleDegrees: Float,
    innerRadius: Float,
    outerRadius: Float,
    strokeWidth: Float,
    color: Long,
) {
    val centerX = Float.fromBits((this.d() shr 32).toInt()) / 2.0f
    val centerY = Float.fromBits((this.d() and 0xffffffffL).toInt()) / 2.0f
    val angleRad = Math.toRadians(angleDegrees.toDouble()).toFloat().toDouble()
    val startX = cos(angleRad).toFloat() * innerRadius + centerX
    val startY = sin(angleRad).toFloat() * innerRadius + centerY
    val endX = cos(angleRad).toFloat() * outerRadius + centerX
    val endY = sin(angleRad).toFloat() * outerRadius + centerY
    w1.d_2.J(
        this,
        color,
        (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL),
        (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL),
        strokeWidth,
        0,
        496
    )
}

/**
 * Finds the point at radius and angle from the center, exactly as drawRadialLine does. It then
 * draws the text centered vertically on that point, aligned horizontally by textAlign. A new Paint
 * is built on every call.
 */
fun w1.d_2.drawTextOnCircleCentered(
    text: String,
    radius: Float,
    angleDegrees: Float,
    textSize: Float,
    typeface: Typeface,
    textColor: Long,
    textAlign: Paint.Align,
) {
    val centerX = Float.fromBits((this.d() shr 32).toInt()) / 2.0f
    val centerY = Float.fromBits((this.d() and 0xffffffffL).toInt()) / 2.0f
    val angleRad = Math.toRadians(angleDegrees.toDouble()).toFloat().toDouble()
    val x = cos(angleRad).toFloat() * radius + centerX
    val y = radius * sin(angleRad).toFloat() + centerY

    val canvas = this.m0().l()
    val paint = Paint().apply {
        isAntiAlias = true
        this.textSize = textSize
        color = j0_2.z(textColor)
        this.typeface = typeface
        this.textAlign = textAlign
    }

    val fontMetrics = paint.fontMetrics
    val descent = fontMetrics.descent
    // Centers the text vertically on y. For example, ascent -30 and descent 10 put the baseline at
    // y + 20 - 10 = y + 10, which places the glyph top at y - 20 and the bottom at y + 20.
    val baselineY = (descent - fontMetrics.ascent) / 2.0f + y - descent

    u1.d_2.a(canvas).drawText(text, x, baselineY, paint)
}

/**
 * Draws text centered vertically on the packed point segmentCenter, with x from the high half and
 * y from the low half. textAlign decides how the text lines up against x.
 */
fun w1.d_2.drawTextSegment(
    text: String,
    segmentCenter: Long,
    textSize: Float,
    typeface: Typeface,
    textColor: Long,
    textAlign: Paint.Align,
) {
    val canvas = this.m0().l()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        color = j0_2.z(textColor)
        this.typeface = typeface
        this.textAlign = textAlign
    }

    val fontMetrics = paint.fontMetrics
    // Subtracting half of the ascent plus the descent centers the text. With ascent -30 and
    // descent 10 this gives centerY + 10, the same baseline drawTextOnCircleCentered produces.
    val baselineY = Float.fromBits((segmentCenter and 0xffffffffL).toInt()) -
        (fontMetrics.ascent + fontMetrics.descent) / 2.0f

    u1.d_2.a(canvas).drawText(
        text,
        Float.fromBits((segmentCenter shr 32).toInt()),
        baselineY,
        paint
    )
}

/**
 * Drops every trigger whose name starts with room_fts_content_sync_ and leaves all other triggers
 * in place.
 */
fun dropFtsSyncTriggers(connection: r6.a_2) {
    // Collects all trigger names first. use closes the SELECT statement before any DROP statement
    // runs.
    val existingTriggers = buildList {
        connection.Z(
            "SELECT name FROM sqlite_master WHERE type = 'trigger'"
        ).use { stmt ->
            while (stmt.U()) {
                add(stmt.L(0))
            }
        }
    }
    // Drop all FTS sync triggers
    existingTriggers.forEach { trigger ->
        if (trigger.startsWith("room_fts_content_sync_")) {
            // IF EXISTS makes the DROP a no-op instead of an error when the trigger is already
            // gone.
            rb.c_2.u(connection, "DROP TRIGGER IF EXISTS $trigger")
        }
    }
}

/**
 * Builds width-prioritised constraints whose max width is derived from [constraints] and [density].
 */
fun constrainedMaxSize(
    constraints: Long,
    sizeFlag: Boolean,
    layer: Int,
    density: Float,
): Long {
    // The cap comes from j3.a_2.h only when j3.a_2.d(constraints) holds and either sizeFlag is set
    // or layer is 2, 4 or 5. In every other case the cap is Int.MAX_VALUE.
    val maxSize =
        if ((sizeFlag || layer == 2 || layer == 4 || layer == 5) && j3.a_2.d(constraints)) {
            j3.a_2.h(constraints)
        } else {
            Int.MAX_VALUE
        }
    // When j3.a_2.j(constraints) already equals the cap, the cap is used directly. Otherwise
    // t3.m_2.i receives the density-based value, j(constraints) and the cap.
    val maxWidth =
        if (j3.a_2.j(constraints) != maxSize) {
            t3.m_2.i(i0.j0_2.i(density), j3.a_2.j(constraints), maxSize)
        } else {
            maxSize
        }
    // Both minimums are passed as 0, so only the maximums carry over. boundedConstraintsSwapped
    // then caps them as traced there.
    return boundedConstraintsSwapped(0, maxWidth, 0, j3.a_2.g(constraints))
}
