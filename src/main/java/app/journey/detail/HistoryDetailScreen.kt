/*
 * Shows one journey's detail screen. It collects the distance, speed and length units and the map
 * setting from SettingsViewModel, pushes the units into TrackInfoViewModel, and asks it to load
 * track info whenever the id of JourneyViewModel's summary changes. The body picks one of four
 * states in order: a spinner while the summary is null, a spinner while track info is null, a "No
 * Data!" text when latLngs is empty, and otherwise the full content. In the full content it
 * creates four visibility flags and the formatted distance and speed strings, then passes them all
 * to HistoryDetailContent.
 */
package app.journey.detail

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.historydetail.HistoryDetailContent
import app.historydetail.TrackInfoViewModel
import app.journey4.JourneyViewModel
import app.track.showTrackBottomSheet
import app.ui6.CommonUtils
import luo.gpstracker.R
import zk.JourneySummaryComposables.showJourneySummaryDialog
import zk.JourneySummaryComposables.showJourneySummaryPanel
import zk.JourneySummaryComposables.showJourneySummarySheet

// The screen of the "detail/{journeyId}" route (the journey that JourneyViewModel holds open),
// split out of the R8-merged BundleUtils companion, whose other members stay out of the build.
@Composable
fun historyDetailScreen(
    modifier: Modifier,
    journeyViewModel: JourneyViewModel,
    trackInfoViewModel: TrackInfoViewModel,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // The units are unwrapped with by. The map setting below stays a State object and is passed to
    // HistoryDetailContent in that form.
    val distanceUnit by settingsViewModel.distanceUnit.collectAsState()
    val speedUnit by settingsViewModel.speedUnit.collectAsState()
    val lengthUnit by settingsViewModel.lengthUnit.collectAsState()
    // The detail setting is the map provider setting.
    val detailSetting = settingsViewModel.mapManufacture.collectAsState()
    // Runs once when it enters composition, and again whenever any of the three unit values
    // changes.
    LaunchedEffect(speedUnit, distanceUnit, lengthUnit) {
        trackInfoViewModel.updateUnits(speedUnit, distanceUnit, lengthUnit)
    }
    val journeySummary by journeyViewModel.summaryState.collectAsState()
    // Keyed on the id rather than the summary object, so a new summary with the same id does not
    // reload track info. While the summary is null, the let body is skipped.
    LaunchedEffect(journeySummary?.id) {
        journeySummary?.let { trackInfoViewModel.loadTrackInfo(it) }
    }
    val trackInfoData by trackInfoViewModel.uiState.collectAsState()
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.bg_road),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().alpha(0.02f),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )
        // These logs run each time this Box content recomposes.
        Log.d("HistoryDetailScreen", "journeySummary: $journeySummary")
        Log.d(
            "HistoryDetailScreen",
            "trackInfoData.isNotEmpty: ${trackInfoData?.latLngs?.isNotEmpty()}"
        )
        // The order matters. A null summary shows the spinner even if track info has already
        // loaded, and the !! uses below depend on the two earlier null checks.
        if (journeySummary == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (trackInfoData == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (trackInfoData!!.latLngs.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No Data!")
            }
        } else {
            val trackInfo = trackInfoData!!
            val summary = journeySummary!!
            // Each flag is remembered only inside this branch. It resets to false if the screen
            // falls back to a spinner or the No Data text and later returns here.
            val isShowingTrackBottomSheet = remember { mutableStateOf(false) }
            // The summary panel, dialog and sheet (zk/JourneySummaryComposables.kt, compiled form,
            // so they take the composer) edit the title, description and activity type from the
            // activity header's rows; the track sheet opens from the track card.
            showTrackBottomSheet(
                summary,
                trackInfo,
                isShowingTrackBottomSheet.value,
                {
                    isShowingTrackBottomSheet.value = false
                }
            )
            // The only writer of these flags shown here is each dismiss lambda, which sets false.
            // The same MutableState objects are handed to HistoryDetailContent below. The names
            // and targets do not match one to one: isShowingDistanceDialog drives the summary
            // panel, and isShowingSummarySheet drives the summary dialog.
            val isShowingDistanceDialog = remember { mutableStateOf(false) }
            showJourneySummaryPanel(
                summary,
                journeyViewModel,
                isShowingDistanceDialog.value,
                {
                    isShowingDistanceDialog.value = false
                },
                currentComposer,
                0
            )
            val isShowingSummarySheet = remember { mutableStateOf(false) }
            showJourneySummaryDialog(
                summary,
                journeyViewModel,
                isShowingSummarySheet.value,
                {
                    isShowingSummarySheet.value = false
                },
                currentComposer,
                0
            )
            val isShowingJourneySheet = remember { mutableStateOf(false) }
            showJourneySummarySheet(
                summary,
                journeyViewModel,
                isShowingJourneySheet.value,
                {
                    isShowingJourneySheet.value = false
                },
                currentComposer,
                0
            )
            // Recomputed only when the unit or summary.distance changes. The distance is scaled by
            // 0.001 and by the unit's factor before formatDecimal(1, 3, ...). Example: 12345 with
            // factor 1.0 gives 12.345.
            val distanceAsString = remember(distanceUnit, summary.distance) {
                CommonUtils.formatDecimal(1, 3, summary.distance * 0.001 * distanceUnit.factor)
            }
            // Labels are keyed on the unit only, so context.getString runs once per unit value.
            val distanceUnitLabel = remember(distanceUnit) { context.getString(distanceUnit.labelRes) }
            // Speeds are scaled by the speed unit's factor alone, with no 0.001 step. They are
            // formatted with 2 where the distance uses 3.
            val maxSpeedAsString = remember(speedUnit, summary.maxSpeed) {
                CommonUtils.formatDecimal(1, 2, summary.maxSpeed * speedUnit.factor)
            }
            val avgSpeedAsString = remember(speedUnit, summary.avgSpeed) {
                CommonUtils.formatDecimal(1, 2, summary.avgSpeed * speedUnit.factor)
            }
            val speedUnitLabel = remember(speedUnit) { context.getString(speedUnit.labelRes) }
            BoxWithConstraints {
                // HistoryDetailContent takes the texts and flags in this order (its parameter
                // names are the compiler's); the last two hold the chart's speed and altitude units.
                HistoryDetailContent(
                    modifier,
                    distanceUnitLabel,
                    distanceAsString,
                    summary,
                    maxSpeedAsString,
                    avgSpeedAsString,
                    speedUnitLabel,
                    journeyViewModel,
                    trackInfo,
                    context,
                    detailSetting,
                    isShowingTrackBottomSheet,
                    isShowingDistanceDialog,
                    isShowingSummarySheet,
                    isShowingJourneySheet,
                    remember(speedUnit) { mutableStateOf(speedUnit) },
                    remember(lengthUnit) { mutableStateOf(lengthUnit) },
                )
            }
        }
    }
}

