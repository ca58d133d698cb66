@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

// ContentLambda's kind 6, split off so it could join the build (ContentLambda.kt stays out of it):
// a range option row of the speedometer page's range menu, in its compiled form with its names
// pointed at the real Compose API. Its option is the AngleRange entry, labelled by its maximum.
package app.coroutine4

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import app.activity.AngleRange
import luo.gpstracker.R

@Suppress("UNCHECKED_CAST")
fun rangeOptionRow(option: AngleRange, selected: State<*>, composer: Composer, changed: Int) {
                // Only bits 0 and 1 of changed are used. The body runs only when shouldExecute
                // returns true, otherwise the group is skipped.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    (@Composable {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The check mark is only visible for the selected option
                            Icon(painterResource(R.drawable.ic_check_24px), "Selected",
                                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = if (option === selected.value) 1.0f else 0.0f))
                            Text(option.max.toString())
                        }
                    } as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
}
