/*
 * Computes the rings of a round speed dial from one width: an outer border, a band 0.4 radius wide
 * inside it, and within that band a value arc that stops 0.3 band widths short of the border. All
 * values are set once in the constructor, and minWidth alone drives equality and hashing.
 */
package app.layout.params;

public final class SpeedViewGpsLayoutParams implements DialLayoutParams {
    public final float radius;
    public final float maxAngle;
    public final float valueCenter;
    public final float valueRadius;
    public final float sweepDegrees;
    public final float arcRadius;
    public final float strokeOffset;
    public final float valueWidth;
    public final float innerOffset;
    public final float minWidth;
    public final float tickLength;
    public final float innerRadius;
    public final float textSize;
    public final float needleLength;
    public final float trackCenter;
    public final float labelSize;
    public final float borderWidth;
    public final float innerLabelRadius;

    public SpeedViewGpsLayoutParams(float minWidth) {
        this.minWidth = minWidth;
        this.maxAngle = 405.0F;
        this.radius = minWidth * 0.5F;
        this.borderWidth = 0.02F * this.radius;
        this.innerRadius = this.radius - 0.5F * this.borderWidth;
        // Band width; it only places the rings and is not stored.
        float width = 0.4F * this.radius;
        this.trackCenter = this.radius - this.borderWidth - 0.5F * width;
        this.arcRadius = 0.93F * this.radius;
        this.strokeOffset = 0.002F * minWidth;
        this.innerOffset = this.borderWidth + width;
        this.innerLabelRadius = this.radius - 0.5F * this.innerOffset;
        // Width 200 gives radius 100, border 2, band 40, inner edge 58, outer edge 98, valueRadius
        // 86, valueCenter 72, valueWidth 28, trackCenter 78 and innerLabelRadius 79.
        float innerEdge = this.radius - this.innerOffset;
        float outerEdge = this.radius - this.borderWidth;
        this.valueRadius = outerEdge - 0.3F * width;
        this.valueCenter = 0.5F * (innerEdge + this.valueRadius);
        this.valueWidth = this.valueRadius - innerEdge;
        this.tickLength = 0.15F * minWidth;
        this.labelSize = 0.05F * minWidth;
        this.needleLength = 0.25F * minWidth;
        this.textSize = this.labelSize;
        this.sweepDegrees = 132.0F;
    }

    @Override
    public float getMinWidth() {
        return this.minWidth;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof SpeedViewGpsLayoutParams) ? false : Float.compare(this.minWidth, ((SpeedViewGpsLayoutParams) other).minWidth) == 0;
        }
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.minWidth);
    }

    @Override
    public String toString() {
        return "SpeedViewGPSLayoutParameters(minWidth=" + this.minWidth + ")";
    }
}
