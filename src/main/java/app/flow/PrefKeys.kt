/*
 * Exposes each settings key as a property holding the same key object SettingsRepository defines,
 * so these readers and the repository's writers address one stored entry per key. Several property
 * names differ from the field they point to, and the field, not the name, decides which preference
 * is read.
 */
package app.flow

// The keys the settings readers use, one schema with SettingsRepository's: each names its key.
object PrefKeys {
    val activityType = SettingsRepository.activityType
    val altitudeUnit = SettingsRepository.altitudeUnit
    /**
     * Reads the autoHideMenuInMapMode key.
     */
    val isEnabledFlag = SettingsRepository.autoHideMenuInMapMode
    val coordinateFormat = SettingsRepository.coordinateFormat
    val distanceUnit = SettingsRepository.distanceUnit
    val evSpeedometerColor = SettingsRepository.evSpeedometerColor
    val fullScreenMode = SettingsRepository.fullScreenMode
    val gaugeFraction = SettingsRepository.gaugeFraction
    val gaugeOffsetYPx = SettingsRepository.gaugeOffsetYPx
    val hideCompassWhenInMapMode = SettingsRepository.hideCompassWhenInMapMode
    val hideSpeedValueWhenInMapMode = SettingsRepository.hideSpeedValueWhenInMapMode
    val hideTimeInMapMode = SettingsRepository.hideTimeInMapMode
    val hideTrackInfoWhenInMapMode = SettingsRepository.hideTrackInfoWhenInMapMode
    val isLeftHandDrive = SettingsRepository.isLeftHandDrive
    val isShowAltitude = SettingsRepository.isShowAltitude
    val isShowCompass = SettingsRepository.isShowCompass
    val isShowSpeedLimitWarning = SettingsRepository.isShowSpeedLimitWarning
    val isShowWeather = SettingsRepository.isShowWeather
    val keepScreenOn = SettingsRepository.keepScreenOn
    val language = SettingsRepository.language
    val mapManufacture = SettingsRepository.mapManufacture
    val mapTraffic = SettingsRepository.mapTraffic
    val mapType = SettingsRepository.mapType
    /**
     * The key DoubleEditLambda kind 0 writes, as a Double.
     */
    val minDistanceThreshold = SettingsRepository.minDistanceThreshold
    val overlaySpeedAlpha = SettingsRepository.overlaySpeedAlpha
    val overlaySpeedColor = SettingsRepository.overlaySpeedColor
    val overlaySpeedEnabled = SettingsRepository.overlaySpeedEnabled
    val overlaySpeedPositionX = SettingsRepository.overlaySpeedPositionX
    val overlaySpeedPositionY = SettingsRepository.overlaySpeedPositionY
    val overlaySpeedSize = SettingsRepository.overlaySpeedSize
    /**
     * speedRatio is the speedLimitValue key, which DoubleEditLambda kind 2 writes as a Double.
     */
    val speedRatio = SettingsRepository.speedLimitValue
    /**
     * From here to sportColor, each property reads the repository field on its right, whatever its
     * own name says.
     */
    val displayMode = SettingsRepository.screenOrientation
    val colorScheme = SettingsRepository.speedLimitType
    val angleRange = SettingsRepository.speedRange
    val speedUnit = SettingsRepository.speedUnit
    val showSpeedometer = SettingsRepository.speedometerInMap
    val boxOffsetY = SettingsRepository.speedometerInMapBoxOffsetYPx
    /**
     * The same key as hideSpeedValueWhenInMapMode, so a write through either property shows up in
     * both.
     */
    val hideSpeedValue = SettingsRepository.hideSpeedValueWhenInMapMode
    val screenRatioLandscape = SettingsRepository.speedometerInMapScreenRatioLandscape
    val locationSource = SettingsRepository.speedometerType
    val sportColor = SettingsRepository.sportSpeedometerColor
    val temperatureUnit = SettingsRepository.temperatureUnit
    val themeMode = SettingsRepository.themeMode
    val useSystemGps = SettingsRepository.useSystemGps
    /**
     * INDEX_KEY reads the speedViewGpsColor key.
     */
    val INDEX_KEY = SettingsRepository.speedViewGpsColor
}
