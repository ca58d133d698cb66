/*
 * Gson model that holds only the time zone id string.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TimeZone(
    @SerializedName("id")
    val id: String,
)
