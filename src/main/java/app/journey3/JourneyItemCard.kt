package app.journey3

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.ActivityDetector
import luo.gpstracker.db.entity.JourneySummary

// A journey of the other list version (journeyListItems calls it): a line that runs on to the day's
// next journey when one follows, beside a card that a tap opens; the card's body is
// journeyCardContent, handed the other two callbacks in their order.
@Composable
fun JourneyItemCard(
    modifier: Modifier?,
    summary: JourneySummary,
    continuesDay: Boolean,
    distanceUnit: ActivityDetector,
    onClick: () -> Unit,
    onButtonClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    Row((modifier ?: Modifier).height(IntrinsicSize.Min)) {
        VerticalDivider(
            Modifier.padding(horizontal = 8.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outline.copy(alpha = if (continuesDay) 0.35f else 0f)
        )
        Card(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            content = journeyCardContent(summary, distanceUnit, onButtonClick, onActionClick)
        )
    }
}
