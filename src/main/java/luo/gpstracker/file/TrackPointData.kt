/*
 * Holds one track point's seven values as an immutable record, and @Keep stops code shrinking from
 * removing or renaming it.
 */
package luo.gpstracker.file

import androidx.annotation.Keep

@Keep
data class TrackPointData(
        val t: Long,
        val d: Long,
        val s: Float,
        val a: Float,
        val dist: Float,
        val lat: Double,
        val lng: Double,
)
