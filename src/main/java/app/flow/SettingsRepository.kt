/*
 * Keeps the app's settings in a preferences DataStore. Typed keys in the companion name each
 * stored entry. Load functions read one snapshot and fall back to a default, and save functions
 * edit the store and then update any matching cache. The unit system is stored as an
 * ActivityDetector name under the distance key and turned into a Lock when loaded. Saving a speed
 * unit also rewrites the distance unit and, for KMH and MPH, the altitude unit. Caches are fields
 * of each repository instance, so two instances can answer differently.
 */
package app.flow

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.Lock
import app.activity.SpeedUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads and writes settings in the shared DataStore. Five settings are cached in memory. Once a
 * cache is set, its load function never reads the store again, and only the save functions that
 * write its key replace it.
 */
class SettingsRepository(context: Context) {
    
    /**
     * Comes from the Context.dataStore delegate, which gives out one store per process for its
     * file name, so repositories built from different contexts share the same data while each
     * keeps its own caches.
     */
    val dataStore = context.dataStore

    // In-memory caches, filled on first load and updated on save
    private var cachedSpeedRatio: Double? = null
    private var cachedGaugeFraction: Double? = null
    private var cachedSpeedLimitWarning: Boolean? = null
    /**
     * Holds the converted Lock rather than the stored string, so a cache hit skips both enum
     * lookups.
     */
    private var cachedUnitSystem: Lock? = null
    private var cachedMapTraffic: Boolean? = null

    // Preset color choices
    val colorOptions: List<Color> = listOf(
        Color(0xFF84DBFF),
        Color(0xFF00FF00),
        Color(0xFFFFFF00),
        Color(0xFFFFA500),
        Color(0xFFFF0000),
        Color(0xFFFF0346)
    )

    // Getters
    suspend fun loadUnitSystem(): Lock {
        if (cachedUnitSystem == null) {
            // first() takes the store's current snapshot and stops collecting, so the load
            // suspends only until that one read completes.
            cachedUnitSystem = dataStore.data.map { 
                // Maps the stored name to an ActivityDetector and passes that constant's value to
                // Lock.fromValue; with no stored name it passes METRIC's value. A name matching no
                // constant makes valueOf throw IllegalArgumentException, and the cache stays null.
                Lock.fromValue(it[SettingsRepository.distanceUnit]?.let { name -> ActivityDetector.valueOf(name).value } ?: Lock.METRIC.value) 
            }.first()
        }
        // Kotlin cannot smart-cast a mutable property, so every load ends with an elvis even
        // though the branch above has just assigned a non-null value.
        return cachedUnitSystem ?: Lock.METRIC
    }
    
    suspend fun loadGaugeFraction(): Double {
        if (cachedGaugeFraction == null) {
            // A missing key gives 0.0, which is cached exactly like a stored value.
            cachedGaugeFraction = dataStore.data.map { it[SettingsRepository.gaugeFraction]?.toDouble() ?: 0.0 }.first()
        }
        return cachedGaugeFraction ?: 0.0
    }

    suspend fun loadSpeedRatio(): Double {
        if (cachedSpeedRatio == null) {
            // The ratio is a float key widened here to Double; 0.5 applies until saveSpeedRatio
            // writes one.
            cachedSpeedRatio = dataStore.data.map { it[SettingsRepository.speedometerInMapScreenRatioLandscape]?.toDouble() ?: 0.5 }.first()
        }
        return cachedSpeedRatio ?: 0.5
    }

    suspend fun loadSpeedLimitWarning(): Boolean {
        if (cachedSpeedLimitWarning == null) {
            cachedSpeedLimitWarning = dataStore.data.map { it[SettingsRepository.isShowSpeedLimitWarning] ?: false }.first()
        }
        return cachedSpeedLimitWarning ?: false
    }

    suspend fun loadMapTraffic(): Boolean {
        if (cachedMapTraffic == null) {
            cachedMapTraffic = dataStore.data.map { it[SettingsRepository.mapTraffic] ?: false }.first()
        }
        return cachedMapTraffic ?: false
    }

    /**
     * Reflects every write, including ones that do not go through the caching save functions, and
     * emits the whole snapshot whichever key changed.
     */
    fun preferencesFlow(): Flow<Preferences> = dataStore.data

    // The floating speed window's size, 100 until one is stored.
    fun levelFlow(): Flow<Int> = dataStore.data.map { it[SettingsRepository.overlaySpeedSize] ?: 100 }

    // Setters
    suspend fun updateDistanceUnit(unit: ActivityDetector) {
        // Writes the same key as saveUnitSystem: the distance unit whose value loadUnitSystem
        // reads with Lock.fromValue. cachedUnitSystem is updated to match.
        dataStore.edit {
            it[SettingsRepository.distanceUnit] = unit.name
        }
        // Set only after edit returns, so an edit that throws leaves the cache as it was; every
        // caching save follows this order.
        cachedUnitSystem = Lock.fromValue(unit.value)
    }

    // The minimum distance between recorded points, and the accuracy a fix needs to be recorded.
    suspend fun storeDouble(value: Double) {
        // Hands edit a DoubleEditLambda built from the value, a null and the selector 0, while
        // storeSecondDouble passes 1. The cast throws ClassCastException if that object is not a
        // suspend function of MutablePreferences. Neither function touches a cache.
        dataStore.edit(DoubleEditLambda(value, null, 0) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun storeSecondDouble(value: Double) {
        dataStore.edit(DoubleEditLambda(value, null, 1) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun saveUnitSystem(unit: Lock) {
        // Uses the Lock's value as an index into ActivityDetector.entries and stores that
        // constant's name; a value outside 0 until entries.size throws IndexOutOfBoundsException
        // inside the transform, so nothing is written.
        dataStore.edit { it[SettingsRepository.distanceUnit] = ActivityDetector.entries[unit.value].name }
        cachedUnitSystem = unit
    }

    suspend fun saveGaugeFraction(value: Double) {
        // The store keeps a float while the cache keeps the Double. For example, saving 0.1 caches
        // 0.1, but a fresh repository loads 0.10000000149011612.
        dataStore.edit { it[SettingsRepository.gaugeFraction] = value.toFloat() }
        cachedGaugeFraction = value
    }

    suspend fun setColorPreference(color: Int) {
        dataStore.edit {
             // Not cached; readers pick the new color up through preferencesFlow.
             it[SettingsRepository.sportSpeedometerColor] = color 
        }
    }

    suspend fun setSizePreference(size: Int) {
        dataStore.edit {
            // levelFlow emits this next: setSizePreference(150) makes it emit 150 instead of the
            // default 100.
            it[SettingsRepository.overlaySpeedSize] = size
        }
    }

    suspend fun saveSpeedRatio(value: Double) {
        // Narrowed to float like the gauge fraction, so only this instance's cache keeps the full
        // Double.
        dataStore.edit { it[SettingsRepository.speedometerInMapScreenRatioLandscape] = value.toFloat() }
        cachedSpeedRatio = value
    }

    suspend fun saveSpeedLimitWarning(value: Boolean) {
        dataStore.edit { it[SettingsRepository.isShowSpeedLimitWarning] = value }
        cachedSpeedLimitWarning = value
    }

    suspend fun saveSpeedUnit(unit: SpeedUnit) {
        // The distance and altitude units follow the chosen speed unit
        dataStore.edit { it[SettingsRepository.speedUnit] = unit.name }
        // Each branch makes its own edit after the speed-unit edit. A preferencesFlow collector
        // can briefly see the new speed unit with the old distance unit, and a failure partway
        // leaves the units mixed.
        when (unit) {
            SpeedUnit.KMH -> {
                // Goes through updateDistanceUnit so cachedUnitSystem follows the new distance
                // unit.
                updateDistanceUnit(ActivityDetector.KILOMETER)
                dataStore.edit { it[SettingsRepository.altitudeUnit] = AltitudeUnit.METER.name }
            }
            SpeedUnit.MPH -> {
                updateDistanceUnit(ActivityDetector.MILE)
                dataStore.edit { it[SettingsRepository.altitudeUnit] = AltitudeUnit.FEET.name }
            }
            SpeedUnit.KNOTS -> {
                 // Only the distance unit changes here; the altitude unit keeps whatever it
                 // already held.
                 updateDistanceUnit(ActivityDetector.NAUTICAL_MILE)
            }
        }
    }

    suspend fun saveMapTraffic(value: Boolean) {
        dataStore.edit { it[SettingsRepository.mapTraffic] = value }
        cachedMapTraffic = value
    }

    /**
     * Key names and value types are the stored format. Renaming a key drops its saved value, and
     * reading an existing name with a different type fails. Enum settings hold the constant's name.
     */
    companion object {
        // Keys
        val activityType = stringPreferencesKey("activity_type")
        val speedUnit = stringPreferencesKey("speed_unit")
        /**
         * Holds the ActivityDetector name; Lock reads its value as the unit system.
         */
        val distanceUnit = stringPreferencesKey("distance_unit")
        /**
         * Holds an AltitudeUnit name; saveSpeedUnit writes METER or FEET.
         */
        val altitudeUnit = stringPreferencesKey("altitude_unit")
        val speedRange = stringPreferencesKey("speed_range")
        val themeMode = stringPreferencesKey("theme_mode")
        val screenOrientation = stringPreferencesKey("screen_orientation")
        val language = stringPreferencesKey("language")
        val isShowAltitude = booleanPreferencesKey("is_show_altitude")
        val isShowCompass = booleanPreferencesKey("is_show_compass")
        val isShowWeather = booleanPreferencesKey("is_show_weather")
        val keepScreenOn = booleanPreferencesKey("keep_screen_on")
        @JvmField val recordAccuracy = doublePreferencesKey("record_accuracy")
        @JvmField val minDistanceThreshold = doublePreferencesKey("min_distance_threshold")
        val recordStartWithApp = booleanPreferencesKey("record_start_with_app")
        val coordinateFormat = stringPreferencesKey("coordinate_format")
        val mapType = stringPreferencesKey("map_type")
        val mapTraffic = booleanPreferencesKey("map_traffic")
        val mapManufacture = stringPreferencesKey("map_manufacture")
        val isShowSpeedLimitWarning = booleanPreferencesKey("is_show_speed_limit_warning")
        val speedLimitType = stringPreferencesKey("speed_limit_type")
        @JvmField val speedLimitValue = doublePreferencesKey("speed_limit_value")
        val speedometerType = stringPreferencesKey("speedometer_type")
        val temperatureUnit = stringPreferencesKey("temperature_unit")
        val speedometerInMap = booleanPreferencesKey("speedometer_in_map")
        val speedometerInMapMinMode = booleanPreferencesKey("speedometer_in_map_min_mode")
        val speedViewGpsColor = intPreferencesKey("speed_view_gps_color")
        val sportSpeedometerColor = intPreferencesKey("sport_speedometer_color")
        val evSpeedometerColor = intPreferencesKey("ev_speedometer_color")
        val fullScreenMode = booleanPreferencesKey("full_screen_mode")
        val overlaySpeedEnabled = booleanPreferencesKey("overlay_speed_enabled")
        val overlaySpeedColor = intPreferencesKey("overlay_speed_color")
        val overlaySpeedAlpha = intPreferencesKey("overlay_speed_alpha")
        val overlaySpeedSize = intPreferencesKey("overlay_speed_size")
        val overlaySpeedPositionX = intPreferencesKey("overlay_speed_position_x")
        val overlaySpeedPositionY = intPreferencesKey("overlay_speed_position_y")
        val autoHideMenuInMapMode = booleanPreferencesKey("auto_hide_menu_in_map_mode")
        val speedometerInMapScreenRatioLandscape = floatPreferencesKey("speedometer_in_map_screen_ratio_landscape")
        val speedometerInMapBoxOffsetYPx = floatPreferencesKey("speedometer_in_map_box_offset_y_px")
        val hideSpeedValueWhenInMapMode = booleanPreferencesKey("hide_speed_value_when_in_map_mode")
        val hideTrackInfoWhenInMapMode = booleanPreferencesKey("hide_track_info_when_in_map_mode")
        val hideCompassWhenInMapMode = booleanPreferencesKey("hide_compass_when_in_map_mode")
        val hideTimeInMapMode = booleanPreferencesKey("hide_time_in_map_mode")
        val useSystemGps = booleanPreferencesKey("use_system_gps")
        val isLeftHandDrive = booleanPreferencesKey("is_left_hand_drive")
        val gaugeFraction = floatPreferencesKey("gauge_fraction")
        val gaugeOffsetYPx = floatPreferencesKey("gauge_offset_y_px")

        // The float and boolean settings under the numbers the setter lambdas write them by.
        @JvmField val FLOAT_KEY_0 = gaugeFraction
        /**
         * Each alias is the same key object as the setting it names, so writing through it changes
         * that stored entry. For the cached settings, FLOAT_KEY_0, FLOAT_KEY_2, BOOLEAN_KEY_14 and
         * BOOLEAN_KEY_17, such a write skips the cache, and a repository that has already loaded
         * them keeps returning the old value.
         */
        @JvmField val FLOAT_KEY_1 = gaugeOffsetYPx
        @JvmField val FLOAT_KEY_2 = speedometerInMapScreenRatioLandscape
        @JvmField val FLOAT_KEY_3 = speedometerInMapBoxOffsetYPx
        @JvmField val BOOLEAN_KEY_0 = isShowAltitude
        @JvmField val BOOLEAN_KEY_1 = isShowCompass
        @JvmField val BOOLEAN_KEY_2 = isShowWeather
        @JvmField val BOOLEAN_KEY_3 = keepScreenOn
        @JvmField val BOOLEAN_KEY_4 = recordStartWithApp
        @JvmField val BOOLEAN_KEY_5 = speedometerInMap
        @JvmField val BOOLEAN_KEY_6 = speedometerInMapMinMode
        @JvmField val BOOLEAN_KEY_7 = fullScreenMode
        @JvmField val BOOLEAN_KEY_8 = overlaySpeedEnabled
        @JvmField val BOOLEAN_KEY_9 = autoHideMenuInMapMode
        @JvmField val BOOLEAN_KEY_10 = hideSpeedValueWhenInMapMode
        @JvmField val BOOLEAN_KEY_11 = hideTrackInfoWhenInMapMode
        @JvmField val BOOLEAN_KEY_12 = hideCompassWhenInMapMode
        @JvmField val BOOLEAN_KEY_13 = hideTimeInMapMode
        @JvmField val BOOLEAN_KEY_14 = isShowSpeedLimitWarning
        @JvmField val BOOLEAN_KEY_15 = useSystemGps
        @JvmField val BOOLEAN_KEY_16 = isLeftHandDrive
        @JvmField val BOOLEAN_KEY_17 = mapTraffic
    }
}
