package ui.gesture;

import androidx.lifecycle.x0_2;

import app.animation.AnimationController;
import app.flow.FloatRefreshJob;
import app.flow.SettingsViewModel;
import app.tracker.ui.TrackUtils;

/**
 * Resets the font, refresh and speed-limit values. Each one has its state written, its changed
 * flag set to TRUE, and is then saved through the matching view model.
 */
public final class AnimationStartAction implements uh.a_2 {

    public final SettingsViewModel settingsViewModel;
    public final b1.q1_2 firstFontValue;
    public final b1.l1_2 firstFontChanged;
    public final b1.q1_2 secondFontValue;
    public final b1.l1_2 secondFontChanged;
    public final b1.l1_2 refreshChanged;
    public final b1.l1_2 speedLimitChanged;
    public final b1.l1_2 visibleState;
    public final AnimationController animationController;
    public final b1.q1_2 refreshValue;
    public final b1.q1_2 speedLimitValue;
    public final GestureViewModel gestureViewModel;

    public AnimationStartAction(AnimationController animationController, GestureViewModel gestureViewModel, SettingsViewModel settingsViewModel, b1.q1_2 firstFontValue, b1.l1_2 firstFontChanged, b1.q1_2 secondFontValue, b1.l1_2 secondFontChanged, b1.q1_2 refreshValue, b1.l1_2 refreshChanged, b1.q1_2 speedLimitValue, b1.l1_2 speedLimitChanged, b1.l1_2 visibleState) {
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
    public final Object invoke() {
        AnimationController animation = this.animationController;
        // A failing controller must not stop the reset of the remaining values.
        try {
            animation.seekTo(0);
        } catch (Throwable ignored) {
        }
        // The same 0 goes to the state and to the FontSizeLambda job. The trailing 0 and 1 tell
        // the two font jobs apart.
        this.firstFontValue.i(0.0f);
        this.firstFontChanged.setValue(Boolean.TRUE);
        GestureViewModel viewModel = this.gestureViewModel;
        fi.e0_2.A(x0_2.h(viewModel), null, null, new FontSizeLambda(viewModel, 0.0f, null, 0), 3);
        this.secondFontValue.i(2.4568627f);
        this.secondFontChanged.setValue(Boolean.TRUE);
        fi.e0_2.A(x0_2.h(viewModel), null, null, new FontSizeLambda(viewModel, 2.4568627f, null, 1), 3);
        // This one result feeds both the state and the job, so the two always hold the same value.
        float coercedScale = TrackUtils.coerceInFloat(0.8f, 0.6f, 1.0f);
        this.refreshValue.i(coercedScale);
        this.refreshChanged.setValue(Boolean.TRUE);
        SettingsViewModel settings = this.settingsViewModel;
        fi.e0_2.A(x0_2.h(settings), null, null, new FloatRefreshJob(settings, coercedScale, null, 0), 3);
        this.speedLimitValue.i(0.0f);
        this.speedLimitChanged.setValue(Boolean.TRUE);
        // This value is set directly, unlike the others, which go through launched jobs.
        settings.setSpeedLimit(0.0f);
        // Hidden last, after every value has been reset.
        this.visibleState.setValue(Boolean.FALSE);
        return gh.b0_2.a;
    }
}
