/*
 * Resets four settings to fixed defaults in one call and then hides the view through visibleState.
 * Each setting follows the same order: its float is written into its MutableFloatState, its
 * changed flag is set TRUE, and the value is handed to a view model. The two font values go to the
 * gesture view model through launched FontSizeLambda coroutines. The refresh value goes to the
 * settings view model through a launched FloatRefreshJob, and the speed limit is set on the
 * settings view model directly. The local state writes happen synchronously, while the launched
 * updates run in each view model's own scope.
 */
package ui.gesture;

import androidx.compose.ui.hapticfeedback.HapticFeedback;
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
import app.tracker.ui.TrackUtilsKt;

public final class AnimationStartAction implements Function0<Unit> {

    public final SettingsViewModel settingsViewModel;
    public final MutableFloatState firstFontValue;
    public final MutableState firstFontChanged;
    public final MutableFloatState secondFontValue;
    public final MutableState secondFontChanged;
    public final MutableState refreshChanged;
    public final MutableState speedLimitChanged;
    public final MutableState visibleState;
    public final HapticFeedback animationController;
    public final MutableFloatState refreshValue;
    public final MutableFloatState speedLimitValue;
    /**
     * This is ui.gesture.SettingsViewModel, a different type from settingsViewModel despite the
     * shared simple name, and it receives only the two font updates.
     */
    public final ui.gesture.SettingsViewModel gestureViewModel;

    public AnimationStartAction(HapticFeedback animationController, ui.gesture.SettingsViewModel gestureViewModel, SettingsViewModel settingsViewModel, MutableFloatState firstFontValue, MutableState firstFontChanged, MutableFloatState secondFontValue, MutableState secondFontChanged, MutableFloatState refreshValue, MutableState refreshChanged, MutableFloatState speedLimitValue, MutableState speedLimitChanged, MutableState visibleState) {
        this.animationController = animationController;
        this.gestureViewModel = gestureViewModel;
        this.settingsViewModel = settingsViewModel;
        this.firstFontValue = firstFontValue;
        this.firstFontChanged = firstFontChanged;
        this.secondFontValue = secondFontValue;
        this.secondFontChanged = secondFontChanged;
        this.refreshValue = refreshValue;
        this.refreshChanged = refreshChanged;
        this.speedLimitValue = speedLimitValue;
        this.speedLimitChanged = speedLimitChanged;
        this.visibleState = visibleState;
    }

    @Override
    public final Unit invoke() {
        HapticFeedback animation = this.animationController;
        // A failing controller must not stop the reset of the remaining values.
        try {
            Haptics.perform(animation, 0);
        } catch (Throwable ignored) {
        }
        this.firstFontValue.setFloatValue(0.0f);
        this.firstFontChanged.setValue(Boolean.TRUE);
        ui.gesture.SettingsViewModel viewModel = this.gestureViewModel;
        // The trailing index, 0 here and 1 for the second font, is the only thing that separates
        // the two FontSizeLambda launches into the same view model's scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new FontSizeLambda(viewModel, 0.0f, 0));
        this.secondFontValue.setFloatValue(2.4568627f);
        this.secondFontChanged.setValue(Boolean.TRUE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new FontSizeLambda(viewModel, 2.4568627f, 1));
        // The same coerced value is stored in refreshValue and passed to FloatRefreshJob, so the
        // UI state and the view model receive an identical number.
        float coercedScale = TrackUtilsKt.coerceInFloat(0.8f, 0.6f, 1.0f);
        this.refreshValue.setFloatValue(coercedScale);
        this.refreshChanged.setValue(Boolean.TRUE);
        SettingsViewModel settings = this.settingsViewModel;
        BuildersKt.launch(ViewModelKt.getViewModelScope(settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new FloatRefreshJob(settings, coercedScale, null, 0));
        this.speedLimitValue.setFloatValue(0.0f);
        this.speedLimitChanged.setValue(Boolean.TRUE);
        // Unlike the other three settings, the speed limit is applied with a direct synchronous
        // call instead of a launched coroutine.
        settings.setSpeedLimit(0.0f);
        // Visibility is cleared last, after every value and changed flag has been written.
        this.visibleState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
