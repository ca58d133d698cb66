/*
 * Chart theme value holding candlestick colors, layer color lists and line and text colors, with
 * two shared presets. The static block builds defaultTheme and alternativeTheme from the DEFAULT
 * and ALTERNATIVE palettes. equals, hashCode and toString cover every field, and colors are
 * compared with PaintProvider.colorsEqual.
 */
package app.provider;

import app.ui.LogFormatter;
import app.ui.common.ComposeHelpers;
import format.FormatUtils;
import graphics.PaintProvider;
import ui.layout.ColorPalettes;

import java.util.ArrayList;
import java.util.List;

public final class VicoTheme {
    public final CandlestickColors candlestickCartesianLayerColors;
    public final ArrayList columnCartesianLayerColors;
    public final List lineCartesianLayerColors;
    public final long lineColor;
    public final long textColor;
    /**
     * Both presets are built once, when the class is first initialized, and are shared by every
     * user.
     */
    public static final VicoTheme defaultTheme;
    public static final VicoTheme alternativeTheme;

    static {
        VicoTheme theme = ComposeHelpers.buildDefaultColors(ColorPalettes.DEFAULT);
        defaultTheme = theme;
        alternativeTheme = ComposeHelpers.buildDefaultColors(ColorPalettes.ALTERNATIVE);
    }

    public VicoTheme(CandlestickColors candlestickColors, ArrayList columnCartesianLayerColors, long lineColor, long textColor) {
        this.candlestickCartesianLayerColors = candlestickColors;
        this.columnCartesianLayerColors = columnCartesianLayerColors;
        // The line list is set to the same list object as the column list, so a change to one
        // shows in both.
        this.lineCartesianLayerColors = columnCartesianLayerColors;
        this.lineColor = lineColor;
        this.textColor = textColor;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VicoTheme)) {
            return false;
        }
        // Equal only when both color lists, the candlestick colors and the two packed colors all
        // match. The check stops at the first mismatch.
        return this.candlestickCartesianLayerColors.equals(((VicoTheme) object).candlestickCartesianLayerColors)
                && this.columnCartesianLayerColors.equals(((VicoTheme) object).columnCartesianLayerColors)
                && this.lineCartesianLayerColors.equals(((VicoTheme) object).lineCartesianLayerColors)
                && PaintProvider.colorsEqual(this.lineColor, ((VicoTheme) object).lineColor)
                && PaintProvider.colorsEqual(this.textColor, ((VicoTheme) object).textColor);
    }

    @Override
    public final int hashCode() {
        int stable = PaintProvider.stable;
        // The candlestick hash times 31 plus the column-list hash is multiplied by 31 and combined
        // with the line list. lineColor is then mixed in, and the textColor hash is added at the
        // end.
        return Long.hashCode(this.textColor)
                + FormatUtils.hashWithLong(
                        LogFormatter.combineHash(
                                (this.columnCartesianLayerColors.hashCode()
                                        + this.candlestickCartesianLayerColors.hashCode() * 31) * 31,
                                0x1F,
                                this.lineCartesianLayerColors),
                        this.lineColor,
                        0x1F);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("VicoTheme(candlestickCartesianLayerColors=");
        stringBuilder.append(this.candlestickCartesianLayerColors);
        stringBuilder.append(", columnCartesianLayerColors=");
        stringBuilder.append(this.columnCartesianLayerColors);
        stringBuilder.append(", lineCartesianLayerColors=");
        stringBuilder.append(this.lineCartesianLayerColors);
        // The ", lineColor=" label is appended here. appendColor then adds the color and the ",
        // textColor=" label, and the text color and ')' follow.
        stringBuilder.append(", lineColor=");
        FormatUtils.appendColor(this.lineColor, ", textColor=", stringBuilder);
        stringBuilder.append(PaintProvider.colorString(this.textColor));
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
