/*
 * Gives the settings screens their stored values as StateFlows and turns each user change into a
 * coroutine launched in viewModelScope. Most read flows start from the repository's DataStore
 * preferences flow and pass through a helper (RxStream, FlowMapper, SwitchSuspendAdapter) chosen
 * by a selector number. stateIn with SharingStarted.Eagerly turns each into a StateFlow, so they
 * collect from construction and show the given default until the first emission. The setters never
 * assign these flows: each builds a job object from the view model and the new value, and a change
 * reaches the UI only when the underlying flow emits it. A handful of MutableStateFlow fields
 * carry layout and preview state that no setting backs.
 */
package app.flow

import androidx.datastore.preferences.core.edit
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelCoroutineBlock
import androidx.lifecycle.viewModelScope
import app.activity.MapFactory
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.AppLanguage
import app.activity.ColorScheme
import app.activity.CoordinateFormat
import app.activity.DisplayMode
import app.activity.Lock
import app.activity.LocationSource
import app.activity.MapType
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.layout.params.SpeedometerLayoutType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import luo.gpstracker.defaults.types.ActivityType

/**
 * Hilt supplies the SettingsRepository. Every flow below is shared in viewModelScope, so all of
 * them stop collecting when the view model is cleared and that scope is cancelled.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(val userDefaults: SettingsRepository) : ViewModel() {
    /**
     * These are declared without initialisers, so the init block must assign each one exactly
     * once. Adding a field here means adding its stateIn call there, or the class won't compile.
     */
    val speedUnit: StateFlow<SpeedUnit>
    val rangeOption: StateFlow<AngleRange>
    val distanceUnit: StateFlow<ActivityDetector>
    val lengthUnit: StateFlow<AltitudeUnit>
    val activityType: StateFlow<ActivityType>
    val themeMode: StateFlow<ThemeMode>
    val displayMode: StateFlow<DisplayMode>
    val language: StateFlow<AppLanguage>
    val isShowAltitude: StateFlow<Boolean>
    val isShowCompass: StateFlow<Boolean>
    val isShowWeather: StateFlow<Boolean>
    val isShowSpeedLimitWarning: StateFlow<Boolean>
    val keepScreenOn: StateFlow<Boolean>
    val speedLimitValue: StateFlow<Double>
    val minDistanceThreshold: StateFlow<Double>
    val colorScheme4: StateFlow<Boolean>
    val coordinateFormat: StateFlow<CoordinateFormat>
    val mapType: StateFlow<MapType>
    val mapManufacture: StateFlow<MapFactory>
    val speedLimitType: StateFlow<ColorScheme>
    val gaugeFraction: StateFlow<Double>
    val speedometerType: StateFlow<LocationSource>
    val temperatureUnit: StateFlow<TemperatureUnit>
    val mapTraffic: StateFlow<Boolean>
    val speedometerInMap: StateFlow<Boolean>
    val hideSpeedValue: StateFlow<Boolean>
    val coordinateFormat11: StateFlow<Color>
    val sportSpeedometerColor: StateFlow<Color>
    val evSpeedometerColor: StateFlow<Color>
    val fullScreenMode: StateFlow<Boolean>
    val autoHideMenuInMapMode: StateFlow<Boolean>
    val overlaySpeedEnabled: StateFlow<Boolean>
    val overlaySpeedColor: StateFlow<Color>
    val overlaySpeedAlpha: StateFlow<Int>
    val overlaySpeedSize: StateFlow<Int>
    val hideSpeedValueWhenInMapMode: StateFlow<Boolean>
    val hideTrackInfoWhenInMapMode: StateFlow<Boolean>
    val hideCompassWhenInMapMode: StateFlow<Boolean>
    val hideTimeInMapMode: StateFlow<Boolean>
    val useSystemGps: StateFlow<Boolean>
    val autoStartSetting: StateFlow<Boolean>
    val smoothingFactor: StateFlow<Float>
    val lineWidthSetting: StateFlow<Float>
    // The dashboard's layout (DashboardKt.kt): no setting stores it, so portrait with the left
    // and right panels until one does.
    val isLandscape = MutableStateFlow(false)
    /**
     * Both panels are plain in-memory MutableStateFlows, so anything holding the view model can
     * set them directly. A new view model instance starts again from LEFT and RIGHT, unlike the
     * DataStore-backed flows.
     */
    val leftPanel = MutableStateFlow(SpeedometerLayoutType.LEFT)
    val rightPanel = MutableStateFlow(SpeedometerLayoutType.RIGHT)
    // The speedometer page's previews read these; no setting stores them and the previews leave
    // their readouts out.
    val showAccuracySetting = MutableStateFlow(true)
    /**
     * Held only in memory, so each new instance starts again at true.
     */
    val showLabelsSetting = MutableStateFlow(true)
    // The record page (app/util/compose/BaseDecoder.kt): the accuracy a fix needs to be recorded
    // (TrackRecorder's default) and the start-with-app switch, as their callers name them.
    val intervalSetting = userDefaults.dataStore.data.map { it[SettingsRepository.recordAccuracy] ?: 30.0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 30.0)
    /**
     * Same shape as intervalSetting: a missing recordStartWithApp key and the initial value both
     * give false, so the switch reads off until a true is stored.
     */
    val showBearingSetting = userDefaults.dataStore.data.map { it[SettingsRepository.recordStartWithApp] ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * stateIn with SharingStarted.Eagerly starts collecting at once in viewModelScope and keeps
     * the latest value. The third argument is what value holds before the first emission, so a UI
     * reading speedUnit.value right away gets SpeedUnit.KMH even if the stored unit differs.
     */
    init {
        // Selector numbers are per helper: RxStream and FlowMapper reuse each other's numbers
        // (RxStream 6 here, FlowMapper 6 for fullScreenMode), so a number means nothing without
        // its helper. In this block FlowMapper takes every selector from 0 to 28 once, and
        // RxStream takes 0 to 15 apart from 8 and 10.
        this.speedUnit = RxStream(userDefaults.dataStore.data, 6).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            SpeedUnit.KMH
        )
        this.rangeOption = RxStream(userDefaults.dataStore.data, 5).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            AngleRange.RANGE_0_180
        )
        this.distanceUnit = FlowMapper(userDefaults.dataStore.data, 4).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ActivityDetector.KILOMETER
        )
        this.lengthUnit = FlowMapper(userDefaults.dataStore.data, 1).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            AltitudeUnit.METER
        )
        this.activityType = FlowMapper(userDefaults.dataStore.data, 0).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ActivityType.CAR
        )
        this.themeMode = RxStream(userDefaults.dataStore.data, 14).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ThemeMode.SYSTEM
        )
        this.displayMode = RxStream(userDefaults.dataStore.data, 2).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            DisplayMode.UNSPECIFIED
        )
        this.language = FlowMapper(userDefaults.dataStore.data, 19).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            AppLanguage.DEFAULT
        )
        this.isShowAltitude = FlowMapper(userDefaults.dataStore.data, 14).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.isShowCompass = FlowMapper(userDefaults.dataStore.data, 15).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.isShowWeather = FlowMapper(userDefaults.dataStore.data, 17).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.isShowSpeedLimitWarning = FlowMapper(userDefaults.dataStore.data, 16).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.keepScreenOn = FlowMapper(userDefaults.dataStore.data, 18).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.speedLimitValue = RxStream(userDefaults.dataStore.data, 0).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            30.0
        )
        this.minDistanceThreshold = FlowMapper(userDefaults.dataStore.data, 23).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            10.0
        )
        this.colorScheme4 = RxStream(userDefaults.dataStore.data, 1).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.coordinateFormat = FlowMapper(userDefaults.dataStore.data, 3).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            CoordinateFormat.DMS
        )
        this.mapType = FlowMapper(userDefaults.dataStore.data, 22).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            MapType.NORMAL
        )
        this.mapManufacture = FlowMapper(userDefaults.dataStore.data, 20).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            MapFactory.GOOGLE
        )
        this.speedLimitType = RxStream(userDefaults.dataStore.data, 3).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ColorScheme.DEFAULT
        )
        this.gaugeFraction = RxStream(userDefaults.dataStore.data, 4).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            80.0
        )
        this.speedometerType = RxStream(userDefaults.dataStore.data, 11).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            LocationSource.GPS_TRACKER
        )
        this.temperatureUnit = RxStream(userDefaults.dataStore.data, 13).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            TemperatureUnit.CELSIUS
        )
        this.mapTraffic = FlowMapper(userDefaults.dataStore.data, 21).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.speedometerInMap = RxStream(userDefaults.dataStore.data, 7).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.hideSpeedValue = RxStream(userDefaults.dataStore.data, 9).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        // prefs and scope2 are the same preferences flow and viewModelScope that the other calls
        // use, only held in locals.
        val prefs = userDefaults.dataStore.data
        val scope2 = viewModelScope
        // The other three colour flows start from a fixed Color, but coordinateFormat11 starts
        // from this entry, read once while the view model is built.
        val initVal = userDefaults.colorOptions.first()
        // FlowWrapper receives both the preferences flow and the repository. SwitchSuspendAdapter's
        // selector (0 to 3) differs for each of the four flows that use it.
        this.coordinateFormat11 = SwitchSuspendAdapter(FlowWrapper(0, prefs, userDefaults), 0).stateIn(
            scope2,
            SharingStarted.Eagerly,
            initVal
        )
        // The helper wrapped by SwitchSuspendAdapter differs per flow: RxStream 12 here,
        // FlowWrapper above, and FlowMapper 5 and FlowMapper 25 below.
        this.sportSpeedometerColor = SwitchSuspendAdapter(RxStream(userDefaults.dataStore.data, 12), 1).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Color(0xFF84DBFF)
        )
        // Color.Cyan is the starting value for both evSpeedometerColor and overlaySpeedColor,
        // while sportSpeedometerColor starts from its own fixed colour.
        this.evSpeedometerColor = SwitchSuspendAdapter(FlowMapper(userDefaults.dataStore.data, 5), 2).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Color.Cyan
        )
        this.fullScreenMode = FlowMapper(userDefaults.dataStore.data, 6).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        this.autoHideMenuInMapMode = FlowMapper(userDefaults.dataStore.data, 2).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        this.overlaySpeedEnabled = FlowMapper(userDefaults.dataStore.data, 26).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        this.overlaySpeedColor = SwitchSuspendAdapter(FlowMapper(userDefaults.dataStore.data, 25), 3).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Color.Cyan
        )
        this.overlaySpeedAlpha = FlowMapper(userDefaults.dataStore.data, 24).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            204
        )
        // This is the only read flow here not built from dataStore.data; it comes from the
        // repository's levelFlow and starts at 100.
        this.overlaySpeedSize = userDefaults.levelFlow().stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            100
        )
        // These two flows are started but their state is not kept.
        FlowMapper(userDefaults.dataStore.data, 27).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0
        )
        FlowMapper(userDefaults.dataStore.data, 28).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0
        )
        this.hideSpeedValueWhenInMapMode = FlowMapper(userDefaults.dataStore.data, 10).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        this.hideTrackInfoWhenInMapMode = FlowMapper(userDefaults.dataStore.data, 12).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.hideCompassWhenInMapMode = FlowMapper(userDefaults.dataStore.data, 9).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.hideTimeInMapMode = FlowMapper(userDefaults.dataStore.data, 11).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.useSystemGps = RxStream(userDefaults.dataStore.data, 15).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )
        this.autoStartSetting = FlowMapper(userDefaults.dataStore.data, 13).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )
        this.smoothingFactor = FlowMapper(userDefaults.dataStore.data, 7).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0.8f
        )
        // Starts at 0.0f, so until the preferences emit, anything sized from this value gets zero.
        this.lineWidthSetting = FlowMapper(userDefaults.dataStore.data, 8).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            0.0f
        )
    }

    /**
     * launch returns at once and the write finishes later, so speedLimitValue still holds the old
     * value right after this call. The Float is handed to FloatRefreshJob with selector 1
     * unconverted.
     */
    fun setSpeedLimit(limit: Float) {
        viewModelScope.launch(block = FloatRefreshJob(this, limit, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * A null source is passed straight into the job with selector 10; this method does not reject
     * it.
     */
    fun selectLocationSource(newModel: LocationSource?) {
        viewModelScope.launch(block = ViewModelCoroutineBlock(this, newModel, null, 10))
    }

    /**
     * ViewModelCoroutineBlock serves several setters, told apart by its fourth argument: 4 here, 5
     * for setMapType, 9 for setRange, 7 for setSpeedLimitStyle, 10 for selectLocationSource and 0
     * for dispatch.
     */
    fun setManufacturer(newManufacture: MapFactory) {
        viewModelScope.launch(block = ViewModelCoroutineBlock(this, newManufacture, null, 4))
    }

    fun setMapType(newType: MapType) {
        viewModelScope.launch(block = ViewModelCoroutineBlock(this, newType, null, 5))
    }

    /**
     * Arity 2 takes DoubleSetterLambda's else branch, which edits the DataStore with
     * DoubleEditLambda(value, null, 2) instead of calling a repository store method.
     */
    fun setThreshold(newValue: Double) {
        viewModelScope.launch(block = DoubleSetterLambda(this, newValue, 2))
    }

    // The record accuracy slider (AccuracySettings.accuracyIndicator), as SettingsChangeHandler 12.
    fun setAccuracy(value: Float) { viewModelScope.launch(block = DoubleSetterLambda(this, value.roundToInt().toDouble(), 1)) }

    /**
     * The Long is passed on unchanged with variant 2. No range check is made here, so zero or
     * negative intervals reach the job as given.
     */
    fun setInterval(newInterval: Long) {
        viewModelScope.launch(block = TimedRefreshJob(this, newInterval, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    fun setRange(newRange: AngleRange) {
        viewModelScope.launch(block = ViewModelCoroutineBlock(this, newRange, null, 9))
    }

    // The speedometer page's switches (app/dropdown/SettingsScreens.kt): each writes its boolean
    // key through SuspendLambda's stage (StageSuspendLambda, SettingsRepository.BOOLEAN_KEY_n).
    fun setShowAltitude(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 0)) }

    /**
     * Each switch uses its own SuspendLambda stage number. In this class they are 0, 1, 2, 5, 7,
     * 8, 9, 10 to 14 and 16, so stages 3, 4, 6 and 15 are not started from here.
     */
    fun setShowHeading(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 1)) }

    fun setShowWeather(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 2)) }

    fun setMapModeCombined(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 5)) }

    fun setFullScreenMode(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 7)) }

    fun setAutoHideMenu(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 9)) }

    fun setHideSpeedValue(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 10)) }

    fun setHideTripInfo(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 11)) }

    fun setHideCompass(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 12)) }

    fun setHideTime(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 13)) }

    fun setSpeedLimitWarning(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 14)) }

    fun setLeftHandDrive(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 16)) }

    // The floating window's switch (the exit dialog) and its page's size and opacity sliders and
    // colour (FlowUpdateContinuation 1 and 0 and StateMachineLambda 2 write them).
    fun setOverlaySpeedEnabled(enabled: Boolean) { viewModelScope.launch(block = SuspendLambda(this, enabled, 8)) }

    /**
     * Size goes through FlowUpdateContinuation arity 1, which edits with StateMachineLambda stage
     * 5; alpha on the next setter uses arity 0, which edits with stage 1.
     */
    fun updateOverlaySpeedSize(size: Int) { viewModelScope.launch(block = FlowUpdateContinuation(this, size, 1)) }

    fun updateOverlaySpeedAlpha(alpha: Int) { viewModelScope.launch(block = FlowUpdateContinuation(this, alpha, 0)) }

    /**
     * The colour is taken as a plain Int and edited in directly inside the launch, with no wrapper
     * job.
     */
    fun setOverlayColor(argb: Int) { viewModelScope.launch { userDefaults.dataStore.edit(StateMachineLambda(argb, null, 2)) } }

    // The speedometer page's colour picker: the colour of the given type, through TimedRefreshJob's
    // colour writes (3 sport, 0 EV, 2 the other types, as setInterval).
    fun setSpeedometerColor(type: LocationSource, color: Color) {
        // For example, LocationSource.GPS_TRACKER, the default speedometerType, falls to else and
        // uses variant 2.
        val variant = when (type) {
            LocationSource.SPORT_SPEEDOMETER -> 3
            LocationSource.EV_SPEEDOMETER -> 0
            else -> 2
        }
        // color.value is Compose's packed ULong, and toLong() keeps all 64 bits. The job therefore
        // gets the whole packed colour, not an Int like setOverlayColor takes.
        viewModelScope.launch(block = TimedRefreshJob(this, color.value.toLong(), null, variant) as suspend CoroutineScope.() -> Unit)
    }

    fun setSpeedLimitStyle(style: ColorScheme) { viewModelScope.launch(block = ViewModelCoroutineBlock(this, style, null, 7)) }

    // The segmented choices (app/ui/segmented/SegmentedButtonContent.kt) hand in the chosen entry:
    // a speed unit also sets the distance and altitude units (SettingsRepository.saveSpeedUnit),
    // any other enum is stored by its type.
    fun dispatch(value: Enum<*>) {
        // The SpeedUnit test must come first because the else branch accepts every enum, SpeedUnit
        // included. For example, SpeedUnit.KMH goes to saveSpeedUnit, while ThemeMode.SYSTEM goes
        // to ViewModelCoroutineBlock with selector 0.
        if (value is SpeedUnit) viewModelScope.launch { userDefaults.saveSpeedUnit(value) }
        else viewModelScope.launch(block = ViewModelCoroutineBlock(this, value, null, 0))
    }

    // The dashboard's taps on the battery and on the gauge: nothing in the tree says what they open.
    fun onBatteryClick() {}

    fun onSpeedometerClick() {}
}
