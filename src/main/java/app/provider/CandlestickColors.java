/*
 * Value type holding three packed colors for candlestick chart layers: bullish, neutral and
 * bearish. equals compares each pair with PaintProvider.colorsEqual, in the same order as the
 * fields. hashCode mixes all three with multiplier 31, and toString prints each color through the
 * formatting helpers.
 */
package app.provider;

import format.FormatUtils;
import graphics.PaintProvider;

public final class CandlestickColors {
    public final long bullish;
    public final long neutral;
    public final long bearish;

    public CandlestickColors(long bullish, long neutral, long bearish) {
        this.bullish = bullish;
        this.neutral = neutral;
        this.bearish = bearish;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object other) {
        // The identity check returns early before any color is compared.
        if(this == other) {
            return true;
        }
        if((other) instanceof CandlestickColors) {
            // The checks stop at the first pair that differs, so bearish is compared only when
            // bullish and neutral are equal.
            if(!PaintProvider.colorsEqual(this.bullish, ((CandlestickColors)other).bullish)) {
                return false;
            }
            if(!PaintProvider.colorsEqual(this.neutral, ((CandlestickColors)other).neutral)) {
                return false;
            }
            return PaintProvider.colorsEqual(this.bearish, ((CandlestickColors)other).bearish);
        }
        return false;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        int stable = PaintProvider.stable;
        // The bullish hash is multiplied by 31 and mixed with neutral by hashWithLong, and the
        // bearish hash is added last. Changing this order gives different hash values for the same
        // colors.
        return Long.hashCode(this.bearish) + FormatUtils.hashWithLong(Long.hashCode(this.bullish) * 0x1F, this.neutral, 0x1F);
    }

    @Override  // java.lang.Object
    public final String toString() {
        StringBuilder builder = new StringBuilder("CandlestickCartesianLayerColors(bullish=");
        // The StringBuilder begins with the text up to "bullish="; each appendColor call then adds
        // the next color with its label, and the bearish color and ')' close the string.
        FormatUtils.appendColor(this.bullish, ", neutral=", builder);
        FormatUtils.appendColor(this.neutral, ", bearish=", builder);
        builder.append(PaintProvider.colorString(this.bearish));
        builder.append(')');
        return builder.toString();
    }
}
