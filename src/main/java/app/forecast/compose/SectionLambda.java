/*
 * Captures the arguments of WeatherUi.TemperatureRange, which are a modifier, start and end
 * temperatures, a unit, a string and an alignment, and replays the call when invoked.
 */
package app.forecast.compose;

import app.activity.TemperatureUnit;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

public final class SectionLambda implements uh.e_2 {

    public final s_2 modifier;
    public final double startTemperature;
    public final double endTemperature;
    public final TemperatureUnit temperatureUnit;
    public final String tempUnit;
    public final b3.e_2 alignment;
    public final int changedFlags;

    public SectionLambda(s_2 modifier, double startTemperature, double endTemperature, TemperatureUnit temperatureUnit, String str, b3.e_2 alignment, int changedFlags) {
        this.modifier = modifier;
        this.startTemperature = startTemperature;
        this.endTemperature = endTemperature;
        this.temperatureUnit = temperatureUnit;
        this.tempUnit = str;
        this.alignment = alignment;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The composer comes from the first invoke argument and must be a v_2. changedFlags goes
        // out with bit 0 set, so 2 becomes 3, and the second argument is ignored.
        WeatherUi.TemperatureRange(
                this.modifier,
                this.startTemperature,
                this.endTemperature,
                this.temperatureUnit,
                this.tempUnit,
                this.alignment,
                (v_2) composer,
                b1.c_2.E(this.changedFlags | 1)
        );
        return b0_2.a;
    }
}
