/*
 * Builds the content lambda for an AnimatedVisibility block: a horizontal row of up to two
 * rounded, 80%-opaque cards of height cardHeight, spaced 8 dp apart and vertically centered. When
 * showDetails is true, the row starts with a card holding two columns split by a thin divider: the
 * elapsed duration with a timer icon, and the activity type with its icon, title and subtitle. The
 * altitude card is always shown and comes last, so toggling showDetails only adds or removes the
 * first card. Sizes, fonts and strings come from the caller, and colors come from the theme.
 */
package app.compose3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import luo.gpstracker.R
import app.theme.ActivityColor
import app.theme.DurationColor

/**
 * Content of an AnimatedVisibility block: an optional card with duration and activity type,
 * followed by a card with the altitude values.
 */
fun ActivityRowContent(
    showDetails: Boolean,
    cardHeight: Dp,
    iconSize: Dp,
    durationText: String,
    fontSize: TextUnit,
    fontFamily: FontFamily,
    iconResId: Int,
    title: String,
    subtitle: String,
    smallFontSize: TextUnit,
    altitudeLabel: String,
    altitudeValue: String,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When false, nothing is emitted here and the altitude card alone sits at the start of the
        // row.
        if (showDetails) {
            // Height and background sit on this inner Row rather than on its columns, so both
            // columns and the divider share one rounded background exactly cardHeight tall.
            Row(
                modifier = Modifier
                    .height(cardHeight)
                    .background(
                        color = MaterialTheme.colorScheme.background.copy(alpha = 0.8f),
                        shape = MaterialTheme.shapes.medium,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icon and text are both tinted DurationColor, so the duration column
                    // reads as one colored unit, distinct from the activity column in
                    // ActivityColor.
                    Icon(
                        painter = painterResource(R.drawable.ic_timer_24px),
                        contentDescription = "duration",
                        modifier = Modifier.size(iconSize),
                        tint = DurationColor,
                    )
                    Text(
                        text = durationText,
                        color = DurationColor,
                        fontSize = fontSize,
                        fontFamily = fontFamily,
                    )
                }

                // Matching cardHeight makes the 0.5 dp line span the full card between the two
                // padded columns.
                VerticalDivider(
                    modifier = Modifier.height(cardHeight),
                    thickness = 0.5.dp,
                )

                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(iconResId),
                        contentDescription = "Activity Type Icon",
                        modifier = Modifier.size(iconSize),
                        tint = ActivityColor,
                    )
                    // A lineHeight equal to fontSize removes extra leading, so the icon, title and
                    // subtitle stack tightly inside the fixed cardHeight; the duration text above
                    // keeps the default line height.
                    Text(
                        text = title,
                        color = ActivityColor,
                        fontSize = fontSize,
                        fontFamily = fontFamily,
                        lineHeight = fontSize,
                    )
                    Text(
                        text = subtitle,
                        color = ActivityColor,
                        fontSize = smallFontSize,
                        fontFamily = fontFamily,
                        lineHeight = smallFontSize,
                    )
                }
            }
        }

        // Padding comes after background here, so the 16 dp sits inside the rounded shape; in the
        // detail card, the same padding is applied to each inner column instead.
        Column(
            modifier = Modifier
                .height(cardHeight)
                .background(
                    color = MaterialTheme.colorScheme.background.copy(alpha = 0.8f),
                    shape = MaterialTheme.shapes.medium,
                )
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks this icon as decorative. With no tint, it uses the
            // ambient content color, as do the two texts below, which set no color.
            Icon(
                painter = painterResource(R.drawable.ic_mountain_2_fill),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
            Text(
                text = altitudeLabel,
                fontSize = fontSize,
                fontFamily = fontFamily,
                lineHeight = fontSize,
            )
            Text(
                text = altitudeValue,
                fontSize = smallFontSize,
                fontFamily = fontFamily,
                lineHeight = smallFontSize,
            )
        }
    }
}
