/*
 * Flips a boolean setting: reads the current value from the animated state, negates it and
 * launches a coroutine that hands the new value to the settings view model. Both kind branches run
 * the same steps.
 */
package app.dashboard;

import androidx.lifecycle.x0_2;

import app.flow.SettingsViewModel;
import app.flow.SuspendLambda;
import app.scheduling.CoroutineRunner;
import app.state.AnimatedFloatState;
import app.types.Unit;
import functions.NullaryFunction;

public final class ToggleAction implements NullaryFunction {
    public final SettingsViewModel viewModel;
    public final AnimatedFloatState state;
    public final int kind;

    public ToggleAction(SettingsViewModel settingsViewModel, AnimatedFloatState animatedFloatState, int i) {
        this.kind = i;
        this.viewModel = settingsViewModel;
        this.state = animatedFloatState;
    }

    @Override // functions.NullaryFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state's value must be a non-null Boolean, because null throws
                // NullPointerException on unboxing. A current true yields false, so the launched
                // work receives the opposite of what the state holds.
                boolean zBooleanValue = !((Boolean) this.state.getValue()).booleanValue();
                SettingsViewModel settingsViewModel = this.viewModel;
                // The negated value is a primitive captured in the SuspendLambda with tag 16.
                // Later changes to the state therefore do not alter what this launch passes on.
                CoroutineRunner.launch(x0_2.h(settingsViewModel), null, null, new SuspendLambda(settingsViewModel, zBooleanValue, null, 16), 3);
                break;
            default:
                boolean zBooleanValue2 = !((Boolean) this.state.getValue()).booleanValue();
                SettingsViewModel settingsViewModel2 = this.viewModel;
                CoroutineRunner.launch(x0_2.h(settingsViewModel2), null, null, new SuspendLambda(settingsViewModel2, zBooleanValue2, null, 16), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
