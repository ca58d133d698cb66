/*
 * Derives drawing geometry for a square of side size, all computed once in the constructor into
 * final fields. inner gets radius size/2 and outer gets 70% of that, both on the same center. A
 * Hexagon is then built from an offset and a square size taken from the outer circle.
 */
package app.color;

import app.dispatch.UiHelpers;
import app.dispatch2.SizeUtils;
import app.geometry.Hexagon;
import app.geometry.PointUtils;
import app.util2.AppHelpersKt;

// Helper for Geometry
public final class CircleLayout {
  public CircleLayout (int size) {
    float radius = (float)size / 2.0F;
    long center = AppHelpersKt.packFloatPair(radius, radius);
    this.inner = new Circle(center, radius);
    this.outer = new Circle(center, radius * 0.7f);
    // cos(π/4) ≈ 0.7071 turns 95% of outer's radius into equal x and y offsets. For size 200:
    // radius 100, outer radius 70, hexDist ≈ 0.7071 × 66.5 ≈ 47.02, hexCenter ≈ (147.02, 147.02),
    // hexSize ≈ 94.05.
    float hexDist = (float)Math.abs(Math.cos(Math.PI / 4D) * (this.outer.radius * 0.95F));
    long hexCenter = PointUtils.addOffset(this.outer.center, AppHelpersKt.packFloatPair(hexDist, hexDist));
    float hexSize = hexDist * 2.0F;
    this.hexagon = UiHelpers.rectFromOffsetAndSize(hexCenter, SizeUtils.sizeOf(hexSize, hexSize));
  }
  
  public final Circle inner;
  public final Circle outer;
  public final Hexagon hexagon;
}
