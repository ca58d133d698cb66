/*
 * Drives track recording from a polling loop that runs twice a second and does real work once per
 * new wall-clock second. On each such pass it advances the durations in the owner's
 * trackDataManager state, then hands the owner's last known fix to processFix. processFix either
 * starts a fresh recording from an idle state or, while recording, updates distance and speed and
 * saves a point when it is far enough from the last saved one or sets a new top speed. The two
 * private fields carry the pass's timestamp and accuracy limit into processFix, so invoke sets
 * them before each call.
 */
package app.tracking

import android.location.Location
import app.flow.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import luo.gpstracker.location.LocationService
import kotlin.math.max

/**
 * 轨迹记录器。
 *
 * 每秒更新记录时长，并根据最新定位点开始记录或更新轨迹数据。
 */
class TrackRecorder(private val owner: LocationService) {

    /**
     * Second-aligned millisecond timestamp of the current pass; processFix uses it as startTime
     * and currentTime.
     */
    private var lastTime: Long = 0
    /**
     * Accuracy limit in metres from settings, 30.0 by default; processFix ignores any fix whose
     * accuracy is not strictly below it.
     */
    private var minAccuracy: Double = 0.0

    suspend operator fun invoke(scope: CoroutineScope) {
        val owner = this.owner
        while (scope.isActive) {
            // Polling every 500 ms sees each change of second at most about half a second late;
            // the check below turns this into one pass per second.
            delay(500)
            // Millis are floored to the whole second, e.g. 12_345_678 becomes 12_345_000, so
            // second is 12_345.
            val step = (System.currentTimeMillis() / 1000) * 1000
            // 只处理秒的变化
            val second = step / 1000
            // owner.lastFixTime holds the last handled second; an equal value means this second is
            // already done.
            if (second == owner.lastFixTime) continue
            owner.lastFixTime = second
            var time = second * 1000
            val holder = owner.trackDataManager.trackState
            var originNo = holder.value as CurrentTrackData
            if (originNo.isAllowed) {
                var exTime = originNo.currentTime
                // Elapsed ms since the last update, e.g. currentTime 40_000 and time 41_000 give
                // 1000; a zero or negative diff changes nothing.
                var diff = time - exTime
                if (diff > 0) {
                    var recordDuration = originNo.recordDuration
                    var pauseDuration = originNo.pauseDuration
                    var allDuration = originNo.allDuration
                    var startTime = originNo.startTime
                    var tempDuration: Long? = null
                    // RECORDING and PAUSED each add diff to their own counter, and allDuration
                    // grows in both only once startTime is set; other states add nothing but still
                    // move currentTime forward.
                    when (originNo.recordState) {
                        RecordState.RECORDING -> {
                            tempDuration = diff
                            recordDuration = recordDuration + tempDuration
                            if (startTime > 0) {
                                allDuration = allDuration + tempDuration
                            }
                        }
                        RecordState.PAUSED -> {
                            tempDuration = diff
                            pauseDuration = pauseDuration + tempDuration
                            if (startTime > 0) {
                                allDuration = allDuration + tempDuration
                            }
                        }
                        else -> {
                        }
                    }
                    // The update is published by assigning a new copy to holder.value rather than
                    // changing fields in place.
                    holder.value = originNo.copy(
                        currentTime = time,
                        recordDuration = recordDuration,
                        pauseDuration = pauseDuration,
                        allDuration = allDuration,
                    )
                }
            }

            /* 记录航迹 */
            originNo = owner.trackDataManager.trackState.value as CurrentTrackData
            // originNo was read again just above because the duration step may have replaced the
            // state, and the older snapshot would carry a stale currentTime.
            val current = owner.lastLocation
            if (current != null && originNo.isAllowed) {
                lastTime = time
                // first() suspends until the DataStore emits, so settings changes apply from the
                // next pass.
                val settings = owner.userDefaults.dataStore.data.first()
                minAccuracy = settings[SettingsRepository.recordAccuracy] ?: 30.0
                // Minimum distance in metres between saved points, 5.0 by default.
                val interval = settings[SettingsRepository.minDistanceThreshold] ?: 5.0
                processFix(originNo, current, interval)
            }
        }
    }

    /**
     * current is the snapshot from invoke; both branches test its recordState but read trackState
     * again before writing.
     */
    private fun processFix(current: CurrentTrackData, location: Location, interval: Double) {
        val owner = this.owner
        val time = lastTime
        val minAcc = minAccuracy

        // A fix that starts a recording here is not also counted as movement in this pass, because
        // the RECORDING check below still sees the IDLE snapshot.
        if (current.recordState == RecordState.IDLE) {
            if (location.accuracy < minAcc) {
                val dataManager = owner.trackDataManager
                val holder = dataManager.trackState
                val last = holder.value as CurrentTrackData
                if (last.isAllowed) {
                    val state = last.recordState
                    if (state == RecordState.IDLE || state == RecordState.STOPPED) {
                        // Starting clears every counter and speed, anchors startTime and
                        // currentTime to this second, and takes this fix as the first location.
                        val started = last.copy(
                            recordState = RecordState.RECORDING,
                            startTime = time,
                            currentTime = time,
                            recordDuration = 0,
                            pauseDuration = 0,
                            allDuration = 0,
                            currentDistance = 0f,
                            currentSpeed = 0f,
                            maxSpeed = 0f,
                            avgSpeed = 0f,
                            currentBearing = location.bearing,
                            currentAltitude = location.altitude.toFloat(),
                            currentLocation = location,
                        )
                        holder.value = started
                        dataManager.save()
                    }
                }
            }
        }

        if (current.recordState == RecordState.RECORDING && location.accuracy < minAcc) {
            val dataManager = owner.trackDataManager
            val dif = interval.toFloat()
            val holder = dataManager.trackState
            val latest = holder.value as CurrentTrackData
            val previousMax = latest.maxSpeed
            if (latest.isAllowed && latest.recordState == RecordState.RECORDING) {
                val last = latest.currentLocation
                val dist = last?.distanceTo(location) ?: 0f
                val allDist = latest.currentDistance + dist
                // Location speed is in m/s; times 3.6 gives km/h, e.g. 5 m/s becomes 18 km/h.
                val speed = location.speed * 3.6f
                val maxSpeed = max(previousMax, speed)
                val duration = latest.recordDuration
                // Average in km/h over whole recorded seconds, e.g. 900 m over 120_000 ms gives
                // 900 / 120 * 3.6 = 27; a zero duration gives 0.
                val aver = if (duration > 0) allDist / (duration / 1000) * 3.6f else 0f

                holder.value = latest.copy(
                    currentTime = time,
                    currentDistance = allDist,
                    currentSpeed = speed,
                    maxSpeed = maxSpeed,
                    avgSpeed = aver,
                    currentBearing = location.bearing,
                    currentAltitude = location.altitude.toFloat(),
                    currentLocation = location,
                )

                // 没有上次保存的位置时沿用与上一定位点的距离
                val lastDist = dataManager.lastLocation?.distanceTo(location) ?: dist
                // dataManager.lastLocation is the last saved fix, so the threshold is measured
                // from it and not from the previous fix.
                val fasterThanMax = speed > previousMax
                // With the 5.0 default, a point 3 m from the last saved one is kept only if its
                // speed beats the earlier maximum.
                if (lastDist >= dif || fasterThanMax) {
                    dataManager.save()
                    // This changes only after a save, so small moves add up until together they
                    // reach the threshold.
                    dataManager.lastLocation = location
                }
            }
        }
    }
}
