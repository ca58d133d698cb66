// Split out of TrackerComposables.kt (an R8 merge): its members other than StatsRow (the journey
// playback's stats card) wait here (build/left-out.txt group 4) for the dashboard's parts; the
// library members go with the libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)

package app.support

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.format.DateFormat
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import app.flow.SettingsViewModel
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.speedometer.ui.SpeedGauge
import app.speedometer.ui.SpeedLimitSign
import app.speedometer.ui.SpeedNumberText
import app.speedometer.ui.SpeedText
import app.speedometer.ui.SpeedUnitSelector
import app.speedometer.ui.SpeedometerStats
import app.tracking.CurrentTrackData
import app.tracking.LocationViewModel
import app.ui.common.Gap
import app.ui.common.IconText
import app.ui.common.MinuteTickEffect
import app.ui.common.cardPadding
import app.ui.fonts.AppFont
import app.util.CommonUtils
import app.util.UnitConverter
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MutablePermissionState
import com.google.accompanist.permissions.PermissionLifecycleCheckerEffect
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.PreviewPermissionState
import kotlin.math.roundToInt
import luo.gpstracker.R

/**
 * An abstract base that subclasses extend to handle a result through onResult and a failure
 * through onError. Its companion gathers static helpers: composables for the speed-unit panel, the
 * live stats and a location-permission state, plus null and negative argument checks and a
 * WorkSpec conversion.
 */
abstract class TrackerComposables {
    companion object {
        /**
         * Zero. It also serves as the lower bound that requireNonNegative checks against.
         */
        const val DEFAULT_INDEX = 0

        /**
         * A card that shows the current speed unit's label beside an icon and, below a gap, a
         * full-width segmented row in which SpeedUnitSelector changes that unit through the
         * settings view model. Because speedUnit is collected as state, the label recomposes when
         * the setting changes.
         */
        @JvmStatic
        @Composable
        fun statsPanel(settings: SettingsViewModel = hiltViewModel()) {
            val speedUnit = settings.speedUnit.collectAsState()
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(
                        MaterialTheme.colorScheme.surfaceContainerHigh,
                        MaterialTheme.shapes.medium
                    )
                    .padding(cardPadding())
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconText(
                        iconRes = R.drawable.ic_straighten_24px,
                        iconPadding = 0,
                        backgroundColor = Color.Transparent,
                        text = speedUnit.value.label,
                        style = MaterialTheme.typography.titleLarge,
                        spacing = 8
                    )
                }
                Gap(40)
                SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(1f), space = 0.dp) {
                    SpeedUnitSelector(settings, speedUnit)
                }
            }
        }

        /**
         * Collects location, track statistics and unit settings as state, converts the raw values
         * into the chosen units and passes them all to StatsRow. Each conversion is remembered
         * against its value and its unit, so it reruns only when one of them changes.
         */
        @JvmStatic
        @Composable
        fun StatsContent(
            modifier: Modifier = Modifier,
            size: Dp,
            locationViewModel: LocationViewModel = hiltViewModel(),
            settings: SettingsViewModel = hiltViewModel(),
            trackData: CurrentTrackData = hiltViewModel()
        ) {
            val location = locationViewModel.location.collectAsState()
            val speedUnit = settings.speedUnit.collectAsState()
            val altitudeUnit = settings.altitudeUnit.collectAsState()
            val activityType = settings.activityType.collectAsState()
            val trackStats = trackData.trackStats.collectAsState()
            val distanceUnit = settings.distanceUnit.collectAsState()
            val speedLimitAlertEnabled = settings.speedLimitAlertEnabled.collectAsState()
            val speedLimit = settings.speedLimit.collectAsState()

            val speedInUnit = remember(location.value.speed, speedUnit.value) {
                UnitConverter.convertSpeed(location.value.speed, speedUnit.value).toFloat()
            }
            // Altitude is reported in meters
            val altitudeInUnit = remember(location.value.altitude, altitudeUnit.value) {
                (altitudeUnit.value.factor * (location.value.altitude / 1.0)).toFloat()
            }
            // The track distance is converted with UnitConverter and then scaled by 0.001. For
            // example, a converted value of 5000 becomes 5.0.
            val distanceInUnit = remember(trackStats.value.distanceMeters, distanceUnit.value) {
                UnitConverter.convertDistance(trackStats.value.distanceMeters, distanceUnit.value)
                    .toFloat() * 0.001f
            }
            // The arguments are positional, so their order must match StatsRow's parameter list.
            // The speed limit is truncated toward zero to a whole number, and the recording flag
            // comes from the same track stats as the elapsed time.
            StatsRow(
                modifier,
                size,
                speedInUnit,
                speedUnit.value.label,
                trackStats.value.elapsedMillis,
                distanceInUnit,
                distanceUnit.value.label,
                activityType.value.iconRes,
                altitudeInUnit,
                altitudeUnit.value.label,
                speedLimit.value.toDouble().toInt(),
                speedLimitAlertEnabled.value,
                trackStats.value.isRecording
            )
        }

        /**
         * Returns normally when both parts are present and otherwise throws NullPointerException
         * with the entry in the message. The key is checked first, so an entry with both parts
         * null reports the null key.
         */
        @JvmStatic
        fun requireEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            } else if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        /**
         * Uses require, so a value below zero throws IllegalArgumentException and zero passes. The
         * message is built only on failure: a value of -3 with the message "count" gives "count
         * cannot be negative but was: -3".
         */
        @JvmStatic
        fun requireNonNegative(value: Int, message: String) {
            fun message(): String = "$message cannot be negative but was: $value"
            require(value >= DEFAULT_INDEX, ::message)
        }

        /**
         * Copies the spec's id and generation into a WorkGenerationalId.
         */
        @JvmStatic
        fun WorkSpec.toModel(): WorkGenerationalId {
            return WorkGenerationalId(id, generation)
        }

        /**
         * Builds a PermissionState for a single permission that is bound to the hosting activity,
         * rechecked on lifecycle events and able to launch the system request. In inspection mode
         * it returns early with a preview state that reports Granted, so previews need no
         * activity.
         */
        @JvmStatic
        @Composable
        fun rememberLocationPermission(permission: String): PermissionState {
            // The result callback does nothing, so a request's outcome reaches callers only
            // through the refreshed permission status.
            val onPermissionResult: (Boolean) -> kotlin.Unit = remember { {} }
            if (LocalInspectionMode.current) {
                return PreviewPermissionState(permission, PermissionStatus.Granted)
            }
            val context = LocalContext.current
            // Remembered without keys, so the state keeps the first context and activity for as
            // long as this call stays in the composition.
            val permissionState = remember {
                // Walk the wrapper chain up to the hosting activity
                var current: Context = context
                while (current !is Activity) {
                    if (current !is ContextWrapper) {
                        // A context chain that ends without an Activity fails here. The state can
                        // only be built inside an activity's content.
                        throw IllegalStateException("Permissions should be called in the context of an Activity")
                    }
                    current = current.baseContext
                }
                MutablePermissionState(permission, context, current as Activity)
            }
            // Rechecks the status on lifecycle events, so a grant made outside the app appears
            // after the user returns.
            PermissionLifecycleCheckerEffect(permissionState)
            // When the system dialog closes, the status is re-read before the callback runs, so
            // readers see the new status first.
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                permissionState.refreshPermissionStatus()
                onPermissionResult(granted)
            }
            // Attaches the launcher so that a request made through the state can start it. The
            // launcher is detached again on disposal, so the state no longer holds it after this
            // call leaves the composition.
            DisposableEffect(permissionState, launcher) {
                permissionState.launcher = launcher
                onDispose {
                    permissionState.launcher = null
                }
            }
            return permissionState
        }
    }

    abstract fun onResult(workInfo: u7.i_2)

    abstract fun onError(e: Throwable)
}
