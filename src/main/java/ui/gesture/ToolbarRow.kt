/*
 * Lays out a settings panel as AnimatedVisibility content: a labelled slider limited to 0.6..1, a
 * hinted slider symmetric around zero, and a confirm button. The sliders show the plain floats the
 * caller passes in, while each edit or finish goes to a remembered callback built from the
 * matching MutableFloatState. Every callback also receives sharedState, and each finish action
 * gets handler plus its own slider's extra flag. The button's action gets both sliders' states
 * together with the apply states, so one press can work on the whole panel.
 */
package ui.gesture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.common.FloatStateCallback
import app.flow.SettingsViewModel as SettingsHandler
import app.input.RangeStateCallback
import luo.gpstracker.R

/**
 * Holds one value/state pair per slider plus the apply* states, which only the button's action
 * receives; sharedState goes to every callback built here.
 */
class ToolbarRow(
    private val label: String,
    private val hint: String,
    private val sliderValue: Float,
    private val sliderState: MutableFloatState,
    private val handler: SettingsHandler,
    private val sharedState: MutableState<Boolean>,
    private val sliderExtraState: MutableState<Boolean>,
    private val sliderMax: Float,
    private val offsetValue: Float,
    private val offsetState: MutableFloatState,
    private val offsetExtraState: MutableState<Boolean>,
    private val host: HapticFeedback,
    private val viewModel: SettingsViewModel,
    private val applyState: MutableFloatState,
    private val applyMarker: MutableState<Boolean>,
    private val applyValue: MutableFloatState,
    private val applyExtra: MutableState<Boolean>
) {

    /**
     * scope is not read; the parameter only matches the shape AnimatedVisibility content needs.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Label chip with surfaceVariant at 80% alpha behind 8 dp padding and 8 dp rounded
            // corners; the hint chip below uses the same styling.
            Text(
                text = label,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                    .padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_fiber_manual_record_24px),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
                // Keyed on sliderState alone, so a new sharedState does not rebuild this callback
                // by itself; 12 is passed as given.
                val onSliderChange = remember(sliderState) {
                    FloatStateCallback(12, sharedState, sliderState)
                }
                // Built with kind 0, while the offset slider's finish action uses kind 1; the two
                // differ only in that argument and the states they get.
                val onSliderFinished = remember(handler, sliderState) {
                    ResetAnimationAction(handler, sharedState, sliderExtraState, sliderState, 0)
                }
                // sliderValue is shown within 0.6..1, and onSliderChange receives each new
                // position while dragging.
                Slider(
                    value = sliderValue,
                    onValueChange = onSliderChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 2.dp),
                    valueRange = 0.6f..1f,
                    onValueChangeFinished = onSliderFinished
                )
                Icon(
                    painter = painterResource(R.drawable.ic_circle_24px),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = hint,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                    .padding(8.dp),
                style = MaterialTheme.typography.titleMedium
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_text_select_move_up_24px),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
                // Rebuilt whenever sliderMax changes, so the callback always works with the
                // current bound; for example, 30 gives a range of -30..30. Kind 2 is passed as
                // given.
                val onOffsetChange = remember(offsetState, sliderMax) {
                    RangeStateCallback(sliderMax, sharedState, offsetState, 2)
                }
                // Mirrors the first slider's finish action, using the offset states and kind 1.
                val onOffsetFinished = remember(handler, offsetState) {
                    ResetAnimationAction(handler, sharedState, offsetExtraState, offsetState, 1)
                }
                // The slider spans -sliderMax..sliderMax and is disabled when that range is empty
                Slider(
                    value = offsetValue,
                    onValueChange = onOffsetChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 2.dp),
                    enabled = sliderMax > 0f,
                    valueRange = -sliderMax..sliderMax,
                    onValueChangeFinished = onOffsetFinished
                )
                Icon(
                    painter = painterResource(R.drawable.ic_text_select_move_down_24px),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
            }

            // The two spacers together add 40 dp before the button row, more than the 32 dp
            // between the slider groups.
            Spacer(modifier = Modifier.height(32.dp))
            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The keys leave out the apply* states, the extra flags and sharedState, so only a
                // change to host, viewModel, sliderState, handler or offsetState builds a new
                // action.
                val onApply = remember(host, viewModel, sliderState, handler, offsetState) {
                    // Receives the haptic host along with both sliders' states and extra flags, so
                    // the button has access to everything the sliders hold.
                    AnimationStartAction(
                        host,
                        viewModel,
                        handler,
                        applyState,
                        applyMarker,
                        applyValue,
                        applyExtra,
                        sliderState,
                        sliderExtraState,
                        offsetState,
                        offsetExtraState,
                        sharedState
                    )
                }
                // Uses the error colours, with disabled variants at 38% alpha; no enabled argument
                // is set, so the button stays enabled. The label comes from
                // ToolbarSingletons.buttonContent.
                Button(
                    onClick = onApply,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error,
                        contentColor = MaterialTheme.colorScheme.onError,
                        disabledContainerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.38f),
                        disabledContentColor = MaterialTheme.colorScheme.onError.copy(alpha = 0.38f)
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.error),
                    content = ToolbarSingletons.buttonContent
                )
            }
        }
    }
}
