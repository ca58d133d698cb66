/*
 * Packs hue, saturation and brightness into one long as three unsigned 16-bit fields: hue in bits
 * 32–47, saturation in 16–31 and brightness in 0–15. pack quantises each channel to
 * 0..MAX_CHANNEL, and the accessors scale the fields back to floats. copy and toRgb rebuild their
 * values through those accessors, so a round trip is accurate only to 1/65535 of each range. The
 * instance wrapper only carries the packed long for equality, hashing and printing.
 */
package app.color;

import app.colorspace.ColorSpaces;
import app.input.UiHelpers;
import app.paint.PaintProvider;
import app.speedometer.ui.ColorConverter;

// --- Color Helpers ---

public final class HsvColor {
   public final long packed;

   public HsvColor(long packed) {
      this.packed = packed;
   }

	  /**
	   * Throws IllegalArgumentException when any channel is out of range. That includes NaN,
	   * because every comparison with NaN is false. Example: hue 360, saturation 1 and brightness
	   * 0 give fields 65535, 65535 and 0, which pack to 0x0000_FFFF_FFFF_0000.
	   */
	  public static long pack(float hue, float saturation, float brightness) {
	      int MAX_CHANNEL = ColorLimits.MAX_CHANNEL;
	      boolean valid = (0.0f <= hue && hue <= 360.0f) &&
	                      (0.0f <= saturation && saturation <= 1.0f) &&
	                      (0.0f <= brightness && brightness <= 1.0f);
	      if (!valid) throw new IllegalArgumentException("Failed requirement.");

	      float maxF = (float)MAX_CHANNEL; // 65535.0f
	      
	      long h = UiHelpers.roundToLong(hue / 360 * maxF);
	      long s = UiHelpers.roundToLong(saturation * maxF);
	      long v = UiHelpers.roundToLong(brightness * maxF);

	      return (h << 32) | (s << 16) | v;
	  }

	  // Channels whose mask bit is set are taken from the original color
	  public static long copy(long original, float hue, float saturation, float brightness, int mask) {
	      float newHue = ((mask & 1) != 0) ? HsvColor.hueOf(original) : hue;
	      float newSat = ((mask & 2) != 0) ? HsvColor.saturationOf(original) : saturation;
	      float newVal = ((mask & 4) != 0) ? HsvColor.brightnessOf(original) : brightness;

	      // Every channel, kept or new, goes through pack again, so the result is re-validated and
	      // re-quantised. Mask 5 (bits 1 and 4) keeps the original hue and brightness and takes
	      // only the new saturation.
	      return HsvColor.pack(newHue, newSat, newVal);
	  }

	  public static final float hueOf(long color) {
	      // The mask keeps 16 bits, so bits above 47 are ignored; a field of 65535 reads back as
	      // 360.
	      long hue = (color >>> 32) & 0xFFFFL;
	      float maxF = (float)ColorLimits.MAX_CHANNEL; // 65535
	      return 360.0f * (float)UiHelpers.unsignedLongToDouble(hue) / maxF;
	  }

	  public static final float saturationOf(long color) {
	      long sat = (0x0000_0000_FFFF_0000L & color) >>> 16;
	      return (float)UiHelpers.unsignedLongToDouble(sat) / ColorLimits.MAX_CHANNEL;
	  }

	  public static final float brightnessOf(long color) {
	      long val = 0x0000_0000_0000_FFFFL & color;
	      return (float)UiHelpers.unsignedLongToDouble(val) / ColorLimits.MAX_CHANNEL;
	  }

	  /**
	   * Unpacks the three channels and passes the hue, after ColorSpaces.convert, to
	   * ColorConverter.pack together with the raw saturation and brightness. The packed result of
	   * that call is returned.
	   */
	  public static final long toRgb(long color) {
	      // Static read only; the value is unused
	      int stable = PaintProvider.stable;
	      
	      float h = HsvColor.hueOf(color);
	      float s = HsvColor.saturationOf(color);
	      float v = HsvColor.brightnessOf(color);
	      
	      return ColorConverter.pack(
	          ColorSpaces.convert(ColorSpaces.hue, h), 
	          s, 
	          v
	      );
	  }

	 /**
	  * Equal only to another HsvColor with the same packed bits, which keeps equals consistent
	  * with hashCode.
	  */
	 public boolean equals (Object other) {
	      if (other instanceof HsvColor) {
	          long otherPacked = ((HsvColor) other).packed;
	          if (this.packed == otherPacked) {
	              return true;
	          }
	      }
	      return false;
	  }

	 public int hashCode () {
	      return Long.hashCode(this.packed);
	  }

	 public String toString () {
	      float h = HsvColor.hueOf(this.packed);
	      float s = HsvColor.saturationOf(this.packed);
	      float v = HsvColor.brightnessOf(this.packed);
	      
	      // The percentages are truncated, not rounded: 0.12345 × 10000 = 1234.5, cast to 1234,
	      // then 1234 / 100 = 12.
	      int sPct = (int)(s * 10000) / 100;
	      int vPct = (int)(v * 10000) / 100;
	      
	      StringBuilder s1 = new StringBuilder();
	      s1.append("HSV(h = ");
	      s1.append(h);
	      s1.append(", s = ");
	      s1.append(sPct);
	      s1.append(", v = ");
	      s1.append(vPct);
	      s1.append(")");
	      return  s1.toString();
	      
	  }

}
