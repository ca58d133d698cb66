package app.settings

import app.flow.SettingsRepository

// The enum settings' keys under the names the writers use; the same keys as SettingsRepository's.
object PreferenceKeys {
    val ACTIVITY_TYPE = SettingsRepository.activityType
    val ALTITUDE_UNIT = SettingsRepository.altitudeUnit
    val APP_LANGUAGE = SettingsRepository.language
    val ACTIVITY_DETECTOR = SettingsRepository.distanceUnit
    val COLOR_SCHEME = SettingsRepository.speedLimitType
    val COORDINATE_FORMAT = SettingsRepository.coordinateFormat
    val DISPLAY_MODE = SettingsRepository.screenOrientation
    val LOCK = SettingsRepository.mapManufacture
    val MAP_TYPE = SettingsRepository.mapType
    val ANGLE_RANGE = SettingsRepository.speedRange
    val SPEED_UNIT = SettingsRepository.speedUnit
    val TEMPERATURE_UNIT = SettingsRepository.temperatureUnit
    val THEME_MODE = SettingsRepository.themeMode
    val LOCATION_SOURCE = SettingsRepository.speedometerType
}
