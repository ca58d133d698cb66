/*
 * Renders one of three speedometer composables chosen by kind, reading every captured State at
 * call time so each recomposition sees current values. Kind 0 calls EvSpeedometerWithViewModel,
 * kind 1 calls SpeedViewGpsWithViewModel, and any other kind calls SpeedometerWithRange, each with
 * the same captured values plus the composer. In every branch the composer first decides from the
 * passed flags whether to run; if not, it skips to the end of the group and no State is read. The
 * field names do not describe what the States hold, and the casts in invoke define what callers
 * must supply.
 */
package app.ui2;

import app.layout.params.DialLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SportLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.graphics.PaintProvider;
import ui.speedometer.SpeedometerComposablesKt;
import app.speedometer.ui.UiHelpers;

/**
 * Composable lambda that reads the captured states and renders the speedometer
 * variant selected by {@code kind}.
 */
public final class MapLayerAction implements Function2 {

    /**
     * Selects the branch in invoke and so fixes the class that layout must have:
     * EvSpeedometerLayoutParams for 0, SpeedViewGpsLayoutParams for 1, SportLayoutParams for
     * anything else.
     */
    public final int kind;
    public final DialLayoutParams layout;
    public final boolean enabled;
    public final SpeedometerLayoutType options;
    /**
     * For kind 0 and the default branch, showLabels, showTraffic, showBuildings and trafficEnabled
     * hold Booleans, mapStyle a SpeedUnit, mapType an AngleRange, zoomLevel a Number, tiltAngle a
     * ColorScheme, rotation an AltitudeUnit, and viewport a value that PaintProvider.unbox
     * accepts.
     */
    public final State showLabels;
    public final State showTraffic;
    public final State showBuildings;
    public final State mapStyle;
    public final State mapType;
    public final State zoomLevel;
    public final State tiltAngle;
    public final State rotation;
    public final State viewport;
    public final State trafficEnabled;

    /**
     * The layout type is not checked here; a layout that does not match kind fails only later,
     * with ClassCastException in invoke.
     */
    public MapLayerAction(
            DialLayoutParams layout,
            boolean enabled,
            SpeedometerLayoutType options,
            State showLabels,
            State showTraffic,
            State showBuildings,
            State mapStyle,
            State mapType,
            State zoomLevel,
            State tiltAngle,
            State rotation,
            State viewport,
            State trafficEnabled,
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
            State zoomLevel,
            State showLabels,
            State showTraffic,
            State tiltAngle,
            State rotation,
            State showBuildings,
            State mapStyle,
            State mapType,
            State viewport,
            State trafficEnabled
    ) {
        // Kind is forced to 1 and the signature already requires SpeedViewGpsLayoutParams, so this
        // path cannot pair a layout with the wrong kind.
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
                // (flags & 3) != 2 is false only when the low two bits equal 2: flags 2 or 6 give
                // false, while 0, 1 and 3 give true. That result and bit 0 go to shouldExecute.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // The unboxing casts throw NullPointerException if a Boolean or Number State
                    // holds null, and the Number from zoomLevel is widened to double, so an
                    // Integer 15 arrives as 15.0.
                    SpeedometerContentKt.EvSpeedometerWithViewModel(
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
                            PaintProvider.unbox(viewport.getValue()),
                            (boolean) (Boolean) trafficEnabled.getValue(),
                            null,
                            composer,
                            0,
                            0,
                            // The modifier and the view model take their defaults.
                            16385
                    );
                } else {
                    // No State is read and no speedometer is called on this path.
                    composer.skipToGroupEnd();
                }
                // Function2 needs an Object result; Unit.INSTANCE is returned whether the content
                // ran or was skipped.
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // Kind 1 reads other fields for the same positions: zoomLevel, showLabels and
                    // showTraffic supply the Booleans, tiltAngle the SpeedUnit, rotation the
                    // AngleRange, showBuildings the Number, mapStyle the ColorScheme and mapType
                    // the AltitudeUnit.
                    UiHelpers.INSTANCE.SpeedViewGpsWithViewModel(
                            null,
                            (SpeedViewGpsLayoutParams) layout,
                            (boolean) (Boolean) zoomLevel.getValue(),
                            (boolean) (Boolean) showLabels.getValue(),
                            (boolean) (Boolean) showTraffic.getValue(),
                            (SpeedUnit) tiltAngle.getValue(),
                            (AngleRange) rotation.getValue(),
                            ((Number) showBuildings.getValue()).doubleValue(),
                            (ColorScheme) mapStyle.getValue(),
                            (AltitudeUnit) mapType.getValue(),
                            enabled,
                            options,
                            PaintProvider.unbox(viewport.getValue()),
                            (boolean) (Boolean) trafficEnabled.getValue(),
                            null,
                            composer,
                            0,
                            0,
                            // The modifier and the view model take their defaults.
                            16385
                    );
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Reached for every kind other than 0 and 1. layout must then be
            // SportLayoutParams.
            default: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // Same argument order as kind 0; only the target composable and the
                    // SportLayoutParams cast differ.
                    SpeedometerComposablesKt.SpeedometerWithRange(
                            null,
                            (SportLayoutParams) layout,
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
                            PaintProvider.unbox(viewport.getValue()),
                            (boolean) (Boolean) trafficEnabled.getValue(),
                            null,
                            composer,
                            0,
                            0,
                            // The modifier and the view model take their defaults.
                            16385
                    );
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
