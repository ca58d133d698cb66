/*
 * Builds content that receives a Material3 SheetState, as a three-argument Compose lambda taking
 * the state, the composer and changed-flags. A full-width column, inset for safe drawing and
 * system bars, holds a row of two equally weighted buttons followed by an icon button. The first
 * button runs PrimaryButtonClick, the second flips the record state, and the icon launches
 * DismissSuspendLambda on scope and calls onPrimaryAction. Each click handler is cached in a
 * remembered slot and rebuilt only when something it captures changes, so the three
 * rememberedValue reads must happen in this order on every composition.
 */
package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flow.SettingsViewModel
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.modalsheet.DismissSuspendLambda
import track.ui.TrackViewModel
import app.journey4.JourneyViewModel

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/** Column with a header, a row of two weighted buttons and an icon button. */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.runtime.InternalComposeApi::class)
class MainScreenContent(
    val onPrimaryAction: () -> Unit,
    val scope: CoroutineScope,
    val onSecondaryAction: () -> Unit,
    val listState: State<*>,
    val viewModel: TrackViewModel,
    val navigator: JourneyViewModel,
    val context: Context,
    val settingsViewModel: SettingsViewModel,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val title: String,
    val subtitle: String,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val sheetState = p1 as SheetState
        val composer = p2 as Composer
        var flags = p3 as Int
        // Bits 1 and 2 describe sheetState. If the caller left them clear, the composer decides:
        // 0b100 when it changed, 0b10 when not.
        if ((flags and 0b110) == 0) {
            flags = flags or if (composer.changed(sheetState)) 0b100 else 0b10
        }
        // The first argument is false only when bit 0 is clear and bits 1 and 4 are set. Bit 4 is
        // never set here, so with flags 0b10 alone the test is true and the content runs.
        if (composer.shouldExecute((flags and 0b10_011) != 0b10_010, flags and 0b1)) {
            val modifier = Modifier
            val fullWidth = modifier.fillMaxWidth(1.0f)
            // WindowInsets.safeDrawing, systemBars and asPaddingValues are composable, so each is
            // read through composed with this composer rather than called directly.
            val withInsets = fullWidth.windowInsetsPadding(composed(composer) { WindowInsets.safeDrawing })
            val horizontalPadding = 8f
            val padded =
                withInsets.padding(
                    start = horizontalPadding.dp,
                    end = horizontalPadding.dp,
                )
            val bottomInsets = composed(composer) { WindowInsets.systemBars }
            // Modifier order: full width, then safe-drawing insets, then 8dp at start and end,
            // then the bottom system-bar inset as extra padding.
            val columnModifier =
                padded.padding(composed(composer) { bottomInsets.only(WindowInsetsSides.Bottom).asPaddingValues() })
            // Keeps only sheetState's three bits. A value of 4 (0b100) means sheetState was
            // reported changed, which the click caches below treat as a reason to rebuild.
            val sheetFlags = flags and 0b1110
            val empty = Composer.Empty
            // The column and row nodes are the real Column and Row (the node code they inline is
            // internal to foundation); their contents run the code below with the current composer.
            composed(composer) { Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {
            val composer = currentComposer
            // r_2.b(null, null, composer, 0, 3): a header composable the tree does not hold.

            val rowModifier = modifier.fillMaxWidth(1.0f)
            composed(composer) { Row(rowModifier, Arrangement.Start, Alignment.CenterVertically) {
            val composer = currentComposer
            val rowScope = this

            // The 8dp padding applies on all four sides of each button, inside its weighted slot.
            val firstButtonModifier = modifier.padding(horizontalPadding.dp)
            if (!(1.0f > 0.0f)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            val firstWeighted =
                with(rowScope) { firstButtonModifier.weight(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true) }
            // Uses the non-short-circuit or, so every changed and changedInstance call runs on
            // each composition. Stopping early would skip recording the later values and shift the
            // slot positions read afterwards.
            val firstChanged =
                composer.changed(listState) or
                    composer.changedInstance(viewModel) or
                    composer.changedInstance(navigator) or
                    composer.changedInstance(context) or
                    composer.changedInstance(settingsViewModel) or
                    composer.changedInstance(scope) or
                    (sheetFlags == 4) or
                    composer.changed(onSecondaryAction)
            var onFirstClick = composer.rememberedValue()
            // onFirstClick is Composer.Empty only on the first pass. After that, the cached
            // PrimaryButtonClick is reused until one of its eight captures changes.
            if (firstChanged || onFirstClick === empty) {
                onFirstClick =
                    PrimaryButtonClick(
                        viewModel,
                        navigator,
                        context,
                        settingsViewModel,
                        scope,
                        listState,
                        sheetState,
                        onSecondaryAction,
                    )
                composer.updateRememberedValue(onFirstClick)
            }
            // Wraps ButtonContent(title, 0) as tracked content under a fixed group key. The second
            // button uses a different key and ButtonContent(subtitle, 1).
            val titleContent = composableLambda(composer, -2129882158, true, ButtonContent(title, 0))
            // Button's third parameter is enabled, so showHeader enables this button and
            // showFooter enables the second.
            composed(composer) { Button(
                onFirstClick as () -> Unit,
                firstWeighted,
                showHeader,
            ) { titleContent.invoke(this, currentComposer, 0) } }

            val secondButtonModifier = modifier.padding(horizontalPadding.dp)
            if (!(1.0f > 0.0f)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            val secondWeighted =
                with(rowScope) { secondButtonModifier.weight(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true) }
            // Only listState and viewModel are compared, because the toggle below captures nothing
            // else.
            val secondChanged = composer.changed(listState) or composer.changedInstance(viewModel)
            var onSecondClick = composer.rememberedValue()
            if (secondChanged || onSecondClick === empty) {
                // Pause or resume: a paused recording resumes, any other pauses. DontMemoize: the
                // compiler's own remember here would shift the slots this code reads.
                onSecondClick = @DontMemoize {
                    // Reads listState when the button is clicked, so the toggle uses the latest
                    // record state, and writes a copy of the track state with only recordState
                    // replaced. A listState value that is not CurrentTrackData throws
                    // ClassCastException on click.
                    val trackState = viewModel.dataManager.trackState
                    trackState.value = trackState.value.copy(
                        recordState = if ((listState.value as CurrentTrackData).recordState == RecordState.PAUSED) RecordState.RECORDING else RecordState.PAUSED,
                    )
                }
                composer.updateRememberedValue(onSecondClick)
            }
            val subtitleContent = composableLambda(composer, 1081987003, true, ButtonContent(subtitle, 1))
            composed(composer) { Button(
                onSecondClick as () -> Unit,
                secondWeighted,
                showFooter,
            ) { subtitleContent.invoke(this, currentComposer, 0) } }
            // Closes the row. The column stays open until the icon button below.
            } }

            // Mirrors the captures of the icon lambda: onPrimaryAction, scope, sheetState
            // (sheetFlags == 4) and onSecondaryAction.
            val iconChanged =
                composer.changed(onPrimaryAction) or
                    composer.changedInstance(scope) or
                    (sheetFlags == 4) or
                    composer.changed(onSecondaryAction)
            var onIconClick = composer.rememberedValue()
            if (iconChanged || onIconClick === empty) {
                // Hides the sheet and dismisses it, and runs onPrimaryAction.
                val click = @DontMemoize {
                    // launch returns without waiting for DismissSuspendLambda to finish, so
                    // onPrimaryAction runs straight after.
                    scope.launch(block = DismissSuspendLambda(sheetState, onSecondaryAction, null, 6) as suspend CoroutineScope.() -> Unit)
                    onPrimaryAction()
                }
                composer.updateRememberedValue(click)
                onIconClick = click
            }
            composed(composer) { IconButton(
                onIconClick as () -> Unit,
            ) { MainScreenLambdas.iconContent() } }
            } }
        } else {
            // Taken when shouldExecute returns false: the whole column stays as last composed, and
            // no click handler is rebuilt.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
