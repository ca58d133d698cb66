package app.flow

import com.android.billingclient.api.Purchase
import java.util.HashSet
import java.util.UUID
import app.flow2.FlowCollector
import app.flow2.RetryFlow
import flows.CombinedFlow
import app.activity.DisplayMode
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.AngleRange
import app.activity.LocationSource
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import preferences.Optional2
import graphics.PaintProvider
import graphics.ColorConversions
import app.types.Pair2
import app.tracking.LatLng2
import app.tracking.CurrentTrackData
import store.StoreResult
import store.StoreFailure
import store.StoreValue
import store.StoreEmpty
import store.StoreInitial
import app.tasks3.PagingRefreshFlow
import app.tasks3.PagingEvent
import app.tasks.SuspendTask
import actions.SuspendTaskB
import app.ui.LambdaDispatcher
import lists.ListUtils
import app.dispatch.WorkSpecRecord
import work.WorkInfo
import work.WorkInfoState
import work.WorkData
import work.RunInterval
import scheduling.RunTimeCalculator

/**
 * Collector that converts each upstream value according to [index] and forwards the result to [delegate].
 */
class SettingsFlowMapper(val delegate: FlowCollector<Any?>, val index: Int) : FlowCollector<Any?> {
    /**
     * Each index selects one fixed conversion. The upstream for that index must emit the type its
     * branch casts to, or the cast throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.speedRatio) ?: 30.0
                delegate.emit(value2)
            }
            1 -> {
                val prefs = value as Optional2<*>
                // Only an explicit false turns this off. A missing key (null) counts as true.
                val value2 = prefs.get(PrefKeys.keepScreenOn) != false
                delegate.emit(value2)
            }
            2 -> {
                val prefs = value as Optional2<*>
                // valueOf throws IllegalArgumentException if the stored name is not a constant.
                // Only a missing key falls back to the default.
                val value2 = prefs.get(PrefKeys.displayMode) ?.let { DisplayMode.valueOf(it) } ?: DisplayMode.UNSPECIFIED
                delegate.emit(value2)
            }
            3 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.colorScheme) ?.let { ColorScheme.valueOf(it) } ?: ColorScheme.DEFAULT
                delegate.emit(value2)
            }
            4 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.gaugeFraction) ?: 80.0
                delegate.emit(value2)
            }
            5 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.angleRange) ?.let { AngleRange.valueOf(it) } ?: AngleRange.RANGE_0_180
                delegate.emit(value2)
            }
            6 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.speedUnit) ?.let { SpeedUnit.valueOf(it) } ?: SpeedUnit.KMH
                delegate.emit(value2)
            }
            7 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.showSpeedometer) ?: true
                delegate.emit(value2)
            }
            8 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.boxOffsetY) ?: 0.0f
                delegate.emit(value2)
            }
            9 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.hideSpeedValue) ?: false
                delegate.emit(value2)
            }
            10 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.screenRatioLandscape) ?: 2.4568627f
                delegate.emit(value2)
            }
            11 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.locationSource) ?.let { LocationSource.valueOf(it) } ?: LocationSource.GPS_TRACKER
                delegate.emit(value2)
            }
            12 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.sportColor) ?: ColorConversions.toArgb(PaintProvider.defaultColor)
                delegate.emit(value2)
            }
            13 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.temperatureUnit) ?.let { TemperatureUnit.valueOf(it) } ?: TemperatureUnit.CELSIUS
                delegate.emit(value2)
            }
            14 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.themeMode) ?.let { ThemeMode.valueOf(it) } ?: ThemeMode.SYSTEM
                delegate.emit(value2)
            }
            15 -> {
                val prefs = value as Optional2<*>
                val value2 = prefs.get(PrefKeys.useSystemGps) ?: false
                delegate.emit(value2)
            }
            16 -> {
                // toInt truncates non-integer numbers, so 3.9 becomes 3. The int is read as a
                // packed color. Indices 16 to 19 share this conversion.
                delegate.emit(PaintProvider(ColorConversions.colorOf((value as Number).toInt())))
            }
            17 -> {
                delegate.emit(PaintProvider(ColorConversions.colorOf((value as Number).toInt())))
            }
            18 -> {
                delegate.emit(PaintProvider(ColorConversions.colorOf((value as Number).toInt())))
            }
            19 -> {
                delegate.emit(PaintProvider(ColorConversions.colorOf((value as Number).toInt())))
            }
            20 -> {
                delegate.emit((value as LatLng2).latitude)
            }
            21 -> {
                delegate.emit((value as LatLng2).longitude)
            }
            22 -> {
                delegate.emit((value as CurrentTrackData).speed)
            }
            23 -> {
                delegate.emit((value as CurrentTrackData).duration)
            }
            24 -> {
                // Null values are dropped, not forwarded.
                if (value != null) delegate.emit(value)
            }
            25 -> {
                // Only purchases whose a() contains "ad_remover" pass through. Other purchases are
                // dropped.
                if ((value as Purchase).a().contains("ad_remover")) delegate.emit(value)
            }
            26 -> {
                val result = value as StoreResult
                // A failed read rethrows its own error, so collection ends with that exception.
                if (result is StoreFailure) throw result.error
                if (result is StoreValue) {
                    delegate.emit(result.value)
                } else {
                    // A StoreResult that is none of Failure, Value, Empty or Initial throws
                    // NoWhenBranchMatchedException. Empty and Initial reach the
                    // IllegalStateException below.
                    if (result !is StoreEmpty && result !is StoreInitial) throw NoWhenBranchMatchedException()
                    throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            27 -> {
                val pagingRefreshFlow = value as PagingRefreshFlow
                val cache = pagingRefreshFlow.events.cache as Cache
                val suspendTask = SuspendTask(pagingRefreshFlow, null, 5)
                val projectedFlow = RetryFlow(suspendTask, cache)
                val suspendTask2 = SuspendTaskB(pagingRefreshFlow, null, 2)
                val combinedFlow = CombinedFlow(projectedFlow, suspendTask2)
                val source = pagingRefreshFlow.source
                // Rebuilds the event with the combined flow while keeping the source's receivers
                delegate.emit(PagingEvent(combinedFlow, source.uiReceiver, source.hintReceiver, LambdaDispatcher(pagingRefreshFlow, 22)))
            }
            28 -> {
                val value2 = value as Pair2<*, *>
                val second = value2.second
                // Pairs with a null second element emit nothing.
                if (second != null) {
                    delegate.emit(second)
                }
            }
            else -> {
                val list = value as List<*>
                // Only the first record is used. An empty list emits null downstream.
                val workSpecRecord = ListUtils.firstOrNull(list) as WorkSpecRecord?
                val workInfo = if (workSpecRecord == null) null else {
                    val state = workSpecRecord.state
                    val progressList = workSpecRecord.progress
                    // Only the first progress entry is used. With no progress, WorkData.EMPTY is
                    // used.
                    val progress = if (progressList.isNotEmpty()) progressList[0] as WorkData else WorkData.EMPTY
                    // fromString throws IllegalArgumentException if the stored id is not a valid
                    // UUID string.
                    val id = UUID.fromString(workSpecRecord.id)
                    // Copying into a HashSet collapses duplicate tags and drops their order.
                    val tags = HashSet(workSpecRecord.tags)
                    val output = workSpecRecord.output
                    val runAttemptCount = workSpecRecord.runAttemptCount
                    val generation = workSpecRecord.generation
                    val constraints = workSpecRecord.constraints
                    val initialDelay = workSpecRecord.initialDelay
                    val interval = workSpecRecord.interval
                    // A zero interval means the work is not periodic
                    val runInterval = if (interval != 0L) RunInterval(interval, workSpecRecord.flexInterval) else null
                    val nextRunTime = if (state == WorkInfoState.ENQUEUED) {
                        // Inside this branch the state is already ENQUEUED, so the first argument
                        // reduces to runAttemptCount > 0. The seventh argument is true only for
                        // periodic work.
                        RunTimeCalculator.calculateNextRunTime(
                            state == WorkInfoState.ENQUEUED && runAttemptCount > 0,
                            runAttemptCount,
                            workSpecRecord.backoffPolicy,
                            workSpecRecord.backoffDelay,
                            workSpecRecord.lastEnqueueTime,
                            workSpecRecord.periodCount,
                            interval != 0L,
                            initialDelay,
                            workSpecRecord.flexInterval,
                            interval,
                            workSpecRecord.nextScheduleTimeOverride
                        )
                    } else {
                        // Work that is not enqueued has no next run, marked by Long.MAX_VALUE.
                        Long.MAX_VALUE
                    }
                    WorkInfo(id, state, tags, output, progress, runAttemptCount, generation, constraints, initialDelay, runInterval, nextRunTime, workSpecRecord.stopReason)
                }
                // Null here means no matching work record exists.
                delegate.emit(workInfo)
            }
        }
    }
}
