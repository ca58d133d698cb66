/*
 * Holds a forecast, a metric flag and a TemperatureUnit. When invoked with a composer, it passes
 * the same three to WeatherUi.ForecastContent for kind 0, or to WeatherUi.ForecastTable for any
 * other kind. The constructor's changedFlags is not kept, and both calls pass the constant 1 in
 * its place.
 */
package app.forecast.compose;

import app.activity.TemperatureUnit;

import app.state.v_2;

import app.types.b0_2;

import luo.gpstracker.weather.forecast.ForecastResponse;

public final class ForecastLambda implements uh.e_2 {
    // selects the composable that invoke calls
    public final int kind;
    public final ForecastResponse forecast;
    public final boolean metric;
    public final TemperatureUnit theme;

    public ForecastLambda(ForecastResponse forecast, boolean metric, TemperatureUnit tempUnit, int changedFlags, int kind) {
        this.kind = kind;
        this.forecast = forecast;
        this.metric = metric;
        this.theme = tempUnit;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0 -> {
                WeatherUi.ForecastContent(this.forecast, this.metric, this.theme, (v_2) composer, b1.c_2.E(1));
                return b0_2.a;
            }
            default -> {
                WeatherUi.ForecastTable(this.forecast, this.metric, this.theme, (v_2) composer, b1.c_2.E(1));
                return b0_2.a;
            }
        }

    }
}
