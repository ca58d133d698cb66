package app.journey4

import android.content.Context
import android.os.Build

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import backup.export4GpxFile

import com.google.android.gms.maps.model.LatLng

import animation.AnimationRunner
import animation.JourneyQuery

import format.formatTime

import gpx.generateGradientPath
import gpx.importFromGpxFile
import gpx.saveJourneySummary

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData
import luo.gpstracker.defaults.types.ActivityType

import app.coroutine2.f_2

import stats.JourneyMetrics

/**
 * Mirrors repository.b counters into state flows and exposes paged journey lists, all tied to
 * viewModelScope.
 */
class JourneyViewModel(
    val repository: f_2
) : ViewModel() {

    init {
        viewModelScope.launch {
            repository.b.getJourneyCount().collect {
                selectedCount.value = it
            }
        }

        viewModelScope.launch {
            repository.b.getTotalDuration().collect {
                elapsedMillis.value = it
            }
        }

        viewModelScope.launch {
            repository.b.getTotalDistance().collect {
                speed.value = it
            }
        }

        viewModelScope.launch {
            repository.b.getPendingCount().collect {
                pendingCount.value = it
            }
        }
    }

    val isSaving = MutableStateFlow<Boolean?>(null)

    /**
     * true maps to Saving with an empty text; false and null both map to Empty. The upstream stays
     * active 5000 ms after the last collector leaves, so a quick resubscribe reuses it.
     */
    val summaryState: StateFlow<SummaryState?> = isSaving.flatMapLatest { isSaving ->
        if (isSaving == true) {
            flowOf(SummaryState.Saving(""))
        } else {
            flowOf(SummaryState.Empty)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    val selectedCount = MutableStateFlow(0)

    val elapsedMillis = MutableStateFlow(0L)
    val speed = MutableStateFlow(0f)

    val pendingCount: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Same instance as pendingCount, not a copy.
     */
    val pendingState = pendingCount

    init {
        // 监听journey_summary表的查询，结果未被保存
        u7.f_2.p(
            (repository.b as AnimationRunner).db,
            false,
            arrayOf("journey_summary"),
            JourneyQuery(3)
        ).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

        Pager(PagingConfig(pageSize = 20)) {
            repository.b.getSummaryPagingSource()
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * cachedIn keeps loaded pages across recollection until the ViewModel is cleared.
     */
    val journeyList =
        Pager(PagingConfig(pageSize = 20)) {
            repository.b.getJourneysWithMetricsPagingSource()
        }.flow.cachedIn(viewModelScope)

    // 加载单个行程
    suspend fun loadJourney(journeyId: Long) =
        withContext(Dispatchers.IO) {
            repository.b.getJourneyWithTracksById(journeyId)
        }

    // 导出数据
    suspend fun exportData(context: Context, file: File) {
        // A missing path is created as a directory, parents included.
        if (!file.exists())
            file.mkdirs()

        withContext(Dispatchers.IO) {
            export4GpxFile(file, context, repository, { }, { })
        }
    }

    // 导入数据
    suspend fun importData(context: Context, file: File) {
        if (!file.exists())
            file.mkdirs()

        withContext(Dispatchers.IO) {
            importFromGpxFile(file, repository, { }, context, { })
        }
    }

    suspend fun saveJourney(
        context: Context,
        metrics: JourneyMetrics,
        selectedTracks: List<TrackData>,
        pathSections: List<LatLng>,
        type: ActivityType,
        onResult: () -> Unit,
        onError: (String) -> Unit
    ) {
        // pathSections must be non-empty; first() and last() throw otherwise. With one point,
        // start and end are equal.
        val startLatitude = pathSections.first().latitude
        val startLongitude = pathSections.first().longitude
        val endLatitude = pathSections.last().latitude
        val endLongitude = pathSections.last().longitude

        // 判断是否已有相同记录
        val exists = repository.j(
            metrics.startTime,
            metrics.endTime,
            startLatitude,
            startLongitude,
            endLatitude,
            endLongitude
        )
        // A match needs both times and both endpoints equal; nothing is written and onResult is
        // not called.
        if (exists) {
            onError("已有相同的行程记录，保存已取消")
            return
        }

        val startTimeStr = formatTime(metrics.startTime, context, 2)
        val endTimeStr = formatTime(metrics.endTime, context, 2)

        // 获取设备名称
        val deviceName = "${Build.MODEL} ${Build.BRAND}"

        // Both addresses start null and syncTime starts at 0.
        val summary = JourneySummary(
            startTime = metrics.startTime,
            endTime = metrics.endTime,
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            endLatitude = endLatitude,
            endLongitude = endLongitude,
            startAddress = null,
            endAddress = null,
            totalDistance = metrics.totalDistance,
            movingTime = metrics.movingTime,
            duration = metrics.duration,
            averageSpeed = metrics.averageSpeed,
            averagePace = metrics.averagePace,
            startTimeText = startTimeStr,
            timeRangeText = "$startTimeStr - $endTimeStr",
            activityType = type,
            timeDifference = metrics.timeDifference,
            deviceName = deviceName,
            syncTime = 0L
        )

        // 生成gradientPath
        val gradientPath = generateGradientPath(
            context,
            metrics.startTime,
            metrics.endTime,
            summary.startLatitude,
            summary.startLongitude,
            summary.endLatitude,
            summary.endLongitude
        )

        val newTrackData = TrackData(
            journeyId = 0L,
            dataPath = gradientPath
        )

        // Only failures from here on reach onError; exceptions from the duplicate check,
        // formatting or generateGradientPath propagate to the caller.
        try {
            // 插入JourneySummary，获取新行程的journeyId
            val journeyId = repository.E(summary, newTrackData)
            // An id of 0 is treated as a failed insert.
            if (journeyId == 0L) {
                onError("保存行程总结失败")
                return
            }
            // 保存行程总结和相关数据
            saveJourneySummary(
                newTrackData.dataPath,
                summary,
                selectedTracks,
                pathSections,
                { progress -> updateProgress(context, newTrackData, progress) },
                { e -> e.printStackTrace() }
            )
            // Errors passed to saveJourneySummary's error callback are only printed, so onResult
            // still runs after them.
            onResult()
        } catch (e: Exception) {
            onError("保存行程总结时出现错误: ${e.localizedMessage}")
        }
    }
}
