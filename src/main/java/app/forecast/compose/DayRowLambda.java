/*
 * Captures every argument of WeatherUi.DayForecastRow and replays the call when invoke runs,
 * taking the composer from the first argument and ignoring the second. The stored changedFlags are
 * sent with bit 0 set, so 4 becomes 5 and 5 stays 5.
 */
package app.forecast.compose;

import app.activity.TemperatureUnit;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

public final class DayRowLambda implements uh.e_2 {

    public final s_2 modifier;
    public final long timestamp;
    public final double maxTemperature;
    public final double minTemperature;
    public final TemperatureUnit temperatureUnit;
    public final int precipitationPercent;
    public final String tempUnit;
    public final b3.e_2 alignment;
    public final int changedFlags;

    public DayRowLambda(s_2 modifier, long day, double maxTemp, double minTemp, TemperatureUnit unit, int precip, String icon, b3.e_2 align, int changedFlags) {
        this.modifier = modifier;
        this.timestamp = day;
        this.maxTemperature = maxTemp;
        this.minTemperature = minTemp;
        this.temperatureUnit = unit;
        this.precipitationPercent = precip;
        // tempUnit receives the icon parameter; ForecastDayItem fills this position of
        // DayForecastRow with the remembered .svg icon path.
        this.tempUnit = icon;
        this.alignment = align;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The composer argument must be a v_2, or the cast throws.
        WeatherUi.DayForecastRow(
                this.modifier,
                this.timestamp,
                this.maxTemperature,
                this.minTemperature,
                this.temperatureUnit,
                this.precipitationPercent,
                this.tempUnit,
                this.alignment,
                (v_2) composer,
                b1.c_2.E(this.changedFlags | 1)
        );
        return b0_2.a;
    }
}
