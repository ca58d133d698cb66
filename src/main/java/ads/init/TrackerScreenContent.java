package ads.init;

import android.content.Intent;
import android.view.Window;

import app.activity.DisplayMode;

import app.compose2.ComposeHelpers;

import app.coroutine4.Surface;

import app.reflect.ReflectUtils;

import app.state.AnimatedFloatState;

import app.state.Composer;

import app.tracker.ui.AppUtils;

import app.types.Unit;

import functions.BinaryFunction;

/**
 * One class serves two composable bodies chosen by kind. Kind 0 wraps the content in a Surface,
 * and any other kind runs the display mode, fullscreen and launch effects.
 */
public final class TrackerScreenContent implements BinaryFunction {
    public final int kind;
    public final Window window;
    public final Intent launchIntent;
    public final AnimatedFloatState stateA;
    public final AnimatedFloatState stateB;

    public TrackerScreenContent(
            Window window,
            Intent launchIntent,
            AnimatedFloatState stateA,
            AnimatedFloatState stateB,
            int kind
    ) {
        this.kind = kind;
        this.window = window;
        this.launchIntent = launchIntent;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) arg0;
                int changed = (Integer) arg1;
                // When the low two bits of changed equal 2, the caller reported no change, so the
                // composer may skip this group and take the else branch.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The Surface content is this same class with kind 1, carrying the same
                    // window, intent and states. It is remembered under a fixed key so later
                    // compositions can reuse it.
                    Surface.show(
                            androidx.compose.foundation.layout.d_2.c,
                            null,
                            0L,
                            0L,
                            0F,
                            0F,
                            ComposeHelpers.rememberCallback(
                                    1462362528,
                                    new TrackerScreenContent(window, launchIntent, stateA, stateB, 1),
                                    composer
                            ),
                            composer,
                            12582918,
                            126
                    );
                } else {
                    composer.skipCurrentGroup();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg0;
                int changed = (Integer) arg1;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    DisplayMode displayMode = (DisplayMode) stateA.getValue();
                    AppUtils.ActivityLaunchEffect(displayMode.kind, 0, composer);
                    boolean fullscreen = (Boolean) stateB.getValue();

                    // Fullscreen is applied to the window captured at construction, using the
                    // current value of stateB.
                    AppUtils.FullscreenEffect(window, fullscreen, composer, 0);
                    ReflectUtils.start(
                            launchIntent,
                            null,
                            null,
                            null,
                            null,
                            composer,
                            0
                    );
                } else {
                    composer.skipCurrentGroup();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
