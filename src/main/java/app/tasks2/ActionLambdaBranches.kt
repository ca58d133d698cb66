// Moved out of ActionLambda.kt, whose mode 5 (the contact page's email) joins the build: its other
// modes (list, scroll, work, sign-in, purchase and map branches) wait here in build/left-out.txt
// (group 4) for the parts they name.
package app.tasks2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.m0_2
import androidx.lifecycle.x0_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import animation.DispatchLambda
import app.activity.AngleRange
import app.activity.Lock
import app.auth.TaskSource
import app.billing.BillingViewModel
import app.callbacks.CallbackWrapper
import app.collections.ItemVector
import app.coroutine4.PanelHolder
import app.coroutine4.PanelState
import app.coroutine4.Scheduler
import app.coroutine4.SuspendContinuation
import app.coroutine4.UpdateTask
import app.debug.DebugLog
import app.dispatch.Factory
import app.dispatch.WorkProgress
import app.drive.GoogleAuthHelper
import app.flow.SettingsViewModel
import app.flow3.ScrollDelta
import app.flow3.ScrollNode
import app.flow3.ScrollRequest
import app.flow3.ScrollState
import app.geometry.AnchorBounds
import app.gpscheck.PlayServicesChecker
import app.holder.TaggedHolder
import app.journey3.ScreenLambda
import app.journey4.JourneyViewModel
import app.journey4.TimestampedUpdate
import database.JourneyWithDailySummary
import app.launch.Callback
import app.layout.LayoutCoordinates
import app.lazylist.LazyItemInfo
import app.lazylist.LazyItemScope
import app.lazylist.LazyListLayout
import app.lazylist.LazyListState
import app.map2.MapState
import app.maps.support.MapSupport
import app.maps.view.ViewLayer
import app.metrics.ScrollMetrics
import app.nodes.NodeHolder
import app.nodes.NodeItem
import app.offset.OffsetUtils
import app.purchase.PurchaseRequest
import app.scheduling.CoroutineRunner
import app.scheduling.CoroutineScope
import app.snapshot.StateSnapshot
import app.state.MutableStateHolder
import app.state.RangeState
import app.state.SlotAnchor
import app.state.ValueHolder
import app.tasks.SuspendTask
import app.trace.IndexedItem
import app.units.Density
import app.work.WorkData
import app.work.WorkLogger
import app.work.WorkState
import app.workrunner.WorkRunner
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.internal.n1_2
import com.google.android.gms.internal.auth_api.zbad
import functions.BinaryFunction
import functions.NullaryFunction
import functions.UnaryFunction
import java.util.NoSuchElementException
import java.util.UUID
import luo.gpstracker.R
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.tls.CertificateChainCleaner
import track.ui.TrackUiState

/**
 * Runs one of several unrelated actions chosen by mode, each reading the three untyped inputs as
 * its own types, so inputs of the wrong type for a mode throw ClassCastException; any mode without
 * its own branch, such as 2, 3, 5 or 7, runs the else branch.
 */
class ActionLambdaBranches(
    val input1: Any?,
    val input2: Any?,
    val input3: Any?,
    val mode: Int,
) : NullaryFunction {
    /**
     * Returns Unit for the branches that only act, true for mode 11, null for mode 12, and
     * otherwise the value the branch builds (a list, a layout, bounds or a node item).
     */
    override fun invoke(): Any? {
        val primary = input1
        val secondary = input2
        val tertiary = input3
        when (mode) {
            0 -> {
                // The slot may be null; then the range keeps its current position.
                val slot = primary as SlotAnchor?
                val range = secondary as RangeState
                val source = tertiary as ListSource
                if (slot != null) {
                    // Moves by the distance from the current position to the slot's anchor index:
                    // an anchor index of 7 and a position of 3 give advanceBy(4).
                    range.advanceBy(range.anchorIndex(slot) - range.position)
                }
                val list = MapSupport.collectNodes(
                    range,
                    null,
                    range.position,
                    null
                )
                // Null when the collected list is empty or its last element is null; then the
                // entries are fetched with a null id and left unchanged.
                val groupIndex = (list.lastOrNull() as IndexedItem?)?.id
                var list1 = source.entriesFrom(groupIndex)
                // With a group id and at least one entry, the first entry is replaced by an item
                // with a null string and the same group id, and the rest are kept: entries [a, b,
                // c] become [IndexedItem(null, id), b, c].
                if (groupIndex != null && !list1.isEmpty()) {
                    list1.first() as IndexedItem
                    list1 = listOf(IndexedItem(null as String?, groupIndex)) + list1.drop(1)
                }
                // The collected nodes come first, so the replacement item follows the last
                // collected item that carried the same id.
                return list + list1
            }
            1 -> {
                val holder = primary as ValueHolder
                val state = secondary as LazyListState
                val scope = tertiary as LazyItemScope
                val value = holder.value as LazyItemInfo
                // The scroll metrics come from the snapshot held by the state's range state at the
                // moment of the call.
                val range = (state.position.rangeState as StateSnapshot).value as ScrollMetrics
                val keyMap = n1_2(range, value)
                return LazyListLayout(
                    state,
                    value,
                    scope,
                    keyMap
                )
            }
            4 -> {
                val layer = primary as ViewLayer
                var anchorBounds: AnchorBounds? = null
                // Null bounds skip the rest, and the branch returns null.
                val bounds = ViewLayer.boundsOf(
                    layer,
                    secondary as LayoutCoordinates,
                    tertiary as Density
                )
                if (bounds != null) {
                    val scrollNode = layer.scrollNode
                    // A packed viewport size equal to 0L is only reported; the branch still goes
                    // on and uses that size.
                    if (OffsetUtils.isSame(
                            scrollNode.viewportSize,
                            0L
                        )
                    ) {
                        DebugLog.report(
                            "Expected BringIntoViewRequester to not be used before parents are placed."
                        )
                    }
                    // The size is read again after the check, so it is the same value the check
                    // looked at unless the node changed in between.
                    val size = scrollNode.viewportSize
                    // Flips the sign bit of both packed 32-bit components.
                    anchorBounds = bounds.translate(
                        (scrollNode.offsetToReveal(
                            bounds,
                            size
                        ) xor -9223372034707292160L)
                    )
                }
                return anchorBounds
            }
            6 -> {
                val pinner = primary as CertificatePinner
                val handshake = secondary as Handshake
                val address = tertiary as Address
                val connectPlanValue = ConnectPlan.y
                // The not-null assertion throws NullPointerException when the pinner's field is
                // null.
                val cleaner: CertificateChainCleaner = pinner.b!!
                val list = handshake.a()
                return cleaner.a(
                    address.h.d,
                    list
                )
            }
            // 7 (the map provider choice) moved back into ActionLambda.kt.
            8 -> {
                val activity = primary as Activity?
                val purchase = secondary as PurchaseRequest?
                val billing = tertiary as BillingViewModel
                // Without an activity or a request nothing is launched, and the branch still
                // returns Unit.
                if (activity != null && purchase != null) {
                    billing.launchPurchase(
                        activity,
                        purchase
                    )
                }
                return Unit
            }
            9 -> {
                val holder = primary as NodeHolder
                val function = secondary as BinaryFunction
                val source = holder.source
                // The third input is passed through untyped, so this branch accepts any value or
                // null for it.
                return NodeItem(
                    source,
                    function,
                    tertiary
                )
            }
            10 -> {
                val uiState = primary as TrackUiState
                val toggle = secondary as MutableStateHolder
                val confirm = tertiary as MutableStateHolder
                // Casting the active state's value to Boolean throws when it is null; while
                // inactive the toggle flips, while active only the confirm flag is set and the
                // toggle is left as it was.
                if (!(uiState.activeState.value as Boolean)) {
                    toggle.value = !(toggle.value as Boolean)
                } else {
                    confirm.value = true
                }
                return Unit
            }
            11 -> {
                val panel = primary as PanelHolder
                val scope = secondary as CoroutineScope
                val target = tertiary as PanelHolder
                // The panel's confirmChange callback decides whether expanding is allowed; when it
                // answers false nothing is launched.
                if ((panel.state.confirmChange as UnaryFunction).invoke(
                        PanelState.Expanded
                    ) as Boolean
                ) {
                    CoroutineRunner.launch(
                        scope,
                        null,
                        null,
                        SuspendContinuation(
                            target,
                            null,
                            6
                        ),
                        3
                    )
                }
                // Returns true whether or not the coroutine was launched.
                return true
            }
            12 -> {
                val runner = primary as WorkRunner
                val uuid = secondary as UUID
                val data = tertiary as WorkData
                // The string form of the UUID is the key used both for the lookup and for the
                // progress row.
                val id = uuid.toString()
                val logger = WorkLogger.get()
                val tag = WorkRunner.TAG
                val sb = StringBuilder("Updating progress for ")
                sb.append(uuid)
                sb.append(" (")
                sb.append(data)
                sb.append(")")
                logger.debug(
                    tag,
                    sb.toString()
                )
                val database: WorkDatabase = runner.workDatabase
                // database.r() runs exactly once on every path: at the end after success, or in
                // the finally of the catch after a failure, whose exception is logged and
                // rethrown.
                database.c()
                try {
                    val spec = database.C().findById(id)
                    // A missing work spec is an error: the throw is caught below, logged and
                    // rethrown to the caller.
                    if (spec == null) {
                        throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                        )
                    }
                    // Progress is written only while the work is RUNNING; in any other state a
                    // warning is logged and nothing is stored.
                    if (spec.state == WorkState.RUNNING) {
                        val progress = WorkProgress(
                            id,
                            data
                        )
                        val progressDao = database.B()
                        // The progress DAO's own database object gets its own paired calls around
                        // the insert, with r() in a finally so it also runs when the insert
                        // throws.
                        val roomDatabase = progressDao.database as WorkDatabase_Impl
                        roomDatabase.b()
                        roomDatabase.c()
                        try {
                            (progressDao.insertAdapter as Factory).insert(progress)
                            roomDatabase.v()
                        } finally {
                            roomDatabase.r()
                        }
                    } else {
                        WorkLogger.get().warning(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec (" + id + ") is not in a RUNNING state."
                        )
                    }
                    database.v()
                } catch (e: Throwable) {
                    try {
                        WorkLogger.get().error(
                            tag,
                            "Error updating Worker progress",
                            e
                        )
                        throw e
                    } finally {
                        database.r()
                    }
                }
                database.r()
                // Success always yields null; failures leave by the rethrow instead.
                return null
            }
            13 -> {
                val settings = primary as SettingsViewModel
                val range = secondary as AngleRange
                val flag = tertiary as MutableStateHolder
                // The range is handed to the settings before the flag is cleared, so the flag
                // falls to false only after the call returns without throwing.
                settings.setRange(range)
                flag.value = false
                return Unit
            }
            14 -> {
                val item = primary as JourneyWithDailySummary
                val viewModel = secondary as JourneyViewModel
                val navigator = tertiary as MapState
                val summary = item.journeySummary
                // An unviewed journey gets a TimestampedUpdate of kind 1 launched in the scope
                // derived from the view model; a viewed one skips this, and the rest runs in both
                // cases.
                if (!summary.isViewed) {
                    val id = summary.id
                    CoroutineRunner.launch(
                        x0_2.h(viewModel),
                        null,
                        null,
                        TimestampedUpdate(
                            viewModel,
                            id,
                            null,
                            1
                        ),
                        3
                    )
                }
                val id = summary.id
                val saving = viewModel.isSaving
                val boxedId: Long? = id
                // The journey's id is passed on as a nullable Long.
                saving.update(
                    null as Any?,
                    boxedId
                )
                // The placeholder is replaced by the journey's id, so id 42 gives the route
                // "detail/42".
                navigator.navigate(
                    "detail/{journeyId}".replace("{journeyId}", summary.id.toString()),
                    ScreenLambda(1)
                )
                return Unit
            }
            15 -> {
                val selected = primary as MutableStateHolder
                val item = secondary as JourneyWithDailySummary
                val visible = tertiary as MutableStateHolder
                // The item is stored before the visibility flag is raised.
                selected.value = item
                visible.value = true
                return Unit
            }
            16 -> {
                val item = primary as JourneyWithDailySummary
                val viewModel = secondary as JourneyViewModel
                val scope = tertiary as CoroutineScope
                val current = item.journeySummary
                // Only the favourite flag is flipped in the copy: a summary with isFavorite false
                // becomes one with true, all other fields kept.
                val summary = current.copy(
                    isFavorite = !current.isFavorite
                )
                val id = current.id
                // Two coroutines are started: a TimestampedUpdate of kind 2 for the id in the
                // scope derived from the view model, and an UpdateTask of kind 9 carrying the
                // flipped copy in the scope passed in.
                CoroutineRunner.launch(
                    x0_2.h(viewModel),
                    null,
                    null,
                    TimestampedUpdate(
                        viewModel,
                        id,
                        null,
                        2
                    ),
                    3
                )
                CoroutineRunner.launch(
                    scope,
                    null,
                    null,
                    UpdateTask(
                        viewModel,
                        summary,
                        null,
                        9
                    ),
                    3
                )
                return Unit
            }
            17 -> {
                val node = primary as ScrollNode
                val state = secondary as ScrollState
                val delta = tertiary as ScrollDelta
                val requests: TaggedHolder = node.requests
                // Requests are taken from the end of the vector: while the last one has no bounds
                // or its bounds are fully visible, it is removed and its continuation resumed with
                // success; the first one still out of view stops the loop. With [A, B, C], C
                // visible and B not, C is resumed and removed, and A and B stay.
                while (true) {
                    val vector = requests.content as ItemVector
                    val size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size != 0) {
                        val bounds = (((vector.content[size - 1]) as ScrollRequest).boundsProvider.invoke()) as AnchorBounds?
                        if (bounds == null || node.isFullyVisible(bounds, node.viewportSize)) {
                            val pending = requests.content as ItemVector
                            val scrollRequest = pending.removeAt(pending.size - 1)
                            (scrollRequest as ScrollRequest).continuation.resumeWith(Result.success(Unit))
                        } else {
                            break
                        }
                    } else {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                }
                // A pending focus is cleared only once the focused bounds exist and are fully
                // inside the viewport; otherwise it stays pending.
                if (node.pendingFocus) {
                    val bounds = node.focusedBounds()
                    if (bounds != null && node.isFullyVisible(bounds, node.viewportSize)) {
                        node.pendingFocus = false
                    }
                }
                // The target is computed after the requests and focus were handled, from the node
                // and the delta.
                state.target = ScrollNode.computeTarget(node, delta)
                return Unit
            }
            else -> {
                val scheduler = primary as Scheduler
                val scope = secondary as CoroutineScope
                val flag = tertiary as MutableStateHolder
                // An inactive scheduler leaves everything unchanged; an active one gets a
                // SuspendTask of kind 8 launched and the flag cleared.
                if (scheduler.isActive()) {
                    CoroutineRunner.launch(
                        scope,
                        null,
                        null,
                        SuspendTask(scheduler, null, 8),
                        3
                    )
                    flag.value = false
                }
                return Unit
            }
        }
    }
}
