package app.ranges

import app.chart.ChartRanges
import app.chart.ValueRange
import app.cache2.CacheKey

/**
 * Bundles two nullable value ranges with chart ranges and a cache key.
 */
class RangeHolder (
    val outerRange: ValueRange?,
    val innerRange: ValueRange?,
    val ranges: ChartRanges,
    val extraStore: CacheKey
)
