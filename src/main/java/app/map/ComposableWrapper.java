/*
 * Holds a content function and a SettingsViewModel so a later two-argument callback can render one
 * of two composables with them and the composer from its first argument, always passing changed
 * flags built from 1.
 */
package app.map;

import app.dashboard.DashboardKt;
import app.flow.SettingsViewModel;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;

public final class ComposableWrapper implements BinaryFunction {
    /**
     * 0 selects MapScreenKt.MapOverlay and every other value selects DashboardKt.TrackingControls,
     * so callers pass 0 only for the map overlay.
     */
    public final int kind;
    public final NullaryFunction content;
    public final SettingsViewModel modifier;

    public ComposableWrapper(NullaryFunction content, SettingsViewModel modifier, int field, int kind) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        switch (this.kind) {
            case 0:
                MapScreenKt
                        .MapOverlay(
                                this.content,
                                this.modifier,
                                (Composer) obj0, Coroutines
                                        .changedFlags(1));
                return Unit.INSTANCE;
            default:
                DashboardKt
                        .TrackingControls(
                                this.content,
                                this.modifier,
                                (Composer) obj0, Coroutines
                                        .changedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
