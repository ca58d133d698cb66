/*
 * Thins a chart's x, y and z series off the main thread and publishes the result into a Compose
 * produce-state scope. load pairs each x with its scaled y. Above 500 points it picks indices with
 * Largest-Triangle-Three-Buckets, then adds every index holding the overall minimum or maximum y
 * so that extremes are never dropped. The chosen indices are read back from all three lists, so
 * their lengths must match.
 */
package app.chart2

import androidx.compose.runtime.ProduceStateScope
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownsampleLoader(
    private val xValues: ArrayList<Number>,
    private val yValues: ArrayList<Float>,
    private val zValues: ArrayList<Number>,
    private val yScale: Float,
    private val zScale: Float,
) {
    /**
     * The work runs on Dispatchers.Default, and target.value is assigned once, after withContext
     * returns.
     */
    suspend fun load(target: ProduceStateScope<DownsampledSeries>) {
        val result = withContext(Dispatchers.Default) {
            val points = ArrayList<Pair<Number, Float>>(xValues.size)
            // Fewer than three points, or lists of different lengths, yield an empty series rather
            // than an index error.
            if (xValues.size < 3 || yValues.size != xValues.size || zValues.size != xValues.size) {
                DownsampledSeries(
                    xValues = emptyList(),
                    yValues = emptyList(),
                    zValues = emptyList(),
                )
            } else {
                for (index in xValues.indices) {
                    points += xValues[index] to (yValues[index].toFloat() * yScale)
                }

                val sourceCount = points.size
                val selectedIndices =
                    if (500 < sourceCount) {
                        // Largest-Triangle-Three-Buckets: keep the first and last point and
                        // the point of each bucket that spans the largest triangle.
                        val lastIndex = sourceCount - 1
                        val indices = mutableListOf(0, lastIndex)
                        // The 498 buckets split the points between the first and the last. With
                        // 1000 points, bucketSize is 998/498 ≈ 2.004, so bucket 0 has candidates 1
                        // and 2 (rangeStart 1, rangeEnd 3) and averages indices 3 and 4
                        // (nextRangeStart 5).
                        val bucketSize = (sourceCount - 2).toFloat() / BUCKET_COUNT
                        var previousIndex = 0

                        for (bucket in 0 until BUCKET_COUNT) {
                            val rangeStart = ((bucket * bucketSize) + 1).toInt()
                            val rangeEnd =
                                ((((bucket + 1) * bucketSize) + 1)
                                    .toInt()
                                    .coerceAtMost(lastIndex))

                            // For the last bucket this is clamped to sourceCount, so the averaged
                            // range still contains the final point.
                            val nextRangeStart =
                                (((bucket + 2) * bucketSize) + 1).toInt().coerceAtMost(sourceCount)

                            val avgX =
                                points
                                    .subList(rangeEnd, nextRangeStart)
                                    .map { it.first.toLong() }
                                    .average()

                            val avgY =
                                points
                                    .subList(rangeEnd, nextRangeStart)
                                    .map { it.second.toDouble() }
                                    .average()

                            val currentPoint =
                                points[previousIndex].first.toLong() to
                                    points[previousIndex].second

                            // Starting below zero lets the first candidate win even with zero
                            // area; if the range is empty, rangeStart is used.
                            var maxArea = -1.0
                            var selectedIndex = rangeStart
                            for (candidateIndex in rangeStart until rangeEnd) {
                                // Half the absolute cross product is the area of the triangle
                                // formed by the previous pick, the candidate and the next bucket's
                                // average.
                                val area =
                                    abs(
                                        (currentPoint.first - avgX) *
                                            (points[candidateIndex].second - currentPoint.second) -
                                            (currentPoint.first -
                                                points[candidateIndex].first.toLong()) *
                                                (avgY - currentPoint.second),
                                    ) * 0.5

                                if (area > maxArea) {
                                    maxArea = area
                                    selectedIndex = candidateIndex
                                }
                            }

                            indices += selectedIndex
                            previousIndex = selectedIndex
                        }

                        // Sorting puts lastIndex, which was added second, back at the end.
                        indices.sorted()
                    } else {
                        // At 500 points or fewer, every index is kept.
                        points.indices.toList()
                    }

                // FIND MINIMUM AND MAXIMUM AND KEEP THEM
                val maxY = yValues.maxOrNull()
                val minY = yValues.minOrNull()

                var mutableSelected = selectedIndices

                yValues.forEachIndexed { index, fl ->
                    if (fl == maxY || fl == minY) {
                        // Each match is merged, deduplicated and re-sorted, so every tie at an
                        // extreme survives and an index already chosen is not repeated.
                        mutableSelected = mutableSelected.plus(index).toSet().toList().sorted()
                    }
                }

                // Values come from the input lists, so y is scaled once here and x loses any
                // fraction through toLong.
                DownsampledSeries(
                    xValues = mutableSelected.map { xValues[it].toLong() },
                    yValues = mutableSelected.map { yValues[it].toFloat() * yScale },
                    zValues = mutableSelected.map { zValues[it].toFloat() * zScale },
                )
            }
        }

        target.value = result
    }

    companion object {
        private const val BUCKET_COUNT = 498
    }
}
