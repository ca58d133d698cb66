/*
 * Commit action for a slider value. Both kinds clear pendingState, set animatingState, read the
 * current progress once and send it to the settings view model. Kind 0 sends it through a launched
 * FloatRefreshJob, and any other kind sends it through a direct setSpeedLimit call.
 */
package ui.gesture;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.flow.FloatRefreshJob;
import app.flow.SettingsViewModel;

public final class ResetAnimationAction implements Function0<Unit> {

    public final MutableState pendingState;
    public final MutableFloatState progressState;
    public final SettingsViewModel viewModel;
    public final MutableState animatingState;
    public final int kind;

    public ResetAnimationAction(SettingsViewModel settingsViewModel, MutableState pendingState, MutableState animatingState, MutableFloatState progressState, int kind) {
        this.kind = kind;
        this.viewModel = settingsViewModel;
        this.pendingState = pendingState;
        this.animatingState = animatingState;
        this.progressState = progressState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                this.pendingState.setValue(Boolean.FALSE);
                this.animatingState.setValue(Boolean.TRUE);
                // The float is read once here and captured by value, so changes to progressState
                // after this point do not reach the launched job.
                float progress = this.progressState.getFloatValue();
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new FloatRefreshJob(this.viewModel, progress, null, 0));
                break;
            }
            default: {
                this.pendingState.setValue(Boolean.FALSE);
                this.animatingState.setValue(Boolean.TRUE);
                float progress = this.progressState.getFloatValue();
                // This branch applies the value synchronously on the calling thread rather than in
                // the view model's scope.
                this.viewModel.setSpeedLimit(progress);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
