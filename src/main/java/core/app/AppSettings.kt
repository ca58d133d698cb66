package core.app

import android.content.Context
import app.activity.Lock
import app.activity.SpeedUnit
import app.flow.SettingsRepository
import app.flow.dataStore
import core.location.LocationTracker
import core.track.TrackState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The other version's settings and recording state, read by its View screens and services: the
 * units and the minimum record distance come from the app's settings (DataStore "user_defaults"),
 * each time the settings are handed out; the tracker and the track live as long as the process.
 */
class AppSettings(private val context: Context) {
    /** The recording is paused (the tracker thread stops adding time and points). */
    @JvmField var paused = false
    /** Metres a new point must be from the last stored one. */
    @JvmField var minRecordDistance = 5.0
    /** km/h to the chosen speed unit, and its label. */
    @JvmField var speedUnitFactor = 1f
    @JvmField var speedUnitLabel = "km/h"
    /** The floating window's unit mode (SpeedUnit's value plus one) and its factor from km/h. */
    @JvmField var speedUnit = 1
    @JvmField var speedScale = 1f
    /** km to the chosen distance unit, and its label. */
    @JvmField var distanceUnitFactor = 1f
    @JvmField var distanceUnitLabel = "km"
    /** Metres to the chosen altitude unit (feet with imperial units), and its label. */
    @JvmField var altitudeFactor = 1f
    @JvmField var altitudeUnit = "m"

    /** The speedometer's range per unit (the gauge's top speed divided by 9), from the settings screen. */
    @JvmField var kmhRange = 20
    @JvmField var mphRange = 20
    @JvmField var knotRange = 20

    /** Ads are bought off, and which network serves them (0 AdMob, else Pangle). */
    @JvmField var isPro = false
    @JvmField var adPlatform = 0
    /** The journeys the list screen shows, while it is open. */
    @JvmField var trackCache: MutableList<luo.gpstracker.db.entity.JourneySummary>? = ArrayList()

    val locationTracker by lazy { LocationTracker(context) }
    val trackState = TrackState()

    fun load() {
        val prefs = runBlocking { context.dataStore.data.first() }
        minRecordDistance = prefs[SettingsRepository.minDistanceThreshold] ?: 5.0
        val speedUnit = prefs[SettingsRepository.speedUnit]?.let { SpeedUnit.valueOf(it) } ?: SpeedUnit.KMH
        speedUnitFactor = speedUnit.factor.toFloat()
        speedUnitLabel = speedUnit.symbol
        this.speedUnit = speedUnit.value + 1
        speedScale = speedUnitFactor
        val imperial = runBlocking { SettingsRepository(context).loadUnitSystem() } == Lock.IMPERIAL
        distanceUnitFactor = if (imperial) 0.621371192f else 1f
        altitudeFactor = if (imperial) 3.2808399f else 1f
        altitudeUnit = if (imperial) "ft" else "m"
        val ranges = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
        kmhRange = ranges.getInt("kmh_range", 20)
        mphRange = ranges.getInt("mph_range", 20)
        knotRange = ranges.getInt("knot_range", 20)
        distanceUnitLabel = context.getString(if (imperial) luo.gpstracker.R.string.unit_content_mile else luo.gpstracker.R.string.unit_content_km)
    }
}
