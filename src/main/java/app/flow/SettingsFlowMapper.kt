/*
 * Converts values from upstream flows into the form each downstream collector needs, choosing the
 * conversion by a fixed integer index given at construction. Indexes 0 to 15 each read one key
 * from a Preferences snapshot and fall back to a default when that key is absent. Indexes 16 to 19
 * turn a number into a Color, and 20 to 23 pull one field from a location or track object. Index
 * 24 drops nulls, and every other index keeps only matching Purchase values.
 */
package app.flow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.datastore.preferences.core.Preferences
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector
import app.activity.DisplayMode
import app.activity.ColorScheme
import app.activity.SpeedUnit
import app.activity.AngleRange
import app.activity.LocationSource
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.tracking.LatLng2
import app.tracking.CurrentTrackData

/**
 * Collector that converts each upstream value according to [index] and forwards the result to [delegate].
 */
class SettingsFlowMapper(val delegate: FlowCollector<Any?>, val index: Int) : FlowCollector<Any?> {
    /**
     * Runs once per upstream value and emits at most one value to the delegate, so a dropped value
     * never reaches it; the delegate is suspended on until it accepts each emitted value.
     */
    override suspend fun emit(value: Any?) {
        // The index never changes after construction, so every value this mapper receives goes
        // through the same branch, and its cast fails with ClassCastException when the value has
        // another type.
        when (index) {
            0 -> {
                val prefs = value as Preferences
                // A missing key yields the fallback 30.0; a stored value passes through unchanged.
                val value2 = prefs.get(PrefKeys.speedRatio) ?: 30.0
                delegate.emit(value2)
            }
            1 -> {
                val prefs = value as Preferences
                // Only an explicitly stored false gives false; both a stored true and a missing
                // key (null != false) give true.
                val value2 = prefs.get(PrefKeys.keepScreenOn) != false
                delegate.emit(value2)
            }
            2 -> {
                val prefs = value as Preferences
                // valueOf needs the stored string to match a constant name exactly, so an unknown
                // string throws IllegalArgumentException instead of falling back to UNSPECIFIED;
                // only a missing key uses the fallback.
                val value2 = prefs.get(PrefKeys.displayMode) ?.let { DisplayMode.valueOf(it) } ?: DisplayMode.UNSPECIFIED
                delegate.emit(value2)
            }
            3 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.colorScheme) ?.let { ColorScheme.valueOf(it) } ?: ColorScheme.DEFAULT
                delegate.emit(value2)
            }
            4 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.gaugeFraction) ?: 80.0
                delegate.emit(value2)
            }
            5 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.angleRange) ?.let { AngleRange.valueOf(it) } ?: AngleRange.RANGE_0_180
                delegate.emit(value2)
            }
            6 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.speedUnit) ?.let { SpeedUnit.valueOf(it) } ?: SpeedUnit.KMH
                delegate.emit(value2)
            }
            7 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.showSpeedometer) ?: true
                delegate.emit(value2)
            }
            8 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.boxOffsetY) ?: 0.0f
                delegate.emit(value2)
            }
            9 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.hideSpeedValue) ?: false
                delegate.emit(value2)
            }
            10 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.screenRatioLandscape) ?: 2.4568627f
                delegate.emit(value2)
            }
            11 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.locationSource) ?.let { LocationSource.valueOf(it) } ?: LocationSource.GPS_TRACKER
                delegate.emit(value2)
            }
            12 -> {
                val prefs = value as Preferences
                // The fallback is packed by toArgb into an ARGB Int, so the downstream sees a
                // plain number here rather than a Color object.
                val value2 = prefs.get(PrefKeys.sportColor) ?: Color(0xFF84DBFF).toArgb()
                delegate.emit(value2)
            }
            13 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.temperatureUnit) ?.let { TemperatureUnit.valueOf(it) } ?: TemperatureUnit.CELSIUS
                delegate.emit(value2)
            }
            14 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.themeMode) ?.let { ThemeMode.valueOf(it) } ?: ThemeMode.SYSTEM
                delegate.emit(value2)
            }
            15 -> {
                val prefs = value as Preferences
                val value2 = prefs.get(PrefKeys.useSystemGps) ?: false
                delegate.emit(value2)
            }
            16 -> {
                // toInt keeps the low 32 bits, so a Long such as 4278190080 (0xFF000000) becomes
                // -16777216, which Color(Int) reads as the same ARGB value, opaque black.
                delegate.emit(Color((value as Number).toInt()))
            }
            17 -> {
                delegate.emit(Color((value as Number).toInt()))
            }
            18 -> {
                delegate.emit(Color((value as Number).toInt()))
            }
            19 -> {
                delegate.emit(Color((value as Number).toInt()))
            }
            20 -> {
                // Only the speed field is emitted; the rest of the LatLng2 is discarded.
                delegate.emit((value as LatLng2).speed)
            }
            21 -> {
                delegate.emit((value as LatLng2).altitude)
            }
            22 -> {
                delegate.emit((value as CurrentTrackData).currentSpeed)
            }
            23 -> {
                delegate.emit((value as CurrentTrackData).recordDuration)
            }
            24 -> {
                // Non-null values pass unchanged and nulls are skipped, so the delegate never
                // receives null from this branch.
                if (value != null) delegate.emit(value)
            }
            else -> {
                // Only purchases whose products contain "ad_remover" pass through. Other purchases
                // are dropped.
                if ((value as Purchase).products.contains("ad_remover")) delegate.emit(value)
            }
        }
    }
}
