/*
 * Room type converters that map ActivityType names and ParsedAddress JSON to and from column
 * strings, using one shared Gson instance.
 */
package database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.geocoding.ParsedAddress

object JourneyTypeConverters {
    val gson = Gson()

    // Unknown names fall back to CAR
    @TypeConverter
    fun toActivityType(value: String): ActivityType {
        return try {
            ActivityType.valueOf(value)
        } catch (e: Exception) {
            ActivityType.CAR
        }
    }

    @TypeConverter
    fun parsedAddressToJson(address: ParsedAddress?): String? {
        // A null address stays null in the column instead of becoming JSON text.
        if (address == null) return null
        return gson.toJson(address)
    }

    @TypeConverter
    fun fromJsonToParsedAddress(value: String?): ParsedAddress? {
        if (value == null) return null
        // TypeToken gives Gson ParsedAddress as the target type.
        val type = object : TypeToken<ParsedAddress>() {}.type
        return gson.fromJson(value, type)
    }

}
