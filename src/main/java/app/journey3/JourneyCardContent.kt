/*
 * Builds card bodies as ColumnScope lambdas that a card composable runs as its content.
 * journeyCardContent lays a faint, tinted activity icon behind a column holding a title row, a
 * distance row and a row with an icon and the action section. onButtonClick is wired to the title
 * row's icon button and onActionClick to the action section. speedPerformanceCardContent puts the
 * same kind of backdrop behind a centered title and two labeled speed values that share one unit
 * string. Neither function holds state; each lambda shows only the values passed in.
 */
package app.journey3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.activity.ActivityDetector
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType

// The body's parts are the list's own composables of JourneyComposablesKt.kt, which this file called
// JourneyStats (JourneyDistanceRow), ActionButton (ActionSection) and SpeedStat (LabeledValue).

fun journeyCardContent(
    summary: JourneySummary,
    activityDetector: ActivityDetector,
    onButtonClick: () -> Unit,
    onActionClick: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        // Faint activity icon behind the card content
        Image(
            painter = painterResource(summary.activityType.iconRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 56.dp)
                .align(Alignment.CenterEnd)
                .alpha(0.03f),
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )

        // The Box's IntrinsicSize.Min height is the children's minimum intrinsic height, so
        // fillMaxHeight on the backdrop icon stretches it to this column's height.
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title whatever width the icon button leaves, and a long
                // title is cut to one line with an ellipsis instead of pushing the button off the
                // card.
                Text(
                    text = summary.title,
                    modifier = Modifier.weight(1.0f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )

                // Tapping the activity icon calls onButtonClick; the icon itself has no content
                // description.
                IconButton(onClick = onButtonClick) {
                    Icon(
                        painter = painterResource(summary.activityType.iconRes),
                        contentDescription = null
                    )
                }
            }

            // The distance row gets the activity detector together with the summary.
            JourneyDistanceRow(summary, activityDetector)

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(summary.activityType.iconRes),
                    contentDescription = "Duration"
                )

                // ActionSection receives only onActionClick, making it the card's second entry
                // point besides onButtonClick.
                ActionSection(onActionClick)
            }
        }
    }
}

/**
 * The caller supplies max and average speed as ready-made strings plus one unit label used for
 * both; nothing here formats or converts them.
 */
fun speedPerformanceCardContent(
    type: ActivityType,
    unit: String,
    maxSpeed: String,
    avgSpeed: String,
): @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        // Faint activity icon behind the card content
        Image(
            painter = painterResource(type.iconRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .alpha(0.03f)
                .padding(end = 8.dp),
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )

        // spacedBy(16.dp) puts a fixed gap between the title and the value row.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // fillMaxWidth lets TextAlign.Center center the title across the whole card instead of
            // within the text's own width.
            Text(
                text = stringResource(R.string.speed_performance),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )

            // The two values sit side by side 32.dp apart and aligned at their tops.
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.Top
            ) {
                LabeledValue(stringResource(R.string.max_speed), unit, maxSpeed)

                LabeledValue(stringResource(R.string.avg_speed), unit, avgSpeed)
            }
        }
    }
}
