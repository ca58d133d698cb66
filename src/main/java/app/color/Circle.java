/*
 * Circle value made of a packed center point and a radius, with a distance test and value-based
 * equality. Two circles are equal when PointUtils.offsetEquals accepts their centers and the radii
 * have identical Float bits.
 */
package app.color;

import app.compose.ComposeUtils;
import app.geometry.PointUtils;

public final class Circle {
  public final long center;
  public final float radius;
  public Circle (long center1, float radius1) {
    this.center = center1;
    this.radius = radius1;
  }
  
  /**
   * The test includes the boundary: a point exactly radius away from the center counts as inside.
   */
  public final boolean containsPoint (long p) {
    float dx = PointUtils.xOf(this.center) - PointUtils.xOf(p);
    float dy = PointUtils.yOf(this.center) - PointUtils.yOf(p);
    float dist = (float)Math.sqrt(dy * dy + dx * dx);
    return dist <= this.radius;
  }

  public boolean equals(Object other) {
      if (this == other) {
          return true;
      }
      if (!(other instanceof Circle)) {
          return false;
      }
      Circle that = (Circle) other;
      // Float.equals compares bit patterns, so two NaN radii match each other, but 0.0f and -0.0f
      // do not.
      return PointUtils.offsetEquals(this.center, that.center) && Float.valueOf(this.radius).equals(that.radius);
   }
  
  public String toString() {
      return ComposeUtils.appendFloat(new StringBuilder("Circle(center=").append((Object) PointUtils.offsetToString(this.center)).append(", radius="), this.radius, ')');
   }

  public int hashCode() {
      int result = Long.hashCode(this.center);
      result = result * 31 + Float.hashCode(this.radius);
      return result;
   }
}
