package app.ui2;

import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SportSpeedometerLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.speedometer.ui.UiHelpers;
import app.state.AnimatedFloatState;
import app.state.Composer;
import app.state.MutableStateHolder;
import app.types.Unit;
import functions.BinaryFunction;
import ui.graphics.PaintProvider;
import ui.speedometer.SpeedometerComposablesKt;

/**
 * Composable lambda that reads the captured states and renders the speedometer
 * variant selected by {@code kind}.
 */
public final class MapLayerAction implements BinaryFunction {

    /**
     * Selects the renderer in invoke. 0 calls EvSpeedometerWithViewModel, 1 calls
     * SpeedViewGpsWithViewModel, and any other value calls SpeedometerWithViewModel.
     */
    public final int kind;
    /**
     * Cast in invoke to the layout type of the chosen branch, so it must match kind or invoke
     * throws ClassCastException.
     */
    public final DialLayoutParams layout;
    public final boolean enabled;
    public final SpeedometerLayoutType options;
    /**
     * The value type in each state depends on kind. For kinds other than 1, zoomLevel holds a
     * Number. For kind 1, zoomLevel holds a Boolean and showBuildings holds the Number.
     */
    public final AnimatedFloatState showLabels;
    public final AnimatedFloatState showTraffic;
    public final AnimatedFloatState showBuildings;
    public final AnimatedFloatState mapStyle;
    public final AnimatedFloatState mapType;
    public final AnimatedFloatState zoomLevel;
    public final AnimatedFloatState tiltAngle;
    public final AnimatedFloatState rotation;
    public final AnimatedFloatState viewport;
    public final AnimatedFloatState trafficEnabled;

    /**
     * The states are read in this parameter order by kind 0 and the default branch. Kind 1 reads
     * them in the other constructor's order.
     */
    public MapLayerAction(
            DialLayoutParams layout,
            boolean enabled,
            SpeedometerLayoutType options,
            MutableStateHolder showLabels,
            MutableStateHolder showTraffic,
            MutableStateHolder showBuildings,
            MutableStateHolder mapStyle,
            MutableStateHolder mapType,
            MutableStateHolder zoomLevel,
            MutableStateHolder tiltAngle,
            MutableStateHolder rotation,
            MutableStateHolder viewport,
            MutableStateHolder trafficEnabled,
            int kind
    ) {
        this.kind = kind;
        this.layout = layout;
        this.enabled = enabled;
        this.options = options;
        this.showLabels = showLabels;
        this.showTraffic = showTraffic;
        this.showBuildings = showBuildings;
        this.mapStyle = mapStyle;
        this.mapType = mapType;
        this.zoomLevel = zoomLevel;
        this.tiltAngle = tiltAngle;
        this.rotation = rotation;
        this.viewport = viewport;
        this.trafficEnabled = trafficEnabled;
    }

    // Variant 1 takes its states in a different order; see the kind 1 branch of invoke.
    public MapLayerAction(
            SpeedViewGpsLayoutParams layout,
            boolean enabled,
            SpeedometerLayoutType options,
            MutableStateHolder zoomLevel,
            MutableStateHolder showLabels,
            MutableStateHolder showTraffic,
            MutableStateHolder tiltAngle,
            MutableStateHolder rotation,
            MutableStateHolder showBuildings,
            MutableStateHolder mapStyle,
            MutableStateHolder mapType,
            MutableStateHolder viewport,
            MutableStateHolder trafficEnabled
    ) {
        // Fixed to 1 so that invoke reads the states in this constructor's argument order.
        this.kind = 1;
        this.layout = layout;
        this.enabled = enabled;
        this.options = options;
        this.zoomLevel = zoomLevel;
        this.showLabels = showLabels;
        this.showTraffic = showTraffic;
        this.tiltAngle = tiltAngle;
        this.rotation = rotation;
        this.showBuildings = showBuildings;
        this.mapStyle = mapStyle;
        this.mapType = mapType;
        this.viewport = viewport;
        this.trafficEnabled = trafficEnabled;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                // Bit 0 and whether the low two bits differ from 2 decide whether content runs.
                // For example, flags 2 gives (0, false) and flags 3 gives (1, true).
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // Each (boolean)(Boolean) unboxing throws NullPointerException if its state
                    // holds null.
                    SpeedometerContent.EvSpeedometerWithViewModel(
                            null,
                            (EvSpeedometerLayoutParams) layout,
                            (boolean) (Boolean) showLabels.getValue(),
                            (boolean) (Boolean) showTraffic.getValue(),
                            (boolean) (Boolean) showBuildings.getValue(),
                            (SpeedUnit) mapStyle.getValue(),
                            (AngleRange) mapType.getValue(),
                            ((Number) zoomLevel.getValue()).doubleValue(),
                            (ColorScheme) tiltAngle.getValue(),
                            (AltitudeUnit) rotation.getValue(),
                            enabled,
                            options,
                            ((PaintProvider) viewport.getValue()).frameTime,
                            (boolean) (Boolean) trafficEnabled.getValue(),
                            null,
                            composer,
                            0
                    );
                } else {
                    // Taken when shouldExecute declines, so nothing is rendered in this pass.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // Reads the states in the order the kind 1 constructor stored them. zoomLevel
                    // supplies the first Boolean, and showBuildings supplies the Number converted
                    // to double.
                    UiHelpers.SpeedViewGpsWithViewModel(
                            null,
                            (SpeedViewGpsLayoutParams) layout,
                            (boolean) (Boolean) ((MutableStateHolder) zoomLevel).getValue(),
                            (boolean) (Boolean) showLabels.getValue(),
                            (boolean) (Boolean) showTraffic.getValue(),
                            (SpeedUnit) ((MutableStateHolder) tiltAngle).getValue(),
                            (AngleRange) ((MutableStateHolder) rotation).getValue(),
                            ((Number) showBuildings.getValue()).doubleValue(),
                            (ColorScheme) mapStyle.getValue(),
                            (AltitudeUnit) mapType.getValue(),
                            enabled,
                            options,
                            ((PaintProvider) ((MutableStateHolder) viewport).getValue()).frameTime,
                            (boolean) (Boolean) ((MutableStateHolder) trafficEnabled).getValue(),
                            null,
                            composer,
                            0
                    );
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Reached for every kind other than 0 and 1. layout must then be
            // SportSpeedometerLayoutParams.
            default: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    SpeedometerComposablesKt.SpeedometerWithViewModel(
                            null,
                            (SportSpeedometerLayoutParams) layout,
                            (boolean) (Boolean) showLabels.getValue(),
                            (boolean) (Boolean) showTraffic.getValue(),
                            (boolean) (Boolean) showBuildings.getValue(),
                            (SpeedUnit) mapStyle.getValue(),
                            (AngleRange) mapType.getValue(),
                            ((Number) zoomLevel.getValue()).doubleValue(),
                            (ColorScheme) tiltAngle.getValue(),
                            (AltitudeUnit) rotation.getValue(),
                            enabled,
                            options,
                            ((PaintProvider) viewport.getValue()).frameTime,
                            (boolean) (Boolean) trafficEnabled.getValue(),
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
