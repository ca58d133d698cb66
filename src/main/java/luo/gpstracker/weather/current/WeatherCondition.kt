/*
 * Gson model of a condition: its type string, a nested Description and the iconBaseUri string.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WeatherCondition(
    @SerializedName("iconBaseUri")
    val iconBaseUri: String,
    @SerializedName("description")
    val description: Description,
    @SerializedName("type")
    val type: String,
)
