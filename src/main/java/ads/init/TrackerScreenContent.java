/*
 * A composable body with two modes, chosen by kind. Kind 0 draws a full-size Surface. That
 * Surface's content is a remembered lambda: a new instance of this class with kind 1 and the same
 * window, intent and states. Kind 1 reads a DisplayMode from stateA and a Boolean from stateB,
 * applies them through the AppUtils effects, and then passes the launch intent to
 * ReflectUtils.start. Both modes return Unit.INSTANCE and call skipToGroupEnd instead of their
 * body when the composer says no work is needed.
 */
package ads.init;

import android.content.Intent;
import android.view.Window;

import app.activity.DisplayMode;

import app.coroutine4.Surface;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import app.reflect.ReflectUtils;

import app.tracker.ui.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrackerScreenContent implements Function2 {
    /**
     * 0 selects the outer Surface body, and any other value selects the inner effects body.
     */
    public final int kind;
    public final Window window;
    public final Intent launchIntent;
    public final State stateA;
    public final State stateB;

    public TrackerScreenContent(
            Window window,
            Intent launchIntent,
            State stateA,
            State stateB,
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
        // Both branches cast arg0 to Composer and arg1 to Integer, so any other argument types
        // throw ClassCastException.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) arg0;
                int changed = (Integer) arg1;
                // shouldExecute gets two inputs: whether the low two bits of changed differ from
                // 2, and bit 0. When it returns false, skipToGroupEnd keeps this group's earlier
                // output instead of running the body.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Surface.show(
                            SizeKt.fillMaxSize(Modifier.Companion, 1F),
                            null,
                            0L,
                            0L,
                            0F,
                            0F,
                            ComposableLambdaKt.rememberComposableLambda(
                                    1462362528,
                                    true,
                                    new TrackerScreenContent(window, launchIntent, stateA, stateB, 1),
                                    composer,
                                    54
                            ),
                            composer,
                            12582918,
                            126
                    );
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg0;
                int changed = (Integer) arg1;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Reading stateA and stateB during composition ties this body to both states,
                    // so a change to either makes it run again.
                    DisplayMode displayMode = (DisplayMode) stateA.getValue();
                    AppUtils.ActivityLaunchEffect(displayMode.getKind(), composer, 0);
                    // stateB must hold a Boolean and must not be null, or the unboxing throws.
                    boolean fullscreen = (Boolean) stateB.getValue();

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
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
