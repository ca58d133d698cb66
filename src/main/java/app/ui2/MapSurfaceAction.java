/*
 * Replays a speedometer screen call with arguments captured at construction, choosing among five
 * targets by kind and passing on the composer it receives. Kinds 0 to 3 cast state to a different
 * layout params type and cast scope to SettingsViewModel. Every other kind, which the second
 * constructor fixes at 4, calls LayoutContent with scope as a ComposableLambda. In every branch
 * the captured flags have bit 0 set before going through updateChangedFlags.
 */
package app.ui2;

import app.compose2.ComposableLambda;
import app.flow.SettingsViewModel;
import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SportSpeedometerLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import functions.BinaryFunction;
import ui.modifier.ModifierChain;
import speedometer.ui.SpeedometerScreens;
import ui.gesture.SpeedometerComposables;
import ui.speedometer.SpeedometerComposablesKt;

/**
 * Composable lambda that re-invokes the speedometer screen selected by {@code kind}
 * with the captured arguments.
 */
public final class MapSurfaceAction implements BinaryFunction {

    public final int kind;
    public final ModifierChain mapView;
    public final DialLayoutParams state;
    /**
     * Typed Object because it holds a SettingsViewModel when built by the first constructor and a
     * ComposableLambda when built by the second.
     */
    public final Object scope;
    public final boolean enabled;
    public final SpeedometerLayoutType options;
    /**
     * Forwarded on every call as updateChangedFlags(flags | 1), so 4 becomes 5 and 5 stays 5.
     */
    public final int flags;

    public MapSurfaceAction(
            ModifierChain mapView,
            DialLayoutParams state,
            boolean enabled,
            SpeedometerLayoutType options,
            SettingsViewModel scope,
            int flags,
            int kind
    ) {
        // Callers must pass 0 to 3 here: a kind of 4 or more sends this SettingsViewModel to the
        // default branch, where the ComposableLambda cast throws ClassCastException.
        this.kind = kind;
        this.mapView = mapView;
        this.state = state;
        this.enabled = enabled;
        this.options = options;
        this.scope = scope;
        this.flags = flags;
    }

    public MapSurfaceAction(
            ModifierChain mapView,
            DialLayoutParams state,
            ComposableLambda scope,
            boolean enabled,
            SpeedometerLayoutType options,
            int flags
    ) {
        // No case matches kind 4, so invoke takes the default branch, which expects this
        // ComposableLambda.
        this.kind = 4;
        this.mapView = mapView;
        this.state = state;
        this.scope = scope;
        this.enabled = enabled;
        this.options = options;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Every branch checks only that p2 is a non-null Integer and ignores its value; p1 must be
        // a Composer.
        switch (this.kind) {
            case 0: {
                ((Integer) p2).getClass();
                SpeedometerContent.SpeedometerPanel(
                        mapView,
                        (EvSpeedometerLayoutParams) state,
                        enabled,
                        options,
                        (SettingsViewModel) scope,
                        (Composer) p1,
                        Coroutines.updateChangedFlags(flags | 1)
                );
                break;
            }
            case 1: {
                ((Integer) p2).getClass();
                SpeedometerScreens.SpeedometerPanel(
                        mapView,
                        (GpsTrackerLayoutParams) state,
                        enabled,
                        options,
                        (SettingsViewModel) scope,
                        (Composer) p1,
                        Coroutines.updateChangedFlags(flags | 1)
                );
                break;
            }
            case 2: {
                ((Integer) p2).getClass();
                // Kind 2 passes the same arguments with state cast to SpeedViewGpsLayoutParams.
                android.support.v4.media.session.b_2.f(
                        mapView,
                        (SpeedViewGpsLayoutParams) state,
                        enabled,
                        options,
                        (SettingsViewModel) scope,
                        (Composer) p1,
                        Coroutines.updateChangedFlags(flags | 1)
                );
                break;
            }
            case 3: {
                ((Integer) p2).getClass();
                // Kind 3 needs state to be a SportSpeedometerLayoutParams.
                SpeedometerComposablesKt.SpeedometerScreen(
                        mapView,
                        (SportSpeedometerLayoutParams) state,
                        enabled,
                        options,
                        (SettingsViewModel) scope,
                        (Composer) p1,
                        Coroutines.updateChangedFlags(flags | 1)
                );
                break;
            }
            default: {
                ((Integer) p2).getClass();
                // Here the ComposableLambda comes third, right after state, whereas the other
                // branches pass the settings model after options.
                SpeedometerComposables.LayoutContent(
                        mapView,
                        (DialLayoutParams) state,
                        (ComposableLambda) scope,
                        enabled,
                        options,
                        (Composer) p1,
                        Coroutines.updateChangedFlags(flags | 1)
                );
                break;
            }
        }
        // Reached after whichever branch ran; the result is always Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
