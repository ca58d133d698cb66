/*
 * Renders one row of a lazy forecast list. For the day at the given index it picks a weather icon
 * path, a corner shape that depends on the row's position, and the start-of-day time. It then
 * draws WeatherUi.DayForecastRow inside a clipped, clickable background, with a divider under
 * every row except the last. The remembered icon path and the remembered click handler are read
 * from composer slots in a fixed order, which must stay the same on every pass.
 */
package app.forecast.compose;

import app.activity.TemperatureUnit;

import android.util.Log;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.CornerBasedShape;
import androidx.compose.foundation.shape.CornerSize;
import androidx.compose.foundation.shape.CornerSizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import javacompose.JavaCompose;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import luo.gpstracker.weather.forecast.ForecastDay;
import luo.gpstracker.weather.forecast.ForecastResponse;

import app.network.TimeParser;

public final class ForecastDayItem implements Function4<Object, Object, Object, Object, Object> {

    /**
     * forecastDays supplies the row data by index, while the last-row checks use
     * forecast.getForecastDays(); if the two lists differ in length, the last-row shape and the
     * divider follow forecast's list.
     */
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
    public Object invoke(Object composable, Object index, Object composer, Object changed) {
        int i;
        LazyItemScope density = (LazyItemScope) composable;
        int index_ = ((Number) index).intValue();
        Composer composer_ = (Composer) composer;
        int changedInput = ((Number) changed).intValue();

        // derive the skip flags from the changed state of scope and index
        if ((changedInput & 6) == 0) {
            i = (composer_.changed(density) ? 4 : 2) | changedInput;
        } else {
            i = changedInput;
        }

        // Bits in mask 48 do the same for the index, adding 32 or 16; for example, changed 0 with
        // both inputs unchanged gives i = 2 | 16 = 18.
        if ((changedInput & 48) == 0) {
            i |= composer_.changed(index_) ? 32 : 16;
        }

        // Mask 147 keeps bits 0, 1, 4 and 7. The result is 146 only when both inputs are
        // unchanged, the caller set bit 128 and bit 0 is clear, so with i = 18 the parameters
        // count as changed.
        boolean shouldExecute = composer_.shouldExecute((i & 147) != 146, i & 1);
        if (shouldExecute) {

            ForecastDay forecastDay = this.forecastDays.get(index_);

            composer_.startReplaceGroup(1635935294);
            // The icon path is recomputed only when the icon base URI changes or the slot is still
            // empty; for example, base b gives b_dark.svg in dark mode and b.svg otherwise.
            boolean changed2 = composer_.changed(forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri());

            Object nextSlot = composer_.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changed2 || nextSlot == empty) {
                nextSlot = this.darkMode ? forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri() + "_dark.svg" : forecastDay.getDaytimeForecast().getWeatherCondition().getIconBaseUri() + ".svg";
                composer_.updateRememberedValue(nextSlot);
            }

            RoundedCornerShape rememberRoundCornerShape;
            String tempUnit = (String) nextSlot;

            // Row 0 keeps the medium shape's top corners and squares the bottom.
            // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart in that order.
            // With a single day, index 0 is also the last index, and this branch wins.
            if (index_ == 0) {
                composer_.startReplaceGroup(1636192717);
                CornerBasedShape localShapes = JavaCompose.mediumShape(composer_);
                CornerSize cornerSize = localShapes.getTopStart();
                CornerSize cornerSize2 = localShapes.getTopEnd();
                float dp = 0;
                CornerSize fixedCornerSize = CornerSizeKt.CornerSize(dp);
                CornerSize fixedCornerSize2 = CornerSizeKt.CornerSize(dp);
                rememberRoundCornerShape = new RoundedCornerShape(cornerSize, cornerSize2, fixedCornerSize2, fixedCornerSize);
                composer_.endReplaceGroup();
            } else if (index_ == CollectionsKt.getLastIndex(this.forecast.getForecastDays())) {
                composer_.startReplaceGroup(1636570855);
                float dp = 0;
                CornerSize fixedCornerSize3 = CornerSizeKt.CornerSize(dp);
                CornerSize fixedCornerSize4 = CornerSizeKt.CornerSize(dp);
                CornerBasedShape localShapes = JavaCompose.mediumShape(composer_);
                CornerSize cornerSize3 = localShapes.getBottomStart();
                CornerSize cornerSize4 = localShapes.getBottomEnd();
                rememberRoundCornerShape = new RoundedCornerShape(fixedCornerSize3, fixedCornerSize4, cornerSize4, cornerSize3);
                composer_.endReplaceGroup();
            } else {
                // Middle rows record an empty group of their own and get four zero corners, which
                // gives a plain rectangle.
                composer_.startReplaceGroup(1636930579);
                composer_.endReplaceGroup();
                float dp = 0;
                CornerSize zeroCorner = CornerSizeKt.CornerSize(dp);
                CornerSize zeroCorner2 = CornerSizeKt.CornerSize(dp);
                CornerSize zeroCorner3 = CornerSizeKt.CornerSize(dp);
                CornerSize zeroCorner4 = CornerSizeKt.CornerSize(dp);
                rememberRoundCornerShape = new RoundedCornerShape(zeroCorner, zeroCorner2, zeroCorner4, zeroCorner3);
            }

            ZoneId zoneId = TimeParser.INSTANCE.getZoneId();
            // Gives midnight in the TimeParser zone, index days after today, in epoch
            // milliseconds; index 2 gives the start of the day after tomorrow. The forecast's own
            // displayDate is only logged.
            long toEpochMilli = LocalDate.now(zoneId).plusDays(index_).atStartOfDay(zoneId).toInstant().toEpochMilli();

            int year = forecastDay.getDisplayDate().getYear();
            int month_ = forecastDay.getDisplayDate().getMonth();
            int day = forecastDay.getDisplayDate().getDay();
            String timeZoneId = this.forecast.getTimeZone().getId();

            Log.d("ForecastScreen", new StringBuilder("displayDate: ").append(year).append("-").append(month_).append("-").append(day).append("-").append(timeZoneId).toString());

            Modifier modifier = Modifier.Companion;
            long color = JavaCompose.surfaceContainerHigh(composer_);
            Modifier rootModifier = androidx.compose.ui.draw.ClipKt.clip(JavaCompose.background(modifier, color, rememberRoundCornerShape), rememberRoundCornerShape);
            // This slot is read after the icon slot and is filled once with EmptyCallback, so
            // clicks on the row have no effect.
            Object nextSlot3 = composer_.rememberedValue();

            if (nextSlot3 == empty) {
                nextSlot3 = EmptyCallback.INSTANCE;
                composer_.updateRememberedValue(nextSlot3);
            }

            Modifier finalModifier = JavaCompose.clickable(rootModifier, (Function0<Unit>) nextSlot3);
            Modifier dayRowModifier = JavaCompose.padding(finalModifier, 24, 8);

            WeatherUi.DayForecastRow(dayRowModifier,
                    toEpochMilli,
                    forecastDay.getMaxTemperature().getDegrees(),
                    forecastDay.getMinTemperature().getDegrees(),
                    this.theme,
                    forecastDay.getDaytimeForecast().getPrecipitation().getProbability().getPercent(),
                    tempUnit,
                    null,
                    composer_,
                    0,
                    128);

            // Draws a divider under every row except the last in forecast's list, in
            // onSurfaceVariant at alpha 0.1; the else branch records an empty group.
            if (index_ != CollectionsKt.getLastIndex(this.forecast.getForecastDays())) {
                composer_.startReplaceGroup(1639939780);
                JavaCompose.horizontalDivider(JavaCompose.padding(modifier, 24, 0),
                        1,
                        JavaCompose.copy(JavaCompose.onSurfaceVariant(composer_), 0.1f),
                        composer_,
                        54);

                composer_.endReplaceGroup();
            } else {
                composer_.startReplaceGroup(1627930969);
                composer_.endReplaceGroup();
            }
            composer_.endReplaceGroup();
        } else {
            composer_.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
