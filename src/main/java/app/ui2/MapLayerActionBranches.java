// Kind 1 of MapLayerAction.invoke, split out of MapLayerAction.java: it waits
// (build/left-out.txt group 4) for UiHelpers.SpeedViewGpsWithViewModel. Kind 0 stands in
// MapLayerAction.java again.
package app.ui2;

import app.layout.params.DialLayoutParams;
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

final class MapLayerActionBranches {
    static Object invoke(MapLayerAction self, Object p1, Object p2) {
        switch (self.kind) {
            case 1: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    // Reads the states in the order the kind 1 constructor stored them. zoomLevel
                    // supplies the first Boolean, and showBuildings supplies the Number converted
                    // to double.
                    UiHelpers.SpeedViewGpsWithViewModel(
                            null,
                            (SpeedViewGpsLayoutParams) self.layout,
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
        }
        return null;
    }
}
