package ui.gesture;

import androidx.lifecycle.x0_2;

import app.flow.FloatRefreshJob;
import app.flow.SettingsViewModel;

/**
 * Clears the pending flag, sets the animating flag, then hands the current progress to the
 * settings view model. Kind 0 sends it through a launched FloatRefreshJob; any other kind calls
 * setSpeedLimit directly.
 */
public final class ResetAnimationAction implements uh.a_2 {

    public final b1.l1_2 pendingState;
    public final b1.q1_2 progressState;
    public final SettingsViewModel viewModel;
    public final b1.l1_2 animatingState;
    public final int kind;

    public ResetAnimationAction(SettingsViewModel settingsViewModel, b1.l1_2 pendingState, b1.l1_2 animatingState, b1.q1_2 progressState, int kind) {
        this.kind = kind;
        this.viewModel = settingsViewModel;
        this.pendingState = pendingState;
        this.animatingState = animatingState;
        this.progressState = progressState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.pendingState.setValue(Boolean.FALSE);
                this.animatingState.setValue(Boolean.TRUE);
                float progress = this.progressState.h();
                fi.e0_2.A(x0_2.h(this.viewModel), null, null, new FloatRefreshJob(this.viewModel, progress, null, 0), 3);
                break;
            }
            default: {
                this.pendingState.setValue(Boolean.FALSE);
                this.animatingState.setValue(Boolean.TRUE);
                float progress = this.progressState.h();
                this.viewModel.setSpeedLimit(progress);
                break;
            }
        }
        return gh.b0_2.a;
    }
}
