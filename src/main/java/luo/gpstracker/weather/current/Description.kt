/*
 * Gson model that pairs a text with the languageCode sent alongside it.
 */
package luo.gpstracker.weather.current

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Description(
    @SerializedName("text")
    val text: String,
    @SerializedName("languageCode")
    val languageCode: String,
)
