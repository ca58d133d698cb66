/*
 * Holds the largest value a 16-bit color channel can store: 2^16 − 1 = 65535.
 */
package app.color;

public abstract class ColorLimits {
   public static final int MAX_CHANNEL;

   static {
      MAX_CHANNEL = ((int)(float) Math.pow((double)2, (double)16)) - 1;
   }
}
