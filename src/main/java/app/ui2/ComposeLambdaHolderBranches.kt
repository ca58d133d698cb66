// Kinds of ComposeLambdaHolder split out of ComposeLambdaHolder.kt: they wait (build/left-out.txt
// group 4) for the sign-in, weather, journey and map screens they call.
package app.ui2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.journey3.JourneyComposablesKt
import app.editor.MapContentKt
import app.signin.SignInUi
import app.activity.TemperatureUnit
import app.forecast.compose.WeatherUi
import kotlin.coroutines.CoroutineContext
import luo.gpstracker.R
import luo.gpstracker.weather.forecast.ForecastDay

/**
 * Picks a branch by caseIndex and reads p1 and p2 as that branch needs. The drawing branches take
 * a Composer and an Int of changed flags and return Unit, while 12, 20 and else cast p2 to a
 * holder and return a list or map built from it. A p1 or p2 of the wrong type throws
 * ClassCastException only when its branch runs.
 */
internal fun ComposeLambdaHolder.otherKinds(p1: Any?, p2: Any?): Any? {
    when (caseIndex) {
            6 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The first argument is the lowest bit of the flags, and the second is false only
                // when the low two bits equal 2. Flags 6 (binary 110) give 0 and false, and flags
                // 1 give 1 and true.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Draws the fit-screen drawable at 24 dp with "Fit Screen" as its description.
                    v0.t2_2.c(
                        painterResource(R.drawable.ic_fit_screen_24px, 0, composer),
                        "Fit Screen", Modifier.size(24.dp), 0L, composer, 432, 8
                    )
                } else {
                    // When the check fails, skipToGroupEnd keeps the group's earlier output
                    // instead of drawing the icon again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same body as case 6, so indices 6 and 7 both draw the same fit-screen icon.
            7 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    v0.t2_2.c(
                        painterResource(R.drawable.ic_fit_screen_24px, 0, composer),
                        "Fit Screen", Modifier.size(24.dp), 0L, composer, 432, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Passes null in both object slots and fixes the unit to Celsius.
                    WeatherUi.CurrentWeather(null, TemperatureUnit.CELSIUS, null, composer, 48, 5)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Apart from the time, every argument is a constant, so only the timestamp varies
                // between runs.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The timestamp is read again on every composition, so each run shows the
                    // current time.
                    WeatherUi.DayForecastRow(
                        Modifier,
                        System.currentTimeMillis(),
                        30.0, 15.0, TemperatureUnit.CELSIUS, 90,
                        "https://maps.gstatic.com/weather/v1/sunny.svg",
                        null, composer, 1797510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                // This branch reads no p2 and has no skip check, so PrecipitationIndicator is
                // called every time the branch runs.
                val composer = p1 as Composer
                // Passes updateChangedFlags(1) as flags, not the incoming p2.
                WeatherUi.PrecipitationIndicator(updateChangedFlags(1), composer)
                return Unit
            }
            12 -> {
                val pair = p2 as d0.u_2
                // Returns a two-element list read from pair.e.b and pair.e.c.
                val pairValues = arrayOfNulls<Int>(2)
                // Each field must hold a b1.r1_2, or the cast throws ClassCastException. h() is
                // called once per field with b first, so the list holds b's value and then c's.
                pairValues[0] = (pair.e.b as b1.r1_2).h()
                pairValues[1] = (pair.e.c as b1.r1_2).h()
                // The spread copies the array into a new list, so later writes to pairValues would
                // not reach it.
                return listOf(*pairValues)
            }
            13 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Draws the ic_google_drive drawable with null as the modifier, unlike the 24
                    // dp size used by cases 6 and 7.
                    v0.t2_2.c(
                        painterResource(R.drawable.ic_google_drive, 0, composer),
                        "Google Drive Logo", null, Color.m, composer, 3120, 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = p1 as Composer
                // Like branch 10, this one neither reads p2 nor checks for skipping before calling
                // SignInScreen.
                SignInUi.SignInScreen(updateChangedFlags(1), composer)
                return Unit
            }
            15 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The flags passed on are 0 and are not derived from p2.
                    JourneyComposablesKt.JourneyScreen(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val mapHolder = p2 as e0.m0_2
                // p2 must be an e0.m0_2. c() is called once, and its map is returned unchanged
                // when it is not empty, so the result is either null or a non-empty map.
                val map = mapHolder.c()
                // An empty map is returned as null.
                return if (map.isEmpty()) null else map
            }
            21 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Shows the backup and restore string resource; every other argument is null,
                    // zero or false, apart from the trailing flag values.
                    v0.k8_2.b(
                        stringResource(R.string.google_drive_backup_restore, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Passes null for all five object arguments and 0 as the flags.
                    MapContentKt.MapContent(null, null, null, null, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = p1 as Composer
                // Like branches 10 and 14, this one runs no skip check and does not read p2.
                MapContentKt.MapContentScreen(updateChangedFlags(1), composer)
                return Unit
            }
            else -> {
                // Every index not matched above, including negatives and those above 28, lands
                // here and requires p2 to be i0.h1_2, else the cast throws ClassCastException.
                val scopeHolder = p2 as i0.h1_2
                // The second entry is true only for vertical orientation.
                return listOf(scopeHolder.a.h(), scopeHolder.f.getValue() == Orientation.Vertical)
            }
        }
}
