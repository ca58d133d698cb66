/*
 * Backs the journey screens. Four collectors started at construction copy DAO counts, totals and
 * the pending count into state flows. summaryState follows whichever id is placed in isSaving, and
 * journeyList pages journeys with their metrics in pages of 20, cached in viewModelScope. Edits to
 * the viewed flag, favourite, title, description, addresses and activity type are fire-and-forget
 * launches on viewModelScope. saveJourney first rejects a duplicate through recordSample. It then
 * builds a JourneySummary and a file path, inserts the summary with its TrackData, writes the
 * journey file, and reports through onResult or onError.
 */
package app.journey4

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.file.JourneyFiles
import app.file.JourneyImporter
import app.gpx.ImportAllGpxContinuation
import app.invoke.JourneyComposableLambda

import com.google.android.gms.maps.model.LatLng

import dagger.hilt.android.lifecycle.HiltViewModel

import database.JourneyWithDailySummary

import app.ui6.CommonUtils

import java.io.File
import java.util.Calendar
import javax.inject.Inject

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
import luo.gpstracker.location.geocoding.ParsedAddress

import app.coroutine2.MultiRoleHolder
import app.tracking.CurrentTrackData
import app.tracking.TrackPoint

/**
 * Mirrors repository.dao counters into state flows and exposes paged journey lists, all tied to
 * viewModelScope.
 */
@HiltViewModel
class JourneyViewModel @Inject constructor(
    val repository: MultiRoleHolder
) : ViewModel() {

    // The id of the opened journey
    val isSaving = MutableStateFlow<Long?>(null)

    /**
     * The opened journey, read again whenever its row changes; null while no journey is open. The
     * upstream stays active 5000 ms after the last collector leaves, so a quick resubscribe reuses it.
     */
    val summaryState: StateFlow<JourneySummary?> = isSaving.flatMapLatest { id ->
        if (id != null) {
            // A new id cancels the previous id's query, so only the latest journey's row is
            // emitted.
            repository.dao.getJourneyById(id)
        } else {
            flowOf(null)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    /**
     * Mirrors getJourneyCount through the first init block.
     */
    val selectedCount = MutableStateFlow(0)

    /**
     * elapsedMillis mirrors getTotalDuration and speed mirrors getTotalDistance, both through the
     * first init block.
     */
    val elapsedMillis = MutableStateFlow(0L)
    val speed = MutableStateFlow(0f)

    val pendingCount: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * pendingState refers to the same MutableStateFlow instance as pendingCount, so a write
     * through either name is seen through both.
     */
    val pendingState = pendingCount

    /**
     * Each collector runs until viewModelScope is cleared. Until a DAO flow first emits, the
     * mirrored values stay at 0, 0L and 0f.
     */
    init {
        viewModelScope.launch {
            repository.dao.getJourneyCount().collect {
                selectedCount.value = it
            }
        }

        viewModelScope.launch {
            repository.dao.getTotalDuration().collect {
                elapsedMillis.value = it
            }
        }

        viewModelScope.launch {
            repository.dao.getTotalDistance().collect {
                speed.value = it
            }
        }

        viewModelScope.launch {
            repository.dao.getPendingCount().collect {
                pendingCount.value = it
            }
        }
    }

    init {
        // 监听journey_summary表的查询，结果未被保存
        repository.dao.getAllJourneys().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

        Pager(PagingConfig(pageSize = 20)) {
            repository.dao.getSummaryPagingSource()
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * A new paging source is created whenever the previous one is invalidated, and cachedIn keeps
     * the loaded pages for every collector while the ViewModel lives.
     */
    val journeyList =
        Pager(PagingConfig(pageSize = 20)) {
            repository.dao.getJourneysWithMetricsPagingSource()
        }.flow.cachedIn(viewModelScope)

    // 加载单个行程
    suspend fun loadJourney(journeyId: Long) =
        withContext(Dispatchers.IO) {
            // The read runs on Dispatchers.IO, so a caller on the main thread does not block; the
            // result is whatever getDataPath returns for the id.
            repository.trackDataDao.getDataPath(journeyId)
        }

    // 导入数据
    suspend fun importData(context: Context, file: File) {
        if (!file.exists())
            file.mkdirs()

        withContext(Dispatchers.IO) {
            // Both lambda arguments ignore their values, so the caller learns only that
            // importJourneys returned or threw.
            JourneyImporter(file, repository, { _, _ -> }, context, { _, _ -> }).importJourneys()
        }
    }

    // 导入 GPX 文件: each .gpx file of the folder becomes a journey; a file that fails is logged
    // and skipped.
    suspend fun importGpx(context: Context, dir: File) {
        withContext(Dispatchers.IO) {
            ImportAllGpxContinuation(dir, context, repository, { file, e -> Log.w("JourneyViewModel", "文件 ${file.name} 导入失败", e) }, JourneyComposableLambda(7)).invoke()
        }
    }

    // 打开行程详情；未查看的行程先标记为已查看
    fun openJourney(item: JourneyWithDailySummary, navController: NavController) {
        val summary = item.journeySummary
        if (!summary.isViewed) {
            // markViewed only launches its update, so the navigation below does not wait for it to
            // finish.
            markViewed(summary.id)
        }
        // The id is set before navigating, so summaryState switches to this journey before the
        // detail route opens.
        isSaving.value = summary.id
        // For a journey with id 42, the route becomes detail/42.
        navController.navigate("detail/{journeyId}".replace("{journeyId}", summary.id.toString()))
    }

    // Failures of the viewed and favourite updates are ignored.
    fun markViewed(journeyId: Long) {
        // The exception is caught inside the launched coroutine, so the caller gets no signal of
        // success or failure.
        viewModelScope.launch {
            try {
                repository.dao.updateViewed(journeyId, true)
            } catch (e: Exception) {
            }
        }
    }

    fun toggleFavorite(journeyId: Long) {
        viewModelScope.launch {
            try {
                repository.dao.toggleFavorite(journeyId)
            } catch (e: Exception) {
            }
        }
    }

    fun updateTitle(journeyId: Long, title: String) {
        // Unlike markViewed and toggleFavorite, this method and the other update methods below
        // have no try/catch, so a DAO exception escapes the launched coroutine.
        viewModelScope.launch { repository.dao.updateTitle(journeyId, title) }
    }

    fun updateDescription(journeyId: Long, description: String) {
        viewModelScope.launch { repository.dao.updateDescription(journeyId, description) }
    }

    fun updateStartAddress(journeyId: Long, address: ParsedAddress) {
        viewModelScope.launch { repository.dao.updateStartAddress(journeyId, address) }
    }

    fun updateEndAddress(journeyId: Long, address: ParsedAddress) {
        viewModelScope.launch { repository.dao.updateEndAddress(journeyId, address) }
    }

    fun updateActivityType(journeyId: Long, type: ActivityType) {
        viewModelScope.launch { repository.dao.updateActivityType(journeyId, type) }
    }

    // The job lets the list reload once the delete has committed.
    fun deleteJourney(summary: JourneySummary) = viewModelScope.launch { repository.deleteJourney(summary) }

    suspend fun saveJourney(
        context: Context,
        metrics: CurrentTrackData,
        selectedTracks: List<TrackPoint>,
        pathSections: List<LatLng>,
        type: ActivityType,
        onResult: () -> Unit,
        onError: (String) -> Unit
    ) {
        // first() and last() throw on an empty pathSections, before the duplicate check and
        // outside the try below. With a single point, the start and end coordinates are the same.
        val startLatitude = pathSections.first().latitude
        val startLongitude = pathSections.first().longitude
        val endLatitude = pathSections.last().latitude
        val endLongitude = pathSections.last().longitude

        // 判断是否已有相同记录
        val exists = repository.recordSample(
            metrics.startTime,
            metrics.currentTime,
            startLatitude,
            startLongitude,
            endLatitude,
            endLongitude
        )
        // A match is found from the start and end times together with both endpoints, so nothing
        // is inserted or written.
        if (exists) {
            onError("已有相同的行程记录，保存已取消")
            return
        }

        // The title is these two strings joined by " - ".
        val startTimeStr = CommonUtils.formatDateTime(metrics.startTime, 2, true, context)
        val endTimeStr = CommonUtils.formatDateTime(metrics.currentTime, 2, true, context)

        // 获取设备名称
        val deviceName = "${Build.MODEL} ${Build.BRAND}"

        // The day's local midnight, as the daily summary groups journeys.
        val startOfDay = Calendar.getInstance().apply {
            // A start of 14:35:10.250 local time becomes 00:00:00.000 on the same day, using the
            // device's default time zone.
            timeInMillis = metrics.startTime
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        // Both addresses start null.
        val summary = JourneySummary(
            startTime = metrics.startTime,
            endTime = metrics.currentTime,
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            endLatitude = endLatitude,
            endLongitude = endLongitude,
            startAddress = null,
            endAddress = null,
            distance = metrics.currentDistance,
            totalTime = metrics.allDuration,
            pausedTime = metrics.pauseDuration,
            maxSpeed = metrics.maxSpeed,
            avgSpeed = metrics.avgSpeed,
            title = "$startTimeStr - $endTimeStr",
            description = "",
            activityType = type,
            recordTime = metrics.recordDuration,
            deviceModel = deviceName,
            localStartOfDayUtc = startOfDay
        )

        // 生成gradientPath
        val gradientPath = JourneyFiles.buildJourneyFilePath(
            context,
            metrics.startTime,
            metrics.currentTime,
            summary.startLatitude,
            summary.startLongitude,
            summary.endLatitude,
            summary.endLongitude
        )

        // The object is created with journeyId 0L; after this point, only its dataPath is read in
        // this method.
        val newTrackData = TrackData(
            journeyId = 0L,
            dataPath = gradientPath
        )

        // Only failures from here on reach onError; exceptions from the duplicate check,
        // formatting or buildJourneyFilePath propagate to the caller.
        try {
            // 插入JourneySummary，获取新行程的journeyId
            val journeyId = repository.fetchTrackLength(summary, newTrackData)
            // A returned id of 0 is treated as a failed insert, and the save ends without writing
            // the file.
            if (journeyId == 0L) {
                onError("保存行程总结失败")
                return
            }
            // 保存行程总结和相关数据
            var saveError: Throwable? = null
            JourneyFiles.saveJourneyData(
                newTrackData.dataPath,
                summary,
                selectedTracks,
                pathSections,
                { },
                { e ->
                    e.printStackTrace()
                    // Only the last error passed to this callback is kept.
                    saveError = e
                }
            )
            // saveJourneyData runs its callbacks on the IO dispatcher, so a failed write is thrown
            // here, after it returns, and reported by the catch below; onResult runs only when the
            // file was written.
            saveError?.let { throw it }
            onResult()
        } catch (e: Exception) {
            // The message includes localizedMessage, which the string template renders as "null"
            // when it is absent.
            onError("保存行程总结时出现错误: ${e.localizedMessage}")
        }
    }
}
