/*
 * Derives the dial's sizes, angles and colour list from a single width in the constructor: a
 * radius inside a 4% padding, tick and needle sizes as fixed fractions, gauge and label angle
 * ranges trimmed by an angle taken from the padding, and a scale band whose labels reuse the
 * colour list. Several fields copy another field, so each such pair always holds equal values.
 * minWidth is the only input, so equals, hashCode and toString depend on it alone.
 */
package app.layout.params;

import androidx.compose.ui.graphics.ColorKt;
import app.graphics.PaintProvider;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GpsTrackerLayoutParams implements DialLayoutParams {
    public final float arcAngle;
    public final float gaugeStart;
    public final float minWidth;
    public final float needleWidth;
    public final float shadowOffset;
    public final float thinTick;
    public final float innerRadius;
    public final float padding;
    public final float tickWidth;
    public final float innerPadding;
    public final float labelOffset;
    public final float labelEnd;
    public final float valueStart;
    public final float gaugeEnd;
    public final float markerRadius;
    public final float sweepAngle;
    public final float tickMargin;
    public final float quarter;
    public final float startAngle;
    public final float baseRadius;
    public final float needleHeight;
    public final float valueEnd;
    public final float trackEnd;
    public final float trackStart;
    public final float radius;
    public final List colors;
    public final float tickHeight;
    public final float labelStart;
    public final float arcRadius;
    public final float arcStrokeWidth;
    public final float scaleAngleOffset;
    public final List scaleLabels;
    public final float labelStartAngle;
    public final float labelAngleStep;

    public GpsTrackerLayoutParams(float minWidth) {
        this.minWidth = minWidth;
        this.padding = minWidth * 0.04F;
        // Width 300 gives padding 12 and radius 144.
        this.radius = (minWidth - this.padding) * 0.5F;
        this.quarter = minWidth * 0.25F;
        this.markerRadius = minWidth * 0.43F;
        this.tickWidth = minWidth * 0.004F;
        this.innerPadding = this.padding;
        this.labelOffset = -minWidth * 0.02F;
        this.tickHeight = minWidth * 0.018F;
        this.thinTick = this.tickWidth;
        // Half the width, less the padding and three tick widths: 150 - 12 - 3.6 = 134.4 for width
        // 300.
        this.innerRadius = (0.5F * minWidth - this.innerPadding - this.thinTick * 3);
        this.needleWidth = minWidth * 0.15F;
        this.needleHeight = minWidth * 0.05F;
        this.tickMargin = this.quarter;
        this.baseRadius = this.radius;
        this.shadowOffset = minWidth * 0.005F;
        // Six colours built from fixed colour literals, kept in list order.
        this.colors = CollectionsKt.listOf(new Object[]{
                PaintProvider.box(ColorKt.Color(4286897151L)),
                PaintProvider.box(ColorKt.Color(4278255360L)),
                PaintProvider.box(ColorKt.Color(4294967040L)),
                PaintProvider.box(ColorKt.Color(4294944000L)),
                PaintProvider.box(ColorKt.Color(4294901760L)),
                PaintProvider.box(ColorKt.Color(4294902598L))
        });

        this.startAngle = 80.0F;
        this.sweepAngle = 130.0F;
        // The padding turned into an angle at the base radius: width 300 gives 12 / 144 × 28.64789
        // ≈ 2.39 degrees, so gaugeStart is about 137.39 and gaugeEnd about 265.23.
        this.arcAngle = this.innerPadding / this.baseRadius * 28.64789F;
        this.gaugeStart = 135.0F + this.arcAngle;
        // The end is cut by twice the amount the start is moved.
        this.gaugeEnd = 270.0F - (2) * this.arcAngle;
        this.trackStart = this.gaugeStart;
        this.trackEnd = this.gaugeEnd;
        // The label range gets the same trims on 50 and 80, about 52.39 and 75.23 at width 300.
        this.labelStart = 50.0F + this.arcAngle;
        this.labelEnd = 80.0F - (2) * this.arcAngle;
        this.valueStart = this.labelStart;
        this.valueEnd = this.labelEnd;
        // The speed scale's band (GpsSpeedScale): the ring between the value and tick arcs, two
        // tick heights wide, which starts where the 270 degree scale does. Width 300 gives radius
        // 120.6 and width 10.8. Its labels are the six colours, 45 degrees each from 135.
        this.arcRadius = this.radius - this.padding - this.tickHeight;
        // At width 300 this gives 144 - 12 - 5.4 = 126.6 for arcRadius and a stroke of 10.8.
        this.arcStrokeWidth = 2.0F * this.tickHeight;
        this.scaleAngleOffset = 0.0F;
        // The same list object as colors, not a copy.
        this.scaleLabels = this.colors;
        this.labelStartAngle = 135.0F;
        this.labelAngleStep = 45.0F;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof GpsTrackerLayoutParams) ? false : Float.compare(this.minWidth, ((GpsTrackerLayoutParams) other).minWidth) == 0;
        }
    }

    @Override
    public float getMinWidth() {
        return this.minWidth;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.minWidth);
    }

    @Override
    public String toString() {
        return "GPSTrackerLayoutParameters(minWidth=" + this.minWidth + ")";
    }
}
