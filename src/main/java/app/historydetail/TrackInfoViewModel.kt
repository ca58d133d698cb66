/*
 * Holds one journey's track in raw units together with the chosen display units, and exposes a
 * unit-converted copy for the screen. loadTrackInfo fills mutableTrack from the track file, and
 * updateUnits swaps the units. uiState combines the two, so a change to either one emits the track
 * again with speeds and altitudes converted and distances scaled. withLoading raises
 * mutableLoading for the length of a block and lowers it even when the block throws.
 */
package app.historydetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.SpeedUnit
import app.coroutine2.MultiRoleHolder
import app.file.loadTrackBackup
import app.util.UnitConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import luo.gpstracker.db.entity.JourneySummary

@HiltViewModel
class TrackInfoViewModel @Inject constructor(
    val repository: MultiRoleHolder
) : ViewModel() {

    /**
     * This stays null until loadTrackInfo finds a track file, and while it is null uiState is also
     * null.
     */
    val mutableTrack =
        MutableStateFlow<TrackInfoData?>(null)

    val units = MutableStateFlow(
        UnitsState(
            SpeedUnit.KMH,
            DistanceUnit.KILOMETER,
            AltitudeUnit.METER
        )
    )

    /**
     * Distances are scaled by the unit factor times 0.001. For example, 1500 m comes out as 1.5 ×
     * factor.
     */
    val uiState = combine(
        mutableTrack,
        units
    )
    { track, units ->
        track?.copy(
            speeds = ArrayList(track.speeds).apply {
                // Conversion runs on a fresh copy of the list, so mutableTrack keeps its raw
                // values and a later unit change converts from the originals rather than from
                // numbers that were already converted.
                replaceAll { s ->
                    s?.let {
                        UnitConverter.convertSpeed(it, units.speed).toFloat()
                    }!!

                }
            },
            altitudes = ArrayList(track.altitudes).apply {
                replaceAll { a ->
                    a?.let {
                        UnitConverter.convertAltitude(it, units.length).toFloat()
                    }!!
                }
            },
            latLngs = track.latLngs,
            // Distances are kept in metres; the export's header names the distance unit.
            distances = ArrayList(track.distances.map { it * units.distance.factor.toFloat() * 0.001f })
        )
    }
        .flatMapLatest { track ->
            flowOf(withLoading { track })
        }

        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000), null
        )

    val mutableLoading = MutableStateFlow(false)


    val loading = mutableLoading


    fun updateUnits(speed: SpeedUnit, distance: DistanceUnit, length: AltitudeUnit) {
        units.value = UnitsState(speed, distance, length)
    }

    /**
     * Reads the journey's track file into mutableTrack, in the kept units; a journey without a
     * track file leaves it as it was.
     */
    suspend fun loadTrackInfo(summary: JourneySummary) = withLoading {
        // If the journey has no data path, the function returns early and mutableTrack keeps its
        // old value, while the finally block in withLoading still clears the loading flag.
        val path = repository.trackDataDao.getDataPath(summary.id) ?: return@withLoading
        val (_, track) = loadTrackBackup(path)
        val (points, latLngs) = track
        mutableTrack.value = TrackInfoData(
            ArrayList(points.map { it.time }),
            ArrayList(points.map { it.elapsedTime }),
            ArrayList(points.map { it.speed }),
            ArrayList(points.map { it.altitude }),
            latLngs,
            ArrayList(points.map { it.distance })
        )
    }

    /**
     * The flag is a single Boolean, not a count. When two calls overlap, whichever finishes first
     * clears it while the other is still running.
     */
    suspend fun <T> withLoading(block: suspend () -> T): T {
        mutableLoading.value = true
        try {
            return block()
        } finally {
            mutableLoading.value = false
        }
    }

}
