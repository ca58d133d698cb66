/*
 * Gathers stateless helpers, each on its own path: an error for missing saved state, a back-off
 * step, version parsing, readers for SQLite foreign-key and index rows, reader draining, Compose
 * modifiers, bit conversions between signed and unsigned longs, floats and doubles, two
 * Hilt-backed composables, packing events into Bundles, text selection anchors, awaiting a Play
 * services Task, and assembling context-menu data. The selection helpers share one pattern: they
 * read offsets and a TextLayout from the same k_2 value, and they unpack word boundaries held as
 * two 32-bit halves of one Long. doubleToULong uses ulongToDouble for its bounds. Other than that,
 * the helpers do not call each other and hold no state except mapsInternalClient.
 */
package app.input

// Split off from UiHelpers.kt, waiting in build/left-out.txt group 4: the library copies of its
// companion (saved-state and back-off checks, version parsing, Room's foreign-key and index
// readers, unsigned conversions, text selection anchors, context-menu data, Play services' task
// await, serializer lookup, key codes) and the app composables that need parts no file holds or that
// nothing calls: SportBatteryIndicator (BatteryGauge, StartStopEffect; nothing calls it) and
// RouteMap (its two route maps by map type).

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.InputEvent
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.datastore.preferences.protobuf.k_2
import androidx.hilt.navigation.compose.hiltViewModel
import app.broadcast.BatteryViewModel
import collection.MutableObjectList
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.api.client.util.BackOff
import com.google.api.client.util.Sleeper
import common.BatteryGauge
import app.util.compose.Decoder
import errors.throwSubtypeNotRegistered
import events.TimedEvent
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import keys.keyFromNativeCode
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import layoutparams.SportSpeedometerLayoutParameters
import lifecycleeffects.StartStopEffect
import luo.gpstracker.R
import menu.MenuComponent
import menu.MenuData
import menu.MenuProviderNode
import menu.MenuSeparator
import menubuilder.MenuBuilder
import menukeys.MenuProviderKey
import nodes.TraversableNode
import nodes.traverseAncestors
import app.flow.SettingsViewModel
import primarymap.PrimaryRouteMap
import schema.ForeignKeyWithSequence
import schema.Index
import secondarymap.SecondaryRouteMap
import selection.BoundaryFunction
import selection.CrossStatus
import selection.Selection
import selection.SelectionAnchor
import selectionlayout.SelectionLayout
import serialization.TypedSerializer
import app.activity.ThemeMode
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement
import tasks.DirectExecutor
import textlayout.TextLayout
import versioning.Version

/**
 * Subclasses supply readiness, view lookup by index, URI resolution, intent handling and result
 * loading; the last three suspend, so they must be called from a coroutine.
 */
abstract class UiHelpers {

    abstract fun isReady(): Boolean

    abstract fun findViewByIndex(index: Int): View?

    abstract suspend fun resolveUri(uri: Uri): Uri?

    abstract suspend fun handleIntent(result: Uri?, source: InputEvent)

    abstract suspend fun loadResult(): Any?

    companion object {
        // All three constants are 0, so a comparison cannot tell these states apart.
        const val STATE_IDLE = 0
        const val STATE_NONE = 0
        const val STATE_DEFAULT = 0

        // Mutable and exposed as a plain static field through @JvmField; it stays null until some
        // code assigns it.
        @JvmField
        var mapsInternalClient: zzk? = null

        // The real parent wins; the tag is read only for a detached view, and a tag that is not a
        // ViewParent gives null.
        fun findDisjointParent(view: View): ViewParent? {
            val parent = view.parent
            if (parent != null) return parent
            val tag = view.getTag(R.id.view_tree_disjoint_parent)
            return if (tag is ViewParent) tag else null
        }

        // Down maps to 2 and up maps to 1; any other action, such as ACTION_MULTIPLE, maps to 0.
        fun keyActionType(keyEvent: KeyEvent): Int = when (keyEvent.action) {
            KeyEvent.ACTION_DOWN -> 2
            KeyEvent.ACTION_UP -> 1
            else -> 0
        }

        // Declared as returning Nothing, so a caller can use it in an expression such as `?:
        // throwMissingSavedState(key)`.
        fun throwMissingSavedState(key: String): Nothing {
            throw IllegalArgumentException(
                "No valid saved state was found for the key '$key'." +
                    " It may be missing, null, or not of the expected type. This can occur if the value was" +
                    " saved with a different type or if the saved state was modified unexpectedly."
            )
        }

        // Sleeps for the next back-off interval; returns false once the back-off gives up.
        @Throws(InterruptedException::class, IOException::class)
        fun nextBackOff(sleeper: Sleeper, backOff: BackOff): Boolean {
            // -1 is the back-off's stop value; without this check, the code would pass -1 to
            // sleep.
            val backOffMillis = backOff.nextBackOffMillis()
            if (backOffMillis == -1L) {
                return false
            }
            // An InterruptedException from the sleeper propagates, and true is not returned.
            sleeper.sleep(backOffMillis)
            return true
        }

        // Blank or null input gives null, as does any string the pattern does not match in full.
        fun parseVersion(version: String?): Version? {
            if (version != null && !version.isBlank()) {
                // Minor and patch are required, and only the label is optional: "1.2.3-beta" gives
                // Version(1, 2, 3, "beta"), "1.2.3" gives label "", and "1.2" gives null. A
                // numeric part beyond Int range makes parseInt throw rather than return null.
                val matcher =
                    Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(version)
                if (matcher.matches()) {
                    val majorGroup = matcher.group(1)
                    if (majorGroup != null) {
                        val major = Integer.parseInt(majorGroup)
                        val minorGroup = matcher.group(2)
                        if (minorGroup != null) {
                            val minor = Integer.parseInt(minorGroup)
                            val patchGroup = matcher.group(3)
                            if (patchGroup != null) {
                                val patch = Integer.parseInt(patchGroup)
                                val label: String =
                                    if (matcher.group(4) != null) matcher.group(4) else ""
                                return Version(major, minor, patch, label)
                            }
                        }
                    }
                }
            }
            return null
        }

        // Steps the given statement to its end but does not close it. Each row's id and seq are
        // narrowed from Long to Int, and the list is sorted by ForeignKeyWithSequence's own
        // ordering, so callers get a stable order regardless of row order.
        fun readForeignKeys(statement: SQLiteStatement): List<ForeignKeyWithSequence> {
            val idColumnIndex = b_2.n(statement, "id")
            val seqColumnIndex = b_2.n(statement, "seq")
            val fromColumnIndex = b_2.n(statement, "from")
            val toColumnIndex = b_2.n(statement, "to")

            return buildList {
                while (statement.step()) {
                    val id = statement.getLong(idColumnIndex).toInt()
                    val sequence = statement.getLong(seqColumnIndex).toInt()
                    val fromColumn = statement.getText(fromColumnIndex)
                    val toColumn = statement.getText(toColumnIndex)
                    add(ForeignKeyWithSequence(id, sequence, fromColumn, toColumn))
                }
            }.sorted()
        }

        fun readIndexInfo(connection: SQLiteConnection, indexName: String, unique: Boolean): Index? {
            // The statement is closed by use even on the early null return.
            connection.prepare("PRAGMA index_xinfo(`$indexName`)").use { statement ->
                val seqnoColumnIndex = b_2.n(statement, "seqno")
                val cidColumnIndex = b_2.n(statement, "cid")
                val nameColumnIndex = b_2.n(statement, "name")
                val descColumnIndex = b_2.n(statement, "desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }

                // Keyed by seqno so that sorting restores index order: rows seqno 1 "b", then
                // seqno 0 "a", give columns [a, b]. A repeated seqno keeps the last row.
                val columnsBySeqno = LinkedHashMap<Int, String>()
                val ordersBySeqno = LinkedHashMap<Int, String>()
                while (statement.step()) {
                    val cid = statement.getLong(cidColumnIndex).toInt()
                    // Negative cids are SQLite's rowid and expression entries; they have no table
                    // column name, so they are skipped.
                    if (cid < 0) {
                        continue
                    }
                    val seqno = statement.getLong(seqnoColumnIndex).toInt()
                    val columnName = statement.getText(nameColumnIndex)
                    // Any positive desc flag counts as descending; 0 gives "ASC".
                    val order = if (statement.getLong(descColumnIndex) > 0L) "DESC" else "ASC"

                    columnsBySeqno[seqno] = columnName
                    ordersBySeqno[seqno] = order
                }

                val columns = columnsBySeqno.entries.sortedBy { it.key }.map { it.value }.toList()
                val orders = ordersBySeqno.entries.sortedBy { it.key }.map { it.value }.toList()
                return Index(indexName, unique, columns, orders)
            }
        }

        // Reads 8192-char chunks until read returns -1; a read of 0 just loops again. The reader
        // is left open for the caller.
        @Throws(IOException::class)
        fun readFully(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        fun Modifier.scaleBy(scaleX: Float, scaleY: Float): Modifier {
            // An identity scale returns the receiver itself, so no graphics layer is added.
            if (scaleX == 1.0f && scaleY == 1.0f) {
                return this
            }
            return graphicsLayer(scaleX = scaleX, scaleY = scaleY)
        }

        // Adds a semantics node with no properties, and it does not merge its children.
        fun Modifier.withSemantics(): Modifier = semantics(mergeDescendants = false) { }

        // Converts a packed pair of ints into a packed pair of float bits.
        fun packedIntsToFloats(packed: Long): Long {
            // Each half is converted as a numeric value, not reinterpreted: packed (3 shl 32) or 5
            // gives the raw bits of 3.0f in the high half and 5.0f in the low half.
            val high = (packed shr 32).toInt().toFloat().toRawBits().toLong()
            val low = (packed and 0xffffffffL).toInt().toFloat().toRawBits().toLong()
            // The low half is masked because a negative float's bits, such as -1.0f, would
            // sign-extend and overwrite the high half.
            return (low and 0xffffffffL) or (high shl 32)
        }

        // Reads the bits as an unsigned value.
        fun ulongToDouble(value: Long): Double =
            (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)

        // Formats the bits as an unsigned value by halving first, so the division cannot overflow.
        fun ulongToString(radix: Int, value: Long): String {
            // Non-negative values already print correctly. For negative values, the unsigned value
            // is halved with ushr, divided, and doubled; this gives a quotient that is at most one
            // too small, and the remainder check corrects it.
            if (value >= 0L) {
                return value.toString(radix)
            }
            val divisor = radix.toLong()
            var quotient = ((value ushr 1) / divisor) shl 1
            // Trace for radix 10, value -1 (2^64 - 1): quotient 1844674407370955160, remainder 15;
            // the correction below makes them 1844674407370955161 and 5, giving
            // "18446744073709551615".
            var remainder = value - quotient * divisor
            if (remainder >= divisor) {
                remainder -= divisor
                quotient += 1L
            }
            return quotient.toString(radix) + remainder.toString(radix)
        }

        // Shows the view model's battery level on the gauge; each new level animates over 1000 ms
        // instead of jumping.
        @Composable
        fun SportBatteryIndicator(
            modifier: Modifier = Modifier,
            sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
            highlighted: Boolean,
            viewModel: BatteryViewModel = hiltViewModel(),
        ) {
            val batteryLevel = viewModel.batteryLevel.collectAsState()
            val targetLevel = remember(batteryLevel.value) { batteryLevel.value }
            val animatedBatteryLevel = animateFloatAsState(
                targetValue = targetLevel,
                animationSpec = tween(durationMillis = 1000),
                label = "animatedBatteryLevel"
            )
            // Remembered per view model, so StartStopEffect receives the same lambda instances
            // across recompositions.
            val onStart = remember(viewModel) { { viewModel.startMonitoring() } }
            val onStop = remember(viewModel) { { viewModel.stopMonitoring() } }
            StartStopEffect(onStart, onStop)
            BatteryGauge(animatedBatteryLevel.value, sportSpeedometerLayoutParameters, modifier, highlighted)
        }

        @Composable
        fun RouteMap(
            modifier: Modifier,
            start: LatLng,
            end: LatLng,
            viewModel: SettingsViewModel = hiltViewModel(),
        ) {
            val themeMode = viewModel.themeMode.collectAsState()
            val systemDark = isSystemInDarkTheme()
            // Recomputed only when the stored theme mode changes; ThemeMode.isDark combines it
            // with the system dark setting.
            val isDarkTheme = remember(themeMode.value) { ThemeMode.isDark(themeMode.value, systemDark) }
            val mapType = viewModel.mapType.collectAsState()
            Box(modifier = modifier) {
                // Dispatch is by ordinal: 0 gives the primary map and 1 the secondary map. Any
                // further ordinal throws, so a new map type needs its own branch here.
                when (mapType.value.ordinal) {
                    0 -> PrimaryRouteMap(start = start, end = end, isDarkTheme = isDarkTheme)
                    1 -> SecondaryRouteMap(start = start, end = end, isDarkTheme = isDarkTheme)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        // Builds one Bundle per event, in list order, under the keys event_type and
        // event_timestamp; an empty list gives an empty result.
        fun toBundles(events: ArrayList<TimedEvent>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (event in events) {
                val bundle = Bundle()
                bundle.putInt("event_type", event.type)
                bundle.putLong("event_timestamp", event.timestamp)
                bundles.add(bundle)
            }
            return bundles
        }

        // Both anchors come from the same info and the same crossed flag; only the start/end
        // choice differs in anchorAtBoundary.
        fun selectionAtBoundaries(layout: SelectionLayout, boundaryFunction: BoundaryFunction): Selection {
            val crossStatus = layout.crossStatus()
            // The layout's selectable info must be a k_2, or the cast throws ClassCastException.
            val info = layout.selectableInfo as k_2
            val crossed = crossStatus == CrossStatus.CROSSED
            return Selection(
                anchorAtBoundary(info, crossed, true, boundaryFunction),
                anchorAtBoundary(info, crossed, false, boundaryFunction),
                crossed
            )
        }

        // Picks the anchor for the handle being dragged. A move to another selectable or another
        // line snaps to a word edge, an unchanged offset keeps the previous anchor, and an outward
        // move snaps only if the previous anchor already sat on a word edge. An inward move uses
        // the raw offset. The snap is computed lazily, and it falls back to the raw offset if the
        // word edge lies on another line.
        fun resolveAnchorSelection(
            layout: SelectionLayout,
            info: k_2,
            previousAnchor: SelectionAnchor
        ): SelectionAnchor {
            val rawEndOffset = info.c
            val rawStartOffset = info.b
            val isStartHandle = layout.isStartHandle
            val currentOffset = if (isStartHandle) rawStartOffset else rawEndOffset
            val textLayout = info.e as TextLayout
            val previousOffset = info.d
            val currentLine = lazy(LazyThreadSafetyMode.NONE) {
                textLayout.paragraphs.lineForOffset(currentOffset)
            }
            val otherOffset = if (isStartHandle) rawEndOffset else rawStartOffset
            val snappedAnchor = lazy(LazyThreadSafetyMode.NONE) {
                val wordBoundary = textLayout.wordBoundaryAt(currentOffset)
                val snappedOffset =
                    if (currentOffset <= otherOffset) (wordBoundary shr 32).toInt() else wordBoundary.toInt()
                if (textLayout.paragraphs.lineForOffset(snappedOffset) == currentLine.value) {
                    info.b(snappedOffset)
                } else {
                    info.b(currentOffset)
                }
            }
            // An anchor of another selectable snaps to the word boundary.
            if (previousAnchor.selectableId != info.b(currentOffset).selectableId) {
                return snappedAnchor.value
            }
            if (currentOffset == previousOffset) {
                return previousAnchor
            }
            val previousLine = textLayout.paragraphs.lineForOffset(previousOffset)
            if (currentLine.value != previousLine) {
                return snappedAnchor.value
            }
            val previousAnchorOffset = previousAnchor.offset
            val previousWordBoundary = textLayout.wordBoundaryAt(previousAnchorOffset)
            // Equal offsets count as collapsed, and below they are treated like not crossed.
            val crossStatus = when {
                rawStartOffset < rawEndOffset -> CrossStatus.NOT_CROSSED
                rawStartOffset > rawEndOffset -> CrossStatus.CROSSED
                else -> CrossStatus.COLLAPSED
            }
            // Outward means the selection grows. The start handle grows leftward and the end
            // handle rightward, and a crossed selection swaps the two directions.
            val isMovingOutward =
                if ((crossStatus == CrossStatus.CROSSED) xor isStartHandle) {
                    currentOffset < previousOffset
                } else {
                    currentOffset > previousOffset
                }
            // A previous offset of -1 is treated like an outward move. A previous anchor off both
            // word edges means a mid-word position was kept before, so the raw offset is kept
            // again.
            if (previousOffset == -1 || currentOffset != previousOffset && isMovingOutward) {
                if (previousAnchorOffset != (previousWordBoundary shr 32).toInt() &&
                    previousAnchorOffset != (previousWordBoundary and 0xffffffffL).toInt()
                ) {
                    return info.b(currentOffset)
                }
                return snappedAnchor.value
            }
            return info.b(currentOffset)
        }

        // Takes the upper 32 bits when exactly one of isCrossed and isStart holds, and the lower
        // 32 bits otherwise. So not crossed, the start anchor uses the upper half and the end
        // anchor the lower half; crossing swaps them.
        fun anchorAtBoundary(
            info: k_2,
            isCrossed: Boolean,
            isStart: Boolean,
            boundaryFunction: BoundaryFunction
        ): SelectionAnchor {
            val boundary = boundaryFunction.boundaryAt(info, if (isStart) info.b else info.c)
            val offset = if (isCrossed xor isStart) boundary shr 32 else boundary and 0xffffffffL
            return info.b(offset.toInt())
        }

        // A finished task answers at once, with its exception checked before cancellation; a
        // cancelled task raises CancellationException. A pending task resumes the coroutine from
        // its completion listener. Cancelling the coroutine does not cancel the task.
        suspend fun <T> awaitTask(task: Task<T>): T {
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            return suspendCancellableCoroutine { continuation ->
                task.addOnCompleteListener(DirectExecutor) { completed ->
                    val exception = completed.exception
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else if (completed.isCanceled) {
                        // The task's cancellation becomes the coroutine's cancellation, not an
                        // exception.
                        continuation.cancel()
                    } else {
                        continuation.resume(completed.result)
                    }
                }
            }
        }

        // Builds a new anchor at offset, taking the text direction at that offset and the
        // selectable id of the given anchor.
        fun selectionAtOffset(anchor: SelectionAnchor, info: k_2, offset: Int): SelectionAnchor {
            val direction = (info.e as TextLayout).directionAt(offset)
            val selectableId = anchor.selectableId
            return SelectionAnchor(direction, offset, selectableId)
        }

        // Each MenuProviderKey ancestor adds its components and filters to one builder, and its
        // visitor returns true. Filtering runs only after the traversal, so every filter applies
        // to every provider's components.
        fun collectMenuData(node: TraversableNode): MenuData {
            val builder = MenuBuilder()
            val addFilter = builder::addFilter
            val addComponents: (MenuProviderNode) -> Unit = { provider -> provider.addComponents(builder) }
            val visitor: (MenuProviderNode) -> Boolean = { provider ->
                addComponents(provider)
                provider.addFilters(addFilter)
                true
            }
            traverseAncestors(node, MenuProviderKey, visitor)

            // Skips leading separators, collapses repeated ones and drops filtered-out components.
            val result = MutableObjectList<MenuComponent>()
            val components = builder.components
            var isFirst = true
            var previous: MenuComponent? = null
            // Trace: [Sep, A, Sep, Sep, B (rejected), Sep] skips the leading Sep, adds A and Sep,
            // then skips the repeated Sep. It rejects B and skips the last Sep because previous is
            // still Sep, leaving [A, Sep]; the trailing Sep is removed below, so the result is
            // [A].
            for (index in 0 until components.size) {
                val component = components[index]
                if (isFirst && component == MenuSeparator) {
                    continue
                }
                if (component != MenuSeparator || previous != MenuSeparator) {
                    var accepted = true
                    if (component != MenuSeparator) {
                        val filters = builder.filters
                        for (filterIndex in 0 until filters.size) {
                            if (!filters[filterIndex](component)) {
                                accepted = false
                                break
                            }
                        }
                    }
                    if (accepted) {
                        result.add(component)
                        isFirst = false
                        previous = component
                        continue
                    }
                }
                // A rejected component also ends the leading run but does not change previous.
                isFirst = false
            }
            val last = if (!result.isEmpty()) result[result.size - 1] else null
            if (last == MenuSeparator) {
                result.removeAt(result.size - 1)
            }
            return MenuData(result.asList())
        }

        // Saturating conversion to an unsigned value held in a Long.
        fun doubleToULong(value: Double): Long {
            if (value.isNaN()) {
                return 0L
            }
            if (value <= ulongToDouble(0L)) {
                return 0L
            }
            if (value >= ulongToDouble(-1L)) {
                return -1L
            }
            if (value < 9.223372036854776E18) {
                return value.toLong()
            }
            // 2^63 is taken off before conversion, then restored as the sign bit: 1.0E19 becomes
            // 776627963145224192 plus Long.MIN_VALUE.
            return (value - 9.223372036854776E18).toLong() + Long.MIN_VALUE
        }

        // The result of module() is discarded; the function then passes className and null to
        // throwSubtypeNotRegistered.
        fun TypedSerializer.resolveSubtypeSerializer(decoder: Decoder, className: String?) {
            decoder.module()
            throwSubtypeNotRegistered(className, null)
        }

        // Converts the Android key code, not the scan code, through keyFromNativeCode.
        fun keyOf(keyEvent: KeyEvent): Long = keyFromNativeCode(keyEvent.keyCode)
    }
}
