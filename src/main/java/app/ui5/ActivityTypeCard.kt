// Split off from app/ui5/ComposeHelpers.kt (an R8 merge that stays out of the build): the activity type
// card, the settings' category page (NavigationAction 8). The type chosen is the one a saved journey
// gets (TrackingToggleAction); its row helpers are pointed at the settings rows.
package app.ui5

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.ui.segmented.SegmentedButtonContent
import app.ui.settings.divider
import app.ui.settings.iconTextItem
import app.ui.settings.settingsItemPadding
import luo.gpstracker.defaults.types.ActivityType

/**
 * Shows the stored activity type's icon and name as a heading, then a divider and a segmented row
 * for picking another type. The bottom padding sits outside the scroll and the background, so it
 * spaces the card from whatever follows. settingsItemPadding pads the content inside the coloured
 * shape.
 */
@Composable
fun ActivityTypeCard(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // The flow's value is cast to ActivityType below, so the flow must hold one, or the cast
    // throws.
    val activityTypeState = viewModel.activityType.collectAsState()
    val spacing = 8.dp
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = spacing)
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.surfaceContainerHigh, MaterialTheme.shapes.medium)
            .padding(settingsItemPadding())
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The heading is display only, since its click handler and trailing content are empty.
            // It recomposes with the state, so a newly stored type changes both its icon and its
            // title.
            iconTextItem(
                icon = (activityTypeState.value as ActivityType).iconRes,
                iconTint = MaterialTheme.colorScheme.primary,
                horizontalPadding = 0.dp,
                backgroundColor = Color.Transparent,
                title = stringResource((activityTypeState.value as ActivityType).displayNameRes),
                titleStyle = MaterialTheme.typography.titleLarge,
                spacing = spacing,
                onClick = {},
            ) {}
        }
        divider(40.dp)
        // The row fills the card's width inside its padding.
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
            // SegmentedButtonContent kind 0: a tap stores the type (SettingsViewModel.dispatch).
            val selected = remember(activityTypeState.value) { mutableStateOf(activityTypeState.value) }
            // The remembered selection restarts from the stored type whenever that changes, and
            // the button content is rebuilt with it. The content is then called with this row
            // scope and the current composer.
            remember(viewModel, selected) { SegmentedButtonContent(viewModel, selected, 0) }(this, currentComposer, 0)
        }
    }
}
