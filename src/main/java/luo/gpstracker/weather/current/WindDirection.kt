/*
 * Holds a wind bearing both as numeric degrees and as a cardinal label string.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WindDirection(
    @SerializedName("degrees") val degrees: Double,
    @SerializedName("cardinal") val cardinal: String
)
