// DispatchLambda's cases 1 to 20 and the else case, split out of DispatchLambda.kt: they wait
// (build/left-out.txt group 4) for the screens and panels they call. Case 0 (the EV layout's dial
// slot) stands in DispatchLambda.kt.
package app.ui2

import android.app.Activity
import androidx.lifecycle.w_2
import app.activity.AngleRange
import app.activity.MapMode
import app.activity.MapType
import app.activity.SpeedUnit
import app.backup.drive.WorkStateViewModel
import app.backup.ui.DriveSyncSection
import app.backup.upload.UploadViewModel
import app.broadcast.BatteryViewModel
import app.common.BatterySpeedometer
import app.compose2.ComposableBlock
import app.dispatch2.GpsTrackerLayout
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel
import app.journey.detail.historyDetailScreen
import app.journey2.JourneyMapPanel
import app.journey3.LabeledValue
import app.journey4.JourneyViewModel
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.GpsTrackerLayoutParams
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.map.MapModeButton
import app.map.MapTypeButton
import app.permission.PermissionScreen
import app.scheduling.TaskScope
import app.scheduling.launchTask
import app.support.SpeedometerLayout
import app.ui.common.SpeedViewGps
import app.ui7.TitleBlock
import animation.AnimateViewportTask
import container.StyledContainer
import core.UnitValue
import drag.DragDelta
import drag.DraggableNode
import drag.ScrollController
import drag.ScrollHandle
import functions.BinaryFunction
import functions.NullaryFunction
import functions.UnaryFunction
import geometry.PackedOffset
import gestures.ViewportContainer
import gestures.recordPointer
import icons.IconSource
import input.PointerChange
import kotlin.jvm.internal.Ref
import layout.ContentPadding
import lifecycleui.ObserveLifecycle
import luo.gpstracker.db.entity.JourneySummary
import mathutil.clamp
import modifier.ModifierChain
import motion.Scheduler
import nodes.requireCoordinates
import permissionstate.PermissionRequestState
import runtime.ChangedFlags
import runtime.ProgressState
import runtime.TrackWidthState
import runtime.UiComposer
import style.ContainerStyle
import text.TitledText
import track.TrackSource
import tracksource.TrackSourcePanel
import velocity.VelocityRecorder
import viewport.ViewportState
import widgets.PaddedContent
import widgets.TitleStyle

/**
 * A single BinaryFunction whose behaviour is chosen by caseIndex. invoke casts the three captured
 * fields to the types that case expects, and reads its two arguments either as a UiComposer plus
 * an Int of change flags, for cases that emit UI, or as pointer, offset or float values, for event
 * cases. A capture that does not fit its case's types fails with ClassCastException when invoked,
 * not when the object is built.
 */
class DispatchLambda(
    @JvmField val firstCaptured: Any?,
    @JvmField val secondCaptured: Any?,
    @JvmField val thirdCaptured: Any?,
    @JvmField val caseIndex: Int,
) : BinaryFunction {

    /**
     * Keeps layoutType in the second slot and angleRange in the third, with case 10, which is the
     * order case 10 reads them back in, although the parameters come in the other order.
     */
    constructor(
        layoutParams: SpeedViewGpsLayoutParams,
        angleRange: AngleRange,
        layoutType: SpeedometerLayoutType,
    ) : this(layoutParams, layoutType, angleRange, 10)

    // The fourth argument is ignored; only the last one selects the case.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        ignored: Int,
        caseIndex: Int,
    ) : this(first, second, third, caseIndex)

    /**
     * p1 and p2 are cast at the start of each case, so a mismatched argument throws
     * ClassCastException before anything is drawn or dispatched.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            1 -> {
                val activity = firstCaptured as Activity
                val onDismiss = secondCaptured as NullaryFunction
                val permissionState = thirdCaptured as PermissionRequestState
                val composer = p1 as UiComposer
                p2 as Int
                PermissionScreen(activity, onDismiss, permissionState, composer, ChangedFlags.update(49))
            }
            2 -> {
                val modifier = firstCaptured as ModifierChain
                val journey = secondCaptured as JourneySummary
                val trackInfoViewModel = thirdCaptured as TrackInfoViewModel
                val composer = p1 as UiComposer
                val changed = p2 as Int
                // The low bit of changed, and whether its low two bits differ from 2, go to
                // shouldRender. With changed = 2 these are 0 and false; with changed = 3 they are
                // 1 and true. When shouldRender answers false, skipGroup is called instead of
                // drawing the panel.
                if (composer.shouldRender(changed and 1, (changed and 3) != 2)) {
                    JourneyMapPanel(modifier, journey, trackInfoViewModel, null, composer, 0)
                } else {
                    composer.skipGroup()
                }
            }
            3 -> {
                val modifier = firstCaptured as ModifierChain
                val journeyViewModel = secondCaptured as JourneyViewModel
                val trackInfo = thirdCaptured as TrackInfoData
                val composer = p1 as UiComposer
                val changed = p2 as Int
                // Same render-or-skip test as case 2, around the history detail screen.
                if (composer.shouldRender(changed and 1, (changed and 3) != 2)) {
                    historyDetailScreen(modifier, journeyViewModel, trackInfo, null, composer, 0)
                } else {
                    composer.skipGroup()
                }
            }
            4 -> {
                val modifier = firstCaptured as ModifierChain
                val uploadViewModel = secondCaptured as UploadViewModel
                val workStateViewModel = thirdCaptured as WorkStateViewModel
                val composer = p1 as UiComposer
                p2 as Int
                DriveSyncSection(modifier, uploadViewModel, workStateViewModel, composer, ChangedFlags.update(1))
            }
            5 -> {
                val modifier = firstCaptured as ModifierChain
                val onModeChange = secondCaptured as UnaryFunction
                val mapMode = thirdCaptured as MapMode
                val composer = p1 as UiComposer
                p2 as Int
                MapModeButton(modifier, onModeChange, mapMode, composer, ChangedFlags.update(1))
            }
            6 -> {
                val modifier = firstCaptured as ModifierChain
                val mapType = secondCaptured as MapType
                val onTypeChange = thirdCaptured as UnaryFunction
                val composer = p1 as UiComposer
                p2 as Int
                MapTypeButton(modifier, mapType, onTypeChange, composer, ChangedFlags.update(385))
            }
            7 -> {
                val layoutParams = firstCaptured as GpsTrackerLayoutParams
                val speedUnit = secondCaptured as SpeedUnit
                val angleRange = thirdCaptured as AngleRange
                val composer = p1 as UiComposer
                val changed = p2 as Int
                if (composer.shouldRender(changed and 1, (changed and 3) != 2)) {
                    // Same render test as case 2; the layout type is fixed to
                    // SpeedometerLayoutType.DOWN here, whatever the captured values hold.
                    GpsTrackerLayout(null, layoutParams, speedUnit, angleRange, true, SpeedometerLayoutType.DOWN, false, composer, 1794048, 1)
                } else {
                    composer.skipGroup()
                }
            }
            8 -> {
                val trackSource = firstCaptured as TrackSource
                val onConfirm = secondCaptured as NullaryFunction
                val onDismiss = thirdCaptured as NullaryFunction
                val composer = p1 as UiComposer
                p2 as Int
                TrackSourcePanel(trackSource, onConfirm, onDismiss, composer, ChangedFlags.update(433))
            }
            9 -> {
                val modifier = firstCaptured as ModifierChain
                val containerStyle = secondCaptured as ContainerStyle
                val content = thirdCaptured as ComposableBlock
                val composer = p1 as UiComposer
                p2 as Int
                StyledContainer(modifier, containerStyle, content, composer, ChangedFlags.update(385))
            }
            10 -> {
                val layoutParams = firstCaptured as SpeedViewGpsLayoutParams
                val angleRange = thirdCaptured as AngleRange
                val layoutType = secondCaptured as SpeedometerLayoutType
                val composer = p1 as UiComposer
                val changed = p2 as Int
                if (composer.shouldRender(changed and 1, (changed and 3) != 2)) {
                    // SpeedViewGps takes angleRange before layoutType, the reverse of their
                    // captured slots, under the same render test as case 2.
                    SpeedViewGps(null, layoutParams, angleRange, layoutType, true, composer, 24576, 1)
                } else {
                    composer.skipGroup()
                }
            }
            11 -> {
                val onProgress = firstCaptured as UnaryFunction
                val widthState = secondCaptured as TrackWidthState
                val progressState = thirdCaptured as ProgressState
                // Turns a pointer's x into a fraction of the track width. x is clamped to 0..width
                // and then divided, so with width 300, x = 150 gives 0.5, x = -20 gives 0 and x =
                // 400 gives 1; the outer clamp holds the result in 0..1.
                val change = p1 as PointerChange
                p2 as PackedOffset
                // The x coordinate sits in the high 32 bits of the packed position.
                val progress = clamp(
                    clamp(Float.fromBits((change.position shr 32).toInt()), 0.0f, widthState.width()) / widthState.width(),
                    0.0f,
                    1.0f,
                )
                // The listener and the progress state receive the same clamped value, the listener
                // first.
                onProgress.invoke(progress)
                progressState.setProgress(progress)
            }
            12 -> {
                val viewportState = firstCaptured as ViewportState
                val icon = secondCaptured as IconSource
                val content = thirdCaptured as ComposableBlock
                val composer = p1 as UiComposer
                p2 as Int
                ViewportContainer(viewportState, icon, content, composer, ChangedFlags.update(385))
            }
            13 -> {
                val scope = firstCaptured as TaskScope
                val scheduler = secondCaptured as Scheduler
                val viewportState = thirdCaptured as ViewportState
                // Each call launches a fresh AnimateViewportTask toward target in the captured
                // scope.
                val target = p1 as Float
                p2 as Float
                launchTask(scope, null, null, AnimateViewportTask(target, scheduler, viewportState, null), 3)
            }
            14 -> {
                val titleStyle = firstCaptured as TitleStyle
                val title = secondCaptured as String
                val content = thirdCaptured as ComposableBlock
                val composer = p1 as UiComposer
                p2 as Int
                TitleBlock(titleStyle, title, content, composer, ChangedFlags.update(385))
            }
            15 -> {
                // header is itself a BinaryFunction, so another DispatchLambda can serve as it.
                val header = firstCaptured as BinaryFunction
                val content = secondCaptured as ComposableBlock
                val padding = thirdCaptured as ContentPadding
                val composer = p1 as UiComposer
                p2 as Int
                PaddedContent(header, content, padding, composer, ChangedFlags.update(1))
            }
            16 -> {
                val label = firstCaptured as String
                val value = secondCaptured as String
                val unit = thirdCaptured as String
                val composer = p1 as UiComposer
                p2 as Int
                LabeledValue(label, value, unit, composer, ChangedFlags.update(1))
            }
            17 -> {
                // Handles one drag event for a DraggableNode. lastRootPosition is a shared box
                // carried from call to call, holding where the node sat in root coordinates at the
                // previous event.
                val node = firstCaptured as DraggableNode
                val lastRootPosition = secondCaptured as Ref.LongRef
                val velocityRecorder = thirdCaptured as VelocityRecorder
                val change = p1 as PointerChange
                val dragAmount = p2 as PackedOffset
                // The node's own origin is taken in root coordinates. If it moved since the last
                // event, say from (0, 100) to (0, 90), the shift of (0, -10) is added to
                // accumulatedOffset, so the offset passed to recordPointer below includes the
                // node's own movement as well as the pointer's.
                val rootPosition = requireCoordinates(node).toRoot(0L)
                // Compensate for the node itself having moved since the last event.
                if (!PackedOffset.isEqual(rootPosition, lastRootPosition.element)) {
                    val shift = PackedOffset.minus(rootPosition, lastRootPosition.element)
                    node.accumulatedOffset = PackedOffset.plus(node.accumulatedOffset, shift)
                }
                // Stored after the comparison, so the next event measures movement from this one.
                lastRootPosition.element = rootPosition
                recordPointer(velocityRecorder, change, node.accumulatedOffset)
                // Reading eventChannel into a local once lets the null check and the offer see the
                // same channel; with no channel, the drag amount is not delivered.
                val channel = node.eventChannel
                if (channel != null) {
                    channel.offer(DragDelta(dragAmount.packedValue))
                }
            }
            18 -> {
                // total is the cumulative amount asked for, and consumed is the running sum
                // already applied, kept in a shared FloatRef. Only the difference is scrolled:
                // with total 30 and consumed 10, a delta of 20 is requested; if the handle applies
                // 15, consumed becomes 25, and a later call with total still 30 asks for the
                // remaining 5.
                val consumed = firstCaptured as Ref.FloatRef
                val controller = secondCaptured as ScrollController
                val scrollHandle = thirdCaptured as ScrollHandle
                val total = p1 as Float
                p2 as Float
                val delta = controller.toOffset(controller.reverseIfNeeded(total - consumed.element))
                val handleController = scrollHandle.controller
                // reverseIfNeeded is applied both going in and coming back, so consumed stays in
                // the same direction as total.
                val applied = controller.reverseIfNeeded(
                    controller.toFloat(handleController.performScroll(handleController.scrollScope, delta, 1)),
                )
                consumed.element += applied
            }
            19 -> {
                val lifecycleSource = firstCaptured as w_2
                val onEvent = secondCaptured as UnaryFunction
                val onDispose = thirdCaptured as NullaryFunction
                val composer = p1 as UiComposer
                p2 as Int
                ObserveLifecycle(lifecycleSource, onEvent, onDispose, composer, ChangedFlags.update(1))
            }
            20 -> {
                val title = firstCaptured as String
                val text = secondCaptured as String
                val modifier = thirdCaptured as ModifierChain
                val composer = p1 as UiComposer
                p2 as Int
                TitledText(title, text, modifier, composer, ChangedFlags.update(1))
            }
            else -> {
                val layoutParams = firstCaptured as EvSpeedometerLayoutParams
                val layoutType = secondCaptured as SpeedometerLayoutType
                val batteryViewModel = thirdCaptured as BatteryViewModel
                val composer = p1 as UiComposer
                p2 as Int
                BatterySpeedometer(layoutParams, layoutType, batteryViewModel, composer, ChangedFlags.update(1))
            }
        }
        // Every path returns this one Unit value, so callers get no result from any case.
        return UnitValue.INSTANCE
    }
}
