/*
 * Draws the stats row's pieces from values and labels that arrive already formatted as strings.
 * SpeedText stacks a bold speed over its unit, with both text sizes taken as shares of one height.
 * SpeedometerStats builds a column of up to three rows: elapsed time, distance and altitude. The
 * two functions share no state.
 */
package app.speedometer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// The parts of the stats row (app/support/TrackerComposables.kt's StatsRow), written from its calls.

/** The rounded [speed], bold and [size] high, over its [unitLabel]. */
@Composable
fun SpeedText(size: Dp, speed: Int, unitLabel: String) {
    // With a size of 100.dp, the value is 55.dp and the label is 18.dp. Dp.toSp divides by the
    // font scale, so the user's font size setting does not change the share of the height each one
    // takes.
    val valueSize = with(LocalDensity.current) { (size * 0.55f).toSp() }
    val labelSize = with(LocalDensity.current) { (size * 0.18f).toSp() }
    Column(Modifier.height(size), Arrangement.Center, Alignment.CenterHorizontally) {
        // The line height equals the font size, so each line is no taller than its glyphs and both
        // lines fit inside the column's height.
        Text(speed.toString(), style = TextStyle(fontSize = valueSize, lineHeight = valueSize, fontWeight = FontWeight.Bold))
        Text(unitLabel, style = TextStyle(fontSize = labelSize, lineHeight = labelSize))
    }
}

/**
 * The elapsed time beside the activity's icon and the distance (while [showDetails]), then the
 * altitude, each value in [fontFamily] at [valueFontSize] with its unit at [labelFontSize].
 */
@Composable
fun SpeedometerStats(
    showDetails: Boolean,
    contentSize: Dp,
    iconSize: Dp,
    elapsedText: String,
    valueFontSize: TextUnit,
    fontFamily: FontFamily,
    activityIconRes: Int,
    distanceText: String,
    distanceUnitLabel: String,
    labelFontSize: TextUnit,
    altitudeText: String,
    altitudeUnitLabel: String,
) {
    val value = TextStyle(fontSize = valueFontSize, lineHeight = valueFontSize, fontFamily = fontFamily, color = MaterialTheme.colorScheme.onBackground)
    val label = TextStyle(fontSize = labelFontSize, lineHeight = labelFontSize, color = MaterialTheme.colorScheme.onBackground)
    // SpaceEvenly spreads the rows over contentSize. When showDetails is false, only the altitude
    // row is drawn, with equal space above and below it.
    Column(Modifier.height(contentSize), Arrangement.SpaceEvenly) {
        if (showDetails) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null content description keeps accessibility services from reading the icon.
                Icon(painterResource(activityIconRes), null, Modifier.size(iconSize))
                Text(elapsedText, style = value)
            }
            // Bottom alignment lines up the lower edges of the larger value and its smaller unit.
            Row(verticalAlignment = Alignment.Bottom) {
                Text(distanceText, style = value)
                // The leading space separates the unit from the value.
                Text(" $distanceUnitLabel", style = label)
            }
        }
        Row(verticalAlignment = Alignment.Bottom) {
            Text(altitudeText, style = value)
            Text(" $altitudeUnitLabel", style = label)
        }
    }
}
