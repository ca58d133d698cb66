package app.forecast.compose;

import app.activity.TemperatureUnit;

import android.util.Log;

import app.state.e1_2;
import app.state.k3_2;
import app.state.v_2;

import app.types.b0_2;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import luo.gpstracker.weather.forecast.ForecastDay;
import luo.gpstracker.weather.forecast.ForecastResponse;

import n1.p_2;
import n1.s_2;

import app.network.TimeParser;

import app.coroutine4.i6_2;
import app.coroutine4.j6_2;
import app.coroutine4.p5_2;
import app.coroutine4.y0_2;
import app.coroutine4.z0_2;

/**
 * Item content for one row of the daily forecast list. index selects the ForecastDay, sets the
 * row's corners, and decides whether a divider follows it.
 */
public final class ForecastDayItem implements uh.g_2 {

    public final List<ForecastDay> forecastDays;
    public final ForecastResponse forecast;
    public final TemperatureUnit theme;
    public final boolean darkMode;

    public ForecastDayItem(List<ForecastDay> list, ForecastResponse forecast, TemperatureUnit tempUnit, boolean b) {
        this.forecastDays = list;
        this.forecast = forecast;
        this.theme = tempUnit;
        this.darkMode = b;
    }

    @Override
    public Object g(Object composable, Object index, Object composer, Object changed) {
        int i;
        d0.c_2 density = (d0.c_2) composable;
        int index_ = ((Number) index).intValue();
        v_2 composer_ = (v_2) composer;
        int changedInput = ((Number) changed).intValue();

        // derive the skip flags from the changed state of scope and index
        if ((changedInput & 6) == 0) {
            // 4 or 2 is chosen by composer_.g(density) and 32 or 16 by composer_.e(index_). Bits
            // already set by the caller are kept. For example, changedInput 0 with both true gives
            // i = 36.
            i = (composer_.g(density) ? 4 : 2) | changedInput;
        } else {
            i = changedInput;
        }

        if ((changedInput & 48) == 0) {
            i |= composer_.e(index_) ? 32 : 16;
        }

        // Only i & 147 == 146 turns the second argument false: bits 2, 16 and 128 set and bit 1
        // clear, e.g. i = 146. Any other value, such as 36, makes it true.
        boolean shouldExecute = composer_.W(i & 1, (i & 147) != 146);
        if (shouldExecute) {

            // index_ must be within forecastDays, or get throws.
            ForecastDay forecastDay = this.forecastDays.get(index_);

            composer_.f0(1635935294);
            // The icon path in the slot is rebuilt only when the icon base URI changes or the slot
            // is still empty. Otherwise the stored string is reused.
            boolean changed2 = composer_.g(forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri());

            Object nextSlot = composer_.R();
            e1_2 empty = b1.o_2.a;
            if (changed2 || nextSlot == empty) {
                nextSlot = this.darkMode ? hd.j.i(forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri(), "_dark.svg") : hd.j.i(forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri(), ".svg");
                composer_.q0(nextSlot);
            }

            h0.e_2 rememberRoundCornerShape;
            String tempUnit = (String) nextSlot;

            // The first row takes corners a and b from the shapes in j6_2.a and zero for the other
            // two. With a single day, index 0 always lands here, never in the last-row branch.
            if (index_ == 0) {
                composer_.f0(1636192717);
                k3_2 localShapes = j6_2.a;
                h0.a_2 cornerSize = ((i6_2) composer_.k(localShapes)).c.a;
                h0.a_2 cornerSize2 = ((i6_2) composer_.k(localShapes)).c.b;
                float dp = 0;
                h0.b_2 fixedCornerSize = new h0.b_2(dp);
                h0.b_2 fixedCornerSize2 = new h0.b_2(dp);
                rememberRoundCornerShape = new h0.e_2(cornerSize, cornerSize2, fixedCornerSize2, fixedCornerSize);
                composer_.r(false);
            } else if (index_ == android.support.v4.media.session.b_2.A(this.forecast.getForecastDays())) {
                composer_.f0(1636570855);
                float dp = 0;
                h0.b_2 fixedCornerSize3 = new h0.b_2(dp);
                h0.b_2 fixedCornerSize4 = new h0.b_2(dp);
                k3_2 localShapes = j6_2.a;
                h0.a_2 cornerSize3 = ((i6_2) composer_.k(localShapes)).c.d;
                h0.a_2 cornerSize4 = ((i6_2) composer_.k(localShapes)).c.c;
                rememberRoundCornerShape = new h0.e_2(fixedCornerSize3, fixedCornerSize4, cornerSize4, cornerSize3);
                composer_.r(false);
            } else {
                composer_.f0(1636930579);
                composer_.r(false);
                float dp = 0;
                h0.b_2 zeroCorner = new h0.b_2(dp);
                h0.b_2 zeroCorner2 = new h0.b_2(dp);
                h0.b_2 zeroCorner3 = new h0.b_2(dp);
                h0.b_2 zeroCorner4 = new h0.b_2(dp);
                rememberRoundCornerShape = new h0.e_2(zeroCorner, zeroCorner2, zeroCorner4, zeroCorner3);
            }

            ZoneId zoneId = TimeParser.zoneId;
            // The row's date comes from today in TimeParser.zoneId plus index_ days, at the start
            // of that day. For example, index 2 gives midnight two days ahead, in epoch millis.
            // The display date read below is only logged.
            long toEpochMilli = LocalDate.now(zoneId).plusDays(index_).atStartOfDay(zoneId).toInstant().toEpochMilli();

            int year = forecastDay.getDisplayDate().getYear();
            int month_ = forecastDay.getDisplayDate().getMonth();
            int day = forecastDay.getDisplayDate().getDay();
            String timeZoneId = this.forecast.getTimeZone().getId();

            Log.d("ForecastScreen", hd.j.p("displayDate: ", year, "-", "-", month_).append(day).append("-").append(timeZoneId).toString());

            k3_2 localPalette = z0_2.a;
            p_2 modifier = p_2.a;
            long color = ((y0_2) composer_.k(localPalette)).F;
            s_2 rootModifier = android.support.v4.media.session.b_2.l(androidx.compose.foundation.a_2.b(modifier, color, rememberRoundCornerShape), rememberRoundCornerShape);
            // Filled once with EmptyCallback, so the same callback instance is passed on every
            // later pass.
            Object nextSlot3 = composer_.R();

            if (nextSlot3 == empty) {
                nextSlot3 = EmptyCallback.INSTANCE;
                composer_.q0(nextSlot3);
            }

            s_2 finalModifier = androidx.compose.foundation.a_2.f(rootModifier, false, null, (uh.a_2) nextSlot3, 15);
            s_2 dayRowModifier = androidx.compose.foundation.layout.a_2.n(finalModifier, 24, 8);

            WeatherUi.DayForecastRow(dayRowModifier,
                    toEpochMilli,
                    forecastDay.getMaxTemperature().getDegrees(),
                    forecastDay.getMinTemperature().getDegrees(),
                    this.theme,
                    forecastDay.getDaytimeForecast().getPrecipitation().getProbability().getPercent(),
                    tempUnit,
                    null,
                    composer_,
                    0);

            // A divider is drawn after every row except the one matching the last-index check.
            if (index_ != android.support.v4.media.session.b_2.A(this.forecast.getForecastDays())) {
                composer_.f0(1639939780);
                p5_2.e(androidx.compose.foundation.layout.a_2.o(modifier, 24, 0, 2),
                        1,
                        u1.s_2.b(((y0_2) composer_.k(localPalette)).s, 0.1f),
                        composer_,
                        54,
                        0);

                composer_.r(false);
            } else {
                composer_.f0(1627930969);
                composer_.r(false);
            }
            composer_.r(false);
        } else {
            composer_.Z();
        }
        return b0_2.a;
    }
}
