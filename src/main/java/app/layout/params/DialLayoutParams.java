/*
 * Derives every dial size from one width: implementers supply getMinWidth, and each default scales
 * it by a fixed factor or scales another default, so overriding one method also shifts every
 * default built on it.
 */
package app.layout.params;

import app.graphics2.FontFamily;

public interface DialLayoutParams {
    float getMinWidth();

    default float getTickLength() {
        return getMinWidth() * 0.25F;
    }

    default float getTickWidth() {
        return getMinWidth() * 0.003F;
    }

    default float getDigitTextSize() {
        return getMinWidth() * 0.35F;
    }

    /**
     * Negative, so the digits sit on the opposite side of their reference; width 200 gives -70.
     */
    default float getDigitOffset() {
        return -this.getDigitTextSize();
    }

    default float getValueTextSize() {
        return getMinWidth() * 0.3F;
    }

    /**
     * Null by default, meaning no override size is set.
     */
    default Float getOverrideTextSize() {
        return null;
    }

    default float getLabelOffset() {
        return this.getValueTextSize() * 0.83F;
    }

    default float getSmallTextSize() {
        return getMinWidth() * 0.15F;
    }

    default float getCenterTextSize() {
        return getMinWidth() * 0.39F;
    }

    default float getSubTextSize() {
        return this.getSmallTextSize() * 0.8F;
    }

    default float getCaptionTextSize() {
        return this.getSmallTextSize() * 0.8F;
    }

    default float getStrokeWidth() {
        return getMinWidth() * 0.065F;
    }

    default float getTitleTextSize() {
        return this.getStrokeWidth() * 0.8F;
    }

    /**
     * Equals 1.8 stroke widths, 0.117 of the width.
     */
    default float getTotalTextHeight() {
        return this.getTitleTextSize() + this.getStrokeWidth();
    }

    default float getLabelSize() {
        return this.getSmallTextSize() * 0.8F;
    }

    /**
     * Chained factors multiply: width 200 gives smallTextSize 30, labelSize 24 and mediumTextSize
     * 19.2.
     */
    default float getMediumTextSize() {
        return this.getLabelSize() * 0.8F;
    }

    default float getArcRadius() {
        return getMinWidth() * 0.6F;
    }

    default FontFamily getFontFamily() {
        return FontFamily.BW_MODELICA_REGULAR;
    }

    default float getSpeedTextSize() {
        return this.getTitleTextSize() * 0.6F;
    }

    default float getUnitTextSize() {
        return this.getSubTextSize() * 0.8F;
    }

    default float getSpeedUnitTextSize() {
        return this.getSmallTextSize() * 0.8F;
    }

    default float getIconSize() {
        return getMinWidth() * 0.18F;
    }

    /**
     * Three steps from minWidth, 0.15 × 0.8 × 0.8 = 0.096 of it, so it follows getSmallTextSize
     * and any override of it.
     */
    default float getNeedleLength() {
        return this.getSpeedUnitTextSize() * 0.8F;
    }

    default float getMarkerWidth() {
        return getMinWidth() * 0.1F;
    }

    default float getOffsetY() {
        return getMinWidth() * -0.2F;
    }

    /**
     * Fixed at 1; no default here reads it.
     */
    default float getBaseScale() {
        return 1.0F;
    }
}
