package app.historydetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.journey3.ValueWithUnit

// Rows of the journey detail (HistoryDetailContent), written from their calls there and in
// TrackInfoCard.

/** A large value with its unit after it: HistoryDetailContent passes the distance and its unit. */
@Composable
fun DateTimeRow(date: String, time: String) {
    ValueWithUnit(labelUnit = date, labelStyle = MaterialTheme.typography.titleMedium, value = time, valueStyle = MaterialTheme.typography.displaySmall)
}

/** An icon, a label at the start and the value at the end of one row; [onClick] makes it a button. */
@Composable
fun InfoRow(icon: Int, title: String, value: String, contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp), onClick: (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(contentPadding).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null)
        // The title keeps its width; a long value wraps in the rest of the row.
        Text(title, style = MaterialTheme.typography.bodyMedium)
        Text(value, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.End)
    }
}
