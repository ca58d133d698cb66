/*
 * Routes one two-argument invoke() through nine rendering branches chosen by kind, so a single
 * class can stand in for many different screen lambdas. Each constructor fixes kind and stores its
 * arguments in the five untyped slots, primary through quinary. Later, invoke() casts the slots
 * back to the types its branch expects and forwards them to a screen function, with p1 cast to v_2
 * in most branches. Which slot holds which argument varies by constructor, so each constructor and
 * its branch must agree on the layout or the casts throw ClassCastException. Kinds 5 and 7 have no
 * typed constructor and are built only through the generic one.
 */
package app.forecast.compose

import android.content.Context
import android.content.Intent
import app.state.j3_2
import app.state.v_2
import app.billing.BillingViewModel
import com.google.android.gms.maps.model.LatLng
import app.ui2.ScreenLambda
import display.DisplaySettings
import app.types.b0_2
import app.journey4.JourneyViewModel
import journeyui.JourneyScreens
import kf.g_2
import luo.gpstracker.R
import main.MainScreens
import map.MapScreens
import mapstate.MapActions
import mapstate.MapSheetState
import app.map2.MapState
import n1.s_2
import network.NetworkState
import app.map2.u_2
import pd.t1_2
import settings.SettingsViewModel
import app.layout.params.SpeedometerLayoutType
import speedometer.SpeedometerState
import speedometerui.SpeedometerUi
import app.theme.ColorPalette
import topbar.TopBarUi
import tracking.TrackingViewModel
import functions.a_2
import functions.c_2
import functions.e_2
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.coroutine4.f2_2
import app.coroutine4.w_2
import app.coroutine4.x8_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import w.e1_2
import weather.WeatherCache

// Shared two-argument lambda; kind selects which content invoke() renders.
class RouteScreenLambda : e_2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke(): 0 weather panel, 1 map screen, 2 map sheet, 3 journey
     * screen, 4 speedometer, 5 legend entries, 6 main screen, 7 the w_2.b call, and any other
     * value, including 8, the top bar.
     */
    @JvmField val kind: Int
    /**
     * The meaning of a slot depends on kind, not on its name; primary is an Intent for kind 6, a
     * MapState for kind 2 and a String for kind 8.
     */
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val quaternary: Any?
    @JvmField val quinary: Any?

    constructor(
        intent: Intent,
        journeyViewModel: JourneyViewModel,
        billingViewModel: BillingViewModel,
        trackingViewModel: TrackingViewModel,
        settingsViewModel: SettingsViewModel,
        changed: Int,
    ) {
        // Assignment order differs from parameter order: settingsViewModel lands in quaternary and
        // trackingViewModel in quinary, which is exactly where branch 6 reads them back.
        kind = 6
        primary = intent
        secondary = journeyViewModel
        tertiary = billingViewModel
        quinary = trackingViewModel
        quaternary = settingsViewModel
    }

    constructor(
        latLng: LatLng,
        modifier: s_2,
        weatherCache: WeatherCache,
        settingsViewModel: SettingsViewModel,
        networkState: NetworkState,
        changed: Int,
    ) {
        // Here the slots follow parameter order, matching the casts in branch 0.
        kind = 0
        primary = latLng
        secondary = modifier
        tertiary = weatherCache
        quaternary = settingsViewModel
        quinary = networkState
    }

    /**
     * This is the only constructor taking kind as an argument, so kinds 5 and 7 come from here; a
     * kind outside 0 to 7 falls to the top-bar branch, which casts the slots as String, c_2 and
     * a_2.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        quaternary: Any?,
        quinary: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.quinary = quinary
    }

    constructor(
        modifier: s_2,
        settingsViewModel: SettingsViewModel,
        mapState: MapState,
        sheetState: MapSheetState,
        mapActions: MapActions,
        changed: Int,
    ) {
        // mapState goes to primary and modifier to secondary, the layout branch 2 casts back.
        kind = 2
        secondary = modifier
        quaternary = settingsViewModel
        primary = mapState
        tertiary = sheetState
        quinary = mapActions
    }

    constructor(
        modifier: s_2,
        speedometerState: SpeedometerState,
        layoutType: SpeedometerLayoutType,
        displaySettings: DisplaySettings,
        settingsViewModel: SettingsViewModel,
        changed: Int,
    ) {
        // displaySettings sits in quinary and settingsViewModel in quaternary, the reverse of
        // parameter order, as branch 4 expects.
        kind = 4
        secondary = modifier
        primary = speedometerState
        tertiary = layoutType
        quinary = displaySettings
        quaternary = settingsViewModel
    }

    constructor(
        modifier: s_2,
        startLabel: String,
        endLabel: String,
        onClick: c_2<*, *>,
        onAction: a_2<*>,
        changed: Int,
    ) {
        kind = 8
        secondary = modifier
        primary = startLabel
        tertiary = endLabel
        quaternary = onClick
        quinary = onAction
    }

    constructor(
        modifier: s_2,
        onAction: a_2<*>,
        settingsViewModel: SettingsViewModel,
        mapState: MapState,
        mapActions: MapActions,
        changed: Int,
    ) {
        // For kind 1, onAction takes primary and mapState tertiary, unlike kind 2 where mapState
        // is primary.
        kind = 1
        secondary = modifier
        primary = onAction
        quaternary = settingsViewModel
        tertiary = mapState
        quinary = mapActions
    }

    constructor(
        modifier: s_2,
        journeyViewModel: JourneyViewModel,
        scrollState: e1_2,
        cameraState: u_2,
        billingViewModel: BillingViewModel,
    ) {
        // Kind 3 reads p2 in invoke() as its changed value, while kinds 0, 1, 2, 4 and 6 pass
        // b1.c_2.E(1) to their screens instead.
        kind = 3
        secondary = modifier
        primary = journeyViewModel
        tertiary = scrollState
        quaternary = cameraState
        quinary = billingViewModel
    }

    /**
     * p1 is cast to v_2 in every branch but kind 5, where it is a jf.h; p2 is read only by kinds 3
     * and 7, as an Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch returns this same value, whatever it rendered.
        val unit = b0_2.a
        when (kind) {
            0 -> {
                val latLng = primary as LatLng
                val modifier = secondary as s_2
                val weatherCache = tertiary as WeatherCache
                val settingsViewModel = quaternary as SettingsViewModel
                val networkState = quinary as NetworkState
                val composer = p1 as v_2
                WeatherUi.WeatherPanel(latLng, modifier, weatherCache, settingsViewModel, networkState, composer, b1.c_2.E(1))
                return unit
            }
            1 -> {
                val modifier = secondary as s_2
                val onAction = primary as a_2<*>
                val settingsViewModel = quaternary as SettingsViewModel
                val mapState = tertiary as MapState
                val mapActions = quinary as MapActions
                val composer = p1 as v_2
                MapScreens.MapScreen(modifier, onAction, settingsViewModel, mapState, mapActions, composer, b1.c_2.E(1))
                return unit
            }
            2 -> {
                val modifier = secondary as s_2
                val settingsViewModel = quaternary as SettingsViewModel
                val mapState = primary as MapState
                val sheetState = tertiary as MapSheetState
                val mapActions = quinary as MapActions
                val composer = p1 as v_2
                MapScreens.MapSheetScreen(modifier, settingsViewModel, mapState, sheetState, mapActions, composer, b1.c_2.E(1))
                return unit
            }
            3 -> {
                val modifier = secondary as s_2
                val journeyViewModel = primary as JourneyViewModel
                val scrollState = tertiary as e1_2
                val cameraState = quaternary as u_2
                val billingViewModel = quinary as BillingViewModel
                val composer = p1 as v_2
                val changed = p2 as Int
                // The screen is emitted only when composer.W returns true. W receives the low bit
                // of changed and whether its low two bits differ from 2. For changed = 2 it gets 0
                // and false; for changed = 3 it gets 1 and true. When W returns false,
                // composer.Z() runs in place of the screen.
                if (composer.W(changed and 1, (changed and 3) != 2)) {
                    JourneyScreens.JourneyScreen(modifier, journeyViewModel, scrollState, cameraState, null, billingViewModel, composer, 0)
                } else {
                    composer.Z()
                }
                return unit
            }
            4 -> {
                val modifier = secondary as s_2
                val speedometerState = primary as SpeedometerState
                val layoutType = tertiary as SpeedometerLayoutType
                val displaySettings = quinary as DisplaySettings
                val settingsViewModel = quaternary as SettingsViewModel
                val composer = p1 as v_2
                SpeedometerUi.SpeedometerScreen(modifier, speedometerState, layoutType, displaySettings, settingsViewModel, composer, b1.c_2.E(1))
                return unit
            }
            5 -> {
                // Kind 5 takes the two series, the context for string lookup and both unit enums
                // from the slots.
                val speedLine = primary as g_2
                val context = secondary as Context
                val speedUnit = tertiary as SpeedUnit
                val altitudeLine = quaternary as g_2
                val altitudeUnit = quinary as AltitudeUnit
                val legendScope = p1 as jf.h
                // Legend entries for the speed and altitude series, labelled with their units
                val legendTextStyle = nf.e_2.e
                // The label is the speed string followed by the unit's label in parentheses; with
                // resources resolving to "Speed" and "km/h" it reads Speed(km/h). The altitude
                // entry reuses the same legendTextStyle.
                val speedItem = jf.f_2(
                    t1_2.O(MainScreens.toChartColor(ColorPalette.speedLineColor), legendTextStyle),
                    speedLine,
                    context.getString(R.string.speed) + "(" + context.getString(speedUnit.labelRes) + ")",
                )
                // Both entries go through the one function taken from legendScope.a, the speed
                // entry first and the altitude entry second.
                val addItem = legendScope.a
                addItem.invoke(speedItem)
                addItem.invoke(
                    jf.f_2(
                        t1_2.O(MainScreens.toChartColor(ColorPalette.altitudeLineColor), legendTextStyle),
                        altitudeLine,
                        context.getString(R.string.altitude) + "(" + context.getString(altitudeUnit.labelRes) + ")",
                    ),
                )
                return unit
            }
            6 -> {
                // Slot layout matches the kind 6 constructor, with settingsViewModel in quaternary
                // and trackingViewModel in quinary.
                val intent = primary as Intent
                val journeyViewModel = secondary as JourneyViewModel
                val billingViewModel = tertiary as BillingViewModel
                val trackingViewModel = quinary as TrackingViewModel
                val settingsViewModel = quaternary as SettingsViewModel
                val composer = p1 as v_2
                MainScreens.MainScreen(intent, journeyViewModel, billingViewModel, trackingViewModel, settingsViewModel, composer, b1.c_2.E(1))
                return unit
            }
            7 -> {
                val paddingValues = primary as f2_2
                val title = secondary as String
                val firstState = tertiary as j3_2<*>
                val secondState = quaternary as j3_2<*>
                val thirdState = quinary as j3_2<*>
                val composer = p1 as v_2
                val changed = p2 as Int
                // Same gate as kind 3 with the operands swapped, since 1 and changed equals
                // changed and 1.
                if (composer.W(1 and changed, (changed and 3) != 2)) {
                    val shape = b0.d_2.c(0)
                    val defaultElevation = x8_2.a
                    val colorSchemeLocal = z0_2.a
                    // Colours come from the value composer.k returns for z0_2.a, reading field n
                    // twice and then field o, passed with the constant 52.
                    val colors = x8_2.a(
                        (composer.k(colorSchemeLocal) as y0_2).n,
                        (composer.k(colorSchemeLocal) as y0_2).n,
                        (composer.k(colorSchemeLocal) as y0_2).o,
                        composer,
                        52,
                    )
                    // The content is a ScreenLambda of kind 7 carrying the title and three states,
                    // wrapped by j1.i_2.d under a fixed key; the f2_2 held in primary goes in as
                    // the ninth argument, with shape and colors just before it.
                    w_2.b(
                        j1.i_2.d(-34862592, ScreenLambda(title, firstState, secondState, thirdState, 7), composer),
                        null,
                        null,
                        null,
                        0.0f,
                        0.0f,
                        shape,
                        colors,
                        paddingValues,
                        composer,
                        6,
                    )
                } else {
                    composer.Z()
                }
                return unit
            }
            else -> {
                // This branch handles kind 8 and any kind value the branches above do not match.
                val modifier = secondary as s_2
                val startLabel = primary as String
                val endLabel = tertiary as String
                val onClick = quaternary as c_2<*, *>
                val onAction = quinary as a_2<*>
                val composer = p1 as v_2
                // As in kinds 0, 1, 2, 4 and 6, p2 is ignored and b1.c_2.E(1) is passed as the
                // last argument.
                TopBarUi.TopBar(modifier, startLabel, endLabel, onClick, onAction, composer, b1.c_2.E(1))
                return unit
            }
        }
    }
}
