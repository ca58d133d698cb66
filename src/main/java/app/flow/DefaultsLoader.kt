/*
 * Reduces each DataStore Preferences snapshot to one typed setting value and forwards it to the
 * wrapped collector. The setting is chosen by kind, and a fixed fallback is used when its key is
 * absent. Enum settings are stored as names and turned back into constants. The delegate's element
 * type is never checked, so each kind must be paired with a collector of the matching type.
 */
package app.flow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.datastore.preferences.core.Preferences
import app.activity.AltitudeUnit
import app.activity.AppLanguage
import app.activity.CoordinateFormat
import app.activity.DistanceUnit
import app.activity.MapFactory
import app.activity.MapType
import kotlinx.coroutines.flow.FlowCollector
import luo.gpstracker.defaults.types.ActivityType

/**
 * FlowCollector wrapper that loads default value if preference is not set.
 */
class DefaultsLoader(
    @JvmField val delegate: FlowCollector<*>,
    @JvmField val kind: Int // selects the preference to read; any value from 29 up reads the overlay speed size
) : FlowCollector<Preferences> {

    /**
     * Emits exactly one value to the delegate per snapshot and suspends until the delegate's emit
     * returns.
     */
    override suspend fun emit(prefs: Preferences) {
        @Suppress("UNCHECKED_CAST")
        val collector = delegate as FlowCollector<Any?>
        // Kinds 0 to 28 each read one key, and negative kinds also fall to else; for example, kind
        // 40 yields 100 when overlaySpeedSize is unset.
        when (kind) {
            // valueOf throws if the stored name matches no constant, so the fallback applies only
            // when the key is missing; kinds 1, 3, 4, 19, 20 and 22 behave the same way.
            0 -> collector.emit(prefs[PrefKeys.activityType]?.let { ActivityType.valueOf(it) } ?: ActivityType.CAR)
            1 -> collector.emit(prefs[PrefKeys.altitudeUnit]?.let { AltitudeUnit.valueOf(it) } ?: AltitudeUnit.METER)
            2 -> collector.emit(prefs[PrefKeys.isEnabledFlag] ?: true)
            3 -> collector.emit(prefs[PrefKeys.coordinateFormat]?.let { CoordinateFormat.valueOf(it) } ?: CoordinateFormat.DECIMAL)
            4 -> collector.emit(prefs[PrefKeys.distanceUnit]?.let { DistanceUnit.valueOf(it) } ?: DistanceUnit.KILOMETER)
            // The fallback colour is packed to an ARGB Int so that it has the same type as a
            // stored value.
            5 -> collector.emit(prefs[PrefKeys.evSpeedometerColor] ?: Color.Cyan.toArgb())
            6 -> collector.emit(prefs[PrefKeys.fullScreenMode] ?: false)
            7 -> collector.emit(prefs[PrefKeys.gaugeFraction] ?: 0.8f)
            8 -> collector.emit(prefs[PrefKeys.gaugeOffsetYPx] ?: 0f)
            9 -> collector.emit(prefs[PrefKeys.hideCompassWhenInMapMode] ?: false)
            10 -> collector.emit(prefs[PrefKeys.hideSpeedValueWhenInMapMode] ?: false)
            11 -> collector.emit(prefs[PrefKeys.hideTimeInMapMode] ?: false)
            12 -> collector.emit(prefs[PrefKeys.hideTrackInfoWhenInMapMode] ?: false)
            13 -> collector.emit(prefs[PrefKeys.isLeftHandDrive] ?: true)
            14 -> collector.emit(prefs[PrefKeys.isShowAltitude] ?: true)
            15 -> collector.emit(prefs[PrefKeys.isShowCompass] ?: true)
            16 -> collector.emit(prefs[PrefKeys.isShowSpeedLimitWarning] ?: true)
            17 -> collector.emit(prefs[PrefKeys.isShowWeather] ?: true)
            18 -> collector.emit(prefs[PrefKeys.keepScreenOn] ?: true)
            19 -> collector.emit(prefs[PrefKeys.language]?.let { AppLanguage.valueOf(it) } ?: AppLanguage.DEFAULT)
            20 -> collector.emit(prefs[PrefKeys.mapManufacture]?.let { MapFactory.valueOf(it) } ?: MapFactory.GOOGLE)
            21 -> collector.emit(prefs[PrefKeys.mapTraffic] ?: true)
            22 -> collector.emit(prefs[PrefKeys.mapType]?.let { MapType.valueOf(it) } ?: MapType.NORMAL)
            23 -> collector.emit(prefs[PrefKeys.minDistanceThreshold] ?: 5.0)
            24 -> collector.emit(prefs[PrefKeys.overlaySpeedAlpha] ?: 204)
            25 -> collector.emit(prefs[PrefKeys.overlaySpeedColor] ?: Color.Cyan.toArgb())
            26 -> collector.emit(prefs[PrefKeys.overlaySpeedEnabled] ?: false)
            27 -> collector.emit(prefs[PrefKeys.overlaySpeedPositionX] ?: 0)
            28 -> collector.emit(prefs[PrefKeys.overlaySpeedPositionY] ?: 0)
            else -> collector.emit(prefs[PrefKeys.overlaySpeedSize] ?: 100)
        }
    }
}
