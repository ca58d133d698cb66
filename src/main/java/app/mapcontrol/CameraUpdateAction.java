/*
 * Stores a fixed set of arguments and, each time it is called with a composer, calls
 * ComposeHelpers.WeatherInfo again with them, so the same weather content can be composed again on
 * demand. Nothing changes after construction. The only inputs per call are the composer and an
 * Integer whose value is ignored.
 */
package app.mapcontrol;

import app.flow.SettingsViewModel;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.ui5.ComposeHelpers;
import app.weather.WeatherViewModel;
import ui.shape.Shape;
import functions.BinaryFunction;
import ui.modifier.ModifierChain;
import track.ui.TrackFlowsViewModel;

/**
 * Composable lambda that re-invokes {@link ComposeHelpers#WeatherInfo} with the captured arguments.
 */
public final class CameraUpdateAction implements BinaryFunction {

    public final ModifierChain viewport;
    public final float zoom;
    public final boolean enabled;
    public final Shape density;
    public final WeatherViewModel overlayModel;
    public final TrackFlowsViewModel gestureModel;
    public final SettingsViewModel scope;
    public final int startX;
    public final int startY;

    public CameraUpdateAction(
        ModifierChain viewport,
        float zoom,
        boolean enabled,
        Shape density,
        WeatherViewModel overlayModel,
        TrackFlowsViewModel gestureModel,
        SettingsViewModel scope,
        int startX,
        int startY
    ) {
        this.viewport = viewport;
        this.zoom = zoom;
        this.enabled = enabled;
        this.density = density;
        this.overlayModel = overlayModel;
        this.gestureModel = gestureModel;
        this.scope = scope;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer, or the casts throw; the value of p2 is
        // discarded.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // startX | 1 sets bit 0 before updateChangedFlags, so 6 becomes 7, while startY is passed
        // through unchanged.
        ComposeHelpers.WeatherInfo(
            viewport,
            zoom,
            enabled,
            density,
            overlayModel,
            gestureModel,
            scope,
            composer,
            Coroutines.updateChangedFlags(startX | 1),
            startY
        );
        return Unit.INSTANCE;
    }
}
