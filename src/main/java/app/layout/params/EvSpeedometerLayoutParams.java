/*
 * Lays out two square dials of side minWidth × factor, one at each end of a minWidth-wide area and
 * centred on its mid-height minWidth/2, and precomputes every radius, angle, tick position and
 * needle point once in the constructor. The other points are mirrored from one computed needle
 * end: across the horizontal midline for the start point and across the vertical midline for the
 * right dial's pivot and label. Only minWidth and factor are inputs, so equals, hashCode and
 * toString use just those two. A few getters replace the interface defaults with their own
 * factors.
 */
package app.layout.params;

import app.geometry.FloatBits;
import androidx.compose.ui.geometry.Rect;
import app.graphics2.FontFamily;

public final class EvSpeedometerLayoutParams implements DialLayoutParams {
    public final Rect leftRect;
    public final float labelRadius;
    public final float ringRadius;
    public final float radius;

    public final long packedPivot;

    public final float scale;
    public final float iconSize;
    public final float needleLength;

    public final float startAngle;
    public final float endAngle;
    public final float tickSpacing;
    public final float angleB;
    public final float angleA;

    public final float factor;
    public final float minWidth;

    public final float ringWidth;
    public final float markerHeight;

    public final long packedCenter;

    public final Rect rightRect;
    public final float midRadius;
    public final float tickOffset;

    public final long packedLabel;
    public final float maxTickX;
    public final float needleWidthFactor;

    public final long packedNeedleEnd;
    public final float minTickX;
    public final float labelGap;

    public final float leftX;
    public final float minTickLabelX;
    public final float unit;

    public final float ringWidthWithUnit;
    public final float shadowOffset;
    public final float maxTickLabelX;

    public final long packedNeedleStart;

    public final float markerInset;
    public EvSpeedometerLayoutParams(float minWidth, float factor) {
        this.minWidth = minWidth;
        this.factor = factor;
        this.scale = minWidth * factor;
        this.angleA = 153.0F;
        this.angleB = 207.0F;
        // 54 degrees split into 6 steps of 9 degrees.
        this.tickSpacing = 54.0F / 6;
        // Start is 180 - 153 = 27 degrees and end is 27 - 54 = -27, a span symmetric about zero.
        this.startAngle = (float) 0 + ((float) -this.angleA + 180.0F);
        this.endAngle = this.startAngle - 54.0F;
        // offset and innerEnd are the top and bottom of a scale-high band centred at minWidth/2;
        // minWidth 400 and factor 0.5 give 100 and 300, so leftRect is (0, 100, 200, 300) and
        // rightRect (200, 100, 400, 300).
        float offset = (minWidth - this.scale) * 0.5F;
        float innerEnd = (minWidth + this.scale) * 0.5F;
        this.leftRect = new Rect(0.0F, offset, this.scale, innerEnd);
        this.rightRect = new Rect(minWidth - this.scale, offset, minWidth, innerEnd);
        // Small lengths are multiples of 1% of scale; with scale 200 the unit is 2, radius 99,
        // ringRadius 89.1, labelRadius 84.15 and needleLength 84.15 - 0.7 - 2 = 81.45.
        this.unit = 0.01F * this.scale;
        this.markerInset = 0.7F * this.unit;
        this.markerHeight = 2.0F * this.unit;
        this.radius = 0.5F * this.scale - 0.5F * this.unit;
        this.ringRadius = 0.9F * this.radius;
        this.labelRadius = 0.85F * this.radius;
        this.needleLength = this.labelRadius - 0.5F * this.markerInset - 0.5F * this.markerHeight;
        this.needleWidthFactor = 0.26999998F;
        this.tickOffset = 0.2F * this.tickSpacing;
        // offset + innerEnd always equals minWidth, so centerX is minWidth/2; centerY is half the
        // dial's side.
        float centerX = (innerEnd + offset) * 0.5F;
        float centerY = 0.5F * this.scale;
        // Horizontal reach of the needle at ±27 degrees, the start and end angles; the label
        // bounds use 19 and 35 degrees, so they are not symmetric.
        this.minTickX = (float) ((double) centerX - (double) this.needleLength * Math.sin(3.141592653589793 * 27.0D / 180.0D));
        this.maxTickX = (float) ((double) centerX + (double) this.needleLength * Math.sin(3.141592653589793 * 27.0D / 180.0D));
        this.minTickLabelX = (float) ((double) centerX - (double) this.needleLength * Math.sin(3.141592653589793 * 19.0D / 180.0D));
        this.maxTickLabelX = (float) ((double) centerX + (double) this.needleLength * Math.sin(3.141592653589793 * 35.0D / 180.0D));
        this.shadowOffset = 0.025F * this.scale;
        // The tip lies at 2.3 ticks (20.7 degrees) and at 96.5% of the needle less half a marker,
        // measured back from the dial centre (centerY, centerY).
        float tipLen = (this.needleLength - 0.5F * this.markerHeight) * 0.965F;
        double startAngRad = 3.141592653589793 * (2.3F * this.tickSpacing) / 180.0D;
        float cx = centerY - tipLen * (float) Math.cos(startAngRad);
        float cy = centerY - tipLen * (float) Math.sin(startAngRad);
        // Points are packed as two floats: x in the upper 32 bits, y in the lower 32 bits.
        this.packedNeedleEnd = FloatBits.add(
                ((long) Float.floatToRawIntBits(cx) << 32) | (4294967295L & (long) Float.floatToRawIntBits(cy)),
                ((long) Float.floatToRawIntBits(0.0F) << 32) | (4294967295L & (long) Float.floatToRawIntBits(offset)));
        // The needle end, read back out of its packed halves.
        float needleEndX = Float.intBitsToFloat((int) (this.packedNeedleEnd >> 32));
        float needleEndY = Float.intBitsToFloat((int) this.packedNeedleEnd);
        // innerEnd + offset equals minWidth, so this mirrors y across the horizontal midline.
        this.packedNeedleStart = ((long) Float.floatToRawIntBits(needleEndX) << 32) | (4294967295L & (long) Float.floatToRawIntBits(innerEnd + offset - needleEndY));
        // The lower half holds centerX, the mid-height minWidth/2, used here as a y value.
        this.packedCenter = ((long) Float.floatToRawIntBits(needleEndX) << 32) | (4294967295L & (long) Float.floatToRawIntBits(centerX));
        // Mirrors x across the vertical midline into the right dial and keeps y.
        this.packedPivot = ((long) Float.floatToRawIntBits(0.0F + minWidth - needleEndX) << 32) | (4294967295L & (long) Float.floatToRawIntBits(needleEndY));
        float pivotX = Float.intBitsToFloat((int) (this.packedPivot >> 32));
        // Right-dial counterpart of packedNeedleStart, mirrored in both axes.
        this.packedLabel = ((long) Float.floatToRawIntBits(pivotX) << 32) | (4294967295L & (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) this.packedNeedleStart)));
        long packedLabelCenter = ((long) Float.floatToRawIntBits(pivotX) << 32) | (4294967295L & (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) this.packedCenter)));
        this.midRadius = 0.5F * (this.radius + this.ringRadius);
        // ringWidth is a tenth of radius, and midRadius lies halfway across that ring.
        this.ringWidth = this.radius - this.ringRadius;
        this.ringWidthWithUnit = this.ringWidth + this.unit;
        this.iconSize = 0.125F * this.scale;
        this.leftX = needleEndX - 0.0F;
        float halfWidth = 0.0F + ((minWidth - 0.0F) / 2.0F);
        long packedMid = ((long) Float.floatToRawIntBits(halfWidth) << 32) | (4294967295L & (long) Float.floatToRawIntBits(halfWidth));
        // Distance of the mirrored x from the vertical midline minWidth/2.
        this.labelGap = Float.intBitsToFloat((int) (packedLabelCenter >> 32)) - Float.intBitsToFloat((int) (packedMid >> 32));
    }

    @Override
    public FontFamily getFontFamily() {
        return FontFamily.EURAL_BLACK_DB_NORMAL;
    }

    @Override
    public float getArcRadius() {
        return 0.75F * this.minWidth;
    }

    @Override
    public float getCenterTextSize() {
        return 0.39F * this.minWidth;
    }

    @Override
    public float getIconSize() {
        // Scales with scale rather than minWidth, so it shrinks as factor shrinks.
        return 0.1F * this.scale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EvSpeedometerLayoutParams)) {
            return false;
        } else {
            EvSpeedometerLayoutParams o = (EvSpeedometerLayoutParams) other;
            // Every other field is derived from these two, so comparing them is enough.
            if (Float.compare(this.minWidth, o.minWidth) != 0) {
                return false;
            } else if (Float.compare(this.factor, o.factor) != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public float getMinWidth() {
        return this.minWidth;
    }

    @Override
    public int hashCode() {
        return (Float.hashCode(this.minWidth) * 31 + Float.hashCode(this.factor));
    }

    @Override
    public String toString() {
        return "EVSpeedometerLayoutParameters(minWidth=" + this.minWidth + ", factor=" + this.factor + ")";
    }
}
