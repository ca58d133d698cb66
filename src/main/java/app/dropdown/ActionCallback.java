/*
 * Runs one of four settings actions chosen by $variant when invoked with no arguments. Variants 0
 * and 1 call selectLocationSource on the captured SettingsViewModel with GPS_TRACKER or
 * SPEED_VIEW_GPS. Variant 2 and every other value pass the view model, with ColorScheme.DEFAULT or
 * ColorScheme.US, into CoroutineRunner.launch instead. Every path returns Unit.INSTANCE.
 */
package app.dropdown;

import app.activity.ColorScheme;
import app.activity.LocationSource;
import app.flow.SettingsViewModel;
import app.scheduling.CoroutineRunner;
import app.types.Unit;

import functions.NullaryFunction;

public final class ActionCallback implements NullaryFunction {
    // Selects which action this callback performs.
    public final int $variant;
    public final SettingsViewModel $viewModel;
    
    public ActionCallback(SettingsViewModel $viewModel, int $variant) {
        this.$variant = $variant;
        this.$viewModel = $viewModel;
    }
    
    @Override()
    public final Object invoke() {
        switch ($variant) {
            case 0:
                this.$viewModel.selectLocationSource(LocationSource.GPS_TRACKER);
                break;
            case 1:
                this.$viewModel.selectLocationSource(LocationSource.SPEED_VIEW_GPS);
                break;
            case 2:
                {
                    ColorScheme scheme = ColorScheme.DEFAULT;
                    SettingsViewModel viewModel = this.$viewModel;
                    // The scope argument comes from x0_2.h on the view model; only the scheme
                    // differs from the default branch below.
                    CoroutineRunner.launch(androidx.lifecycle.x0_2.h(viewModel), null, null,
                            new androidx.lifecycle.m0_2(viewModel, scheme, null, 7), 3);
                    break;
                }
            // Reached for 3, for negatives and for any value above 2.
            default:
                {
                    ColorScheme scheme = ColorScheme.US;
                    SettingsViewModel viewModel = this.$viewModel;
                    CoroutineRunner.launch(androidx.lifecycle.x0_2.h(viewModel), null, null,
                            new androidx.lifecycle.m0_2(viewModel, scheme, null, 7), 3);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
