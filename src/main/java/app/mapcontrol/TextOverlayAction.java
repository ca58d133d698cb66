/*
 * Keeps width, text, label, shape and bold values and calls UiHelpers.WeatherIcon with them each
 * time it is invoked with a composer.
 */
package app.mapcontrol;

import app.speedometer.ui.UiHelpers;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import ui.shape.Shape;
import functions.BinaryFunction;

/**
 * Composable lambda that re-invokes {@link UiHelpers#WeatherIcon} with the captured arguments.
 */
public final class TextOverlayAction implements BinaryFunction {

    public final float width;
    public final String text;
    public final String label;
    public final Shape density;
    public final boolean bold;

    public TextOverlayAction(
        float width,
        String text,
        String label,
        Shape density,
        boolean bold,
        int flags
    ) {
        this.width = width;
        this.text = text;
        this.label = label;
        this.density = density;
        this.bold = bold;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p2 must be a non-null Integer or its cast throws; its value is not used.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The changed flags come from the constant 1 on every call, independent of any captured
        // value.
        UiHelpers.WeatherIcon(
            width,
            text,
            label,
            density,
            bold,
            composer,
            Coroutines.updateChangedFlags(1)
        );
        return Unit.INSTANCE;
    }
}
