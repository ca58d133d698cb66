/*
 * Holds one path of a vector image, with its path data, fill and stroke brushes and alphas, line
 * styling and trim values, and compares instances by value. equals and hashCode read the same
 * fourteen fields, so paths with equal fields give equal hashes and can serve as map keys or be
 * deduplicated.
 */
package app.ui

import app.drawing.Brush
import app.hash.HashMath

/**
 * Every property is a public read-only field fixed at construction, so an instance's equality and
 * hash never change after it is built.
 */
class VectorPath(
  @JvmField val name: String,
  @JvmField val pathData: List<*>,
  @JvmField val pathFillType: Int,
  @JvmField val fill: Brush?,
  @JvmField val fillAlpha: Float,
  @JvmField val stroke: Brush?,
  @JvmField val strokeAlpha: Float,
  @JvmField val strokeLineWidth: Float,
  @JvmField val strokeLineCap: Int,
  @JvmField val strokeLineJoin: Int,
  @JvmField val strokeLineMiter: Float,
  @JvmField val trimPathStart: Float,
  @JvmField val trimPathEnd: Float,
  @JvmField val trimPathOffset: Float
) : VectorNode() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The exact runtime class must match, so a subclass instance never equals a VectorPath.
    if (other == null || javaClass != other.javaClass) return false
    other as VectorPath
    if (name != other.name) return false
    if (fill != other.fill) return false
    if (fillAlpha != other.fillAlpha) return false
    if (stroke != other.stroke) return false
    if (strokeAlpha != other.strokeAlpha) return false
    if (strokeLineWidth != other.strokeLineWidth) return false
    if (strokeLineCap != other.strokeLineCap) return false
    if (strokeLineJoin != other.strokeLineJoin) return false
    if (strokeLineMiter != other.strokeLineMiter) return false
    if (trimPathStart != other.trimPathStart) return false
    if (trimPathEnd != other.trimPathEnd) return false
    if (trimPathOffset != other.trimPathOffset) return false
    if (pathFillType != other.pathFillType) return false
    // pathData is compared with List equality, element by element in order.
    if (pathData != other.pathData) return false
    return true
  }

  override fun hashCode(): Int {
    // Each step folds one more field into the running value with a multiplier of 31, in the same
    // order as the fields are listed.
    var result = HashHelper.addHash(name.hashCode() * 31, 31, pathData)
    result = (result + (fill?.hashCode() ?: 0)) * 31
    result = HashMath.mixFloat(fillAlpha, result, 31)
    result = (result + (stroke?.hashCode() ?: 0)) * 31
    result = HashMath.mixFloat(strokeAlpha, result, 31)
    result = HashMath.mixFloat(strokeLineWidth, result, 31)
    result = HashMath.mixInt(strokeLineCap, result, 31)
    result = HashMath.mixInt(strokeLineJoin, result, 31)
    result = HashMath.mixFloat(strokeLineMiter, result, 31)
    result = HashMath.mixFloat(trimPathStart, result, 31)
    result = HashMath.mixFloat(trimPathEnd, result, 31)
    result = HashMath.mixFloat(trimPathOffset, result, 31)
    // pathFillType is added last with no further multiplier.
    return pathFillType.hashCode() + result
  }
}
