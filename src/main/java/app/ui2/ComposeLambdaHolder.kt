/*
 * Serves as one callable object behind many small lambdas, picking the body by caseIndex. Composer
 * cases read flags from their Int argument and either run their content, sometimes through
 * composed, or skip to the group end. Integer cases compute a horizontal offset from a width and,
 * in some cases, a layout direction. The rest return a key, pass a Boolean through or combine
 * coroutine contexts. Arguments arrive untyped and each case casts them, so an argument of the
 * wrong type fails with ClassCastException.
 */
package app.ui2

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.CoroutineContext
import luo.gpstracker.weather.forecast.ForecastDay
import androidx.compose.ui.res.stringResource
import luo.gpstracker.R

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

// Runs one of several small two-argument lambdas, chosen by caseIndex.
@OptIn(InternalComposeApi::class)
class ComposeLambdaHolder(val caseIndex: Int) : (Any?, Any?) -> Any? {
    // The first argument is discarded, and only caseIndex selects the body.
    constructor(ignored: Int, caseIndex: Int) : this(caseIndex)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The body can be skipped only when the low two bits equal 2, and the lowest bit
                // goes along as the second argument; these cases emit nothing of their own either
                // way.
                if (!composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (!composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val width = p1 as Int
                val direction = p2 as LayoutDirection
                val sign = if (direction != LayoutDirection.Ltr) -1f else 1f
                // Offset is 0 for Ltr and 2 otherwise, so the result is 0 left to right and the
                // full width right to left; width 100 in Rtl gives round(50 × 2) = 100.
                val offset = 1 + sign * -1f
                return Math.round((width + 0) / 2f * offset)
            }
            3 -> {
                val width = p1 as Int
                val direction = p2 as LayoutDirection
                val sign = if (direction != LayoutDirection.Ltr) -1f else 1f
                // Sign times zero leaves offset at 1 in both directions, so this returns half the
                // width; width 101 gives round(50.5) = 51.
                val offset = 1 + sign * 0f
                return Math.round((width + 0) / 2f * offset)
            }
            4 -> {
                val width = p1 as Int
                // This gives the same half-width result without reading a direction, and the
                // second argument is ignored.
                val offset = 1 + 0f
                return Math.round((width + 0) / 2f * offset)
            }
            5 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // The label comes from a string resource (material3's Text through a composable lambda).
                    composed(composer) { Text(stringResource(R.string.exit_confirm_title)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The track info menu: its share icon and the three export labels.
            16 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // The string "Share" is the icon's content description.
                    composed(composer) { Icon(painterResource(R.drawable.ic_ios_share_24px), "Share") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composed(composer) { Text("Excel (.xlsx)") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composed(composer) { Text("KML (.kml)") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composed(composer) { Text("GPX (.gpx)") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            in 22..23 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (!composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The forecast list's key of a day (index, day).
            11 -> {
                val forecastDay = p2 as ForecastDay
                // Only the day is used, so two days with an equal displayDate share a key.
                return forecastDay.displayDate.hashCode()
            }
            // Case 24 returns the first argument as a Boolean and ignores the second; cases 25 and
            // 26 add the element to the context, where plus replaces any element with the same
            // key.
            24 -> return p1 as Boolean
            in 25..26 -> return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            // Kinds 6 to 10, 12 to 15, 20, 21, 27, 28 and the rest wait in ComposeLambdaHolderBranches.kt.
            else -> TODO("kind $caseIndex waits in ComposeLambdaHolderBranches.kt")
        }
    }
}
