// Stand-in: the weather server the app's WeatherApiService asks (current conditions and the daily forecast), which cannot be had here; a small local HTTP server that answers from a weather data file.
package weather

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Answers the two requests of the weather service, v1/currentConditions:lookup and
 * v1/forecast/days:lookup, for the place of the data file nearest to the asked location, when it
 * lies within the file's radiusKm (50 km unless set); farther away it answers 404, as the service
 * does for a place it has no data for. The file holds each place's conditions and daily values in
 * metric units (°C, km/h, mm, km, hPa); unitsSystem=IMPERIAL answers in °F, mph, inches and miles.
 * The forecast honours days (1 to 10, 10 unless set) and pages of pageSize days (1 to 10, 5 unless
 * set) with nextPageToken/pageToken. Each condition's icon is served at icons/TYPE.svg (and
 * TYPE_dark.svg): one solid circle in a colour of its own. The data file is read on each request.
 */
class WeatherServer(private val dataFile: File, port: Int = 8089) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The port it listens on (the one asked for, or a free one for 0). */
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, error(500, e.toString(), "INTERNAL"))
            }
        }
    }

    fun start(): WeatherServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        // Query names are matched exactly, and no key parameter is read or checked, so any request
        // is answered, unlike the Google Weather API, which refuses a request without a valid API
        // key.
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        when {
            path.startsWith("/icons/") && path.endsWith(".svg") -> icon(exchange, path.removePrefix("/icons/").removeSuffix(".svg"))
            path == "/v1/currentConditions:lookup" || path == "/v1/forecast/days:lookup" -> {
                val latitude = query["location.latitude"]?.toDoubleOrNull()
                val longitude = query["location.longitude"]?.toDoubleOrNull()
                val units = query["unitsSystem"] ?: "METRIC"
                if (latitude == null || longitude == null || units !in setOf("METRIC", "IMPERIAL")) {
                    return send(exchange, 400, error(400, "Invalid location or unitsSystem.", "INVALID_ARGUMENT"))
                }
                val place = nearest(latitude, longitude)
                    ?: return send(exchange, 404, error(404, "Information is not supported for this location.", "NOT_FOUND"))
                val icons = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/icons/"
                val language = query["languageCode"] ?: "en"
                if (path.startsWith("/v1/current")) {
                    send(exchange, 200, current(place, units == "IMPERIAL", icons, language))
                } else {
                    forecast(exchange, place, units == "IMPERIAL", icons, language, query)
                }
            }
            else -> send(exchange, 404, error(404, "Method not found.", "NOT_FOUND"))
        }
    }

    private fun nearest(latitude: Double, longitude: Double): JsonObject? {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        val radius = data.get("radiusKm")?.asDouble ?: 50.0
        return data.getAsJsonArray("places").map { it.asJsonObject }
            .map { it to distanceKm(latitude, longitude, it.get("latitude").asDouble, it.get("longitude").asDouble) }
            .filter { it.second <= radius }
            .minByOrNull { it.second }?.first
    }

    private fun current(place: JsonObject, imperial: Boolean, icons: String, language: String): JsonObject {
        val now = place.getAsJsonObject("current")
        val zone = ZoneId.of(place.get("timeZone").asString)
        val hour = Instant.now().atZone(zone).hour
        return JsonObject().apply {
            addProperty("currentTime", Instant.now().toString())
            add("timeZone", JsonObject().apply { addProperty("id", zone.id) })
            // Day or night is taken from fixed local hours only, 6:00 to 17:59 in the place's
            // zone. The real service follows the actual daylight at the location, so around
            // sunrise and sunset the two can differ.
            addProperty("isDaytime", hour in 6..17)
            add("weatherCondition", condition(now, icons, language))
            add("temperature", temperature(now.get("temperature").asDouble, imperial))
            now.get("feelsLike")?.let { add("feelsLikeTemperature", temperature(it.asDouble, imperial)) }
            now.get("humidity")?.let { addProperty("relativeHumidity", it.asInt) }
            now.get("uvIndex")?.let { addProperty("uvIndex", it.asInt) }
            now.get("cloudCover")?.let { addProperty("cloudCover", it.asInt) }
            add("precipitation", precipitation(now, imperial))
            now.get("pressure")?.let { add("airPressure", JsonObject().apply { addProperty("meanSeaLevelMillibars", it.asDouble) }) }
            add("wind", JsonObject().apply {
                val degrees = now.get("windDirection").asInt
                add("direction", JsonObject().apply {
                    addProperty("degrees", degrees)
                    addProperty("cardinal", cardinal(degrees))
                })
                add("speed", speed(now.get("windSpeed").asDouble, imperial))
                now.get("windGust")?.let { add("gust", speed(it.asDouble, imperial)) }
            })
            now.get("visibility")?.let {
                add("visibility", JsonObject().apply {
                    addProperty("distance", round1(if (imperial) it.asDouble / 1.609344 else it.asDouble))
                    addProperty("unit", if (imperial) "MILES" else "KILOMETERS")
                })
            }
        }
    }

    private fun forecast(exchange: HttpExchange, place: JsonObject, imperial: Boolean, icons: String, language: String, query: Map<String, String>) {
        val days = query["days"]?.toIntOrNull() ?: 10
        val pageSize = query["pageSize"]?.toIntOrNull() ?: 5
        val first = query["pageToken"]?.let { token ->
            runCatching { String(Base64.getUrlDecoder().decode(token)).removePrefix("day:").toInt() }.getOrNull()
                ?: return send(exchange, 400, error(400, "Invalid page token.", "INVALID_ARGUMENT"))
        } ?: 0
        if (days !in 1..10 || pageSize !in 1..10 || first !in 0 until days) {
            return send(exchange, 400, error(400, "Invalid days, pageSize or pageToken.", "INVALID_ARGUMENT"))
        }
        val zone = ZoneId.of(place.get("timeZone").asString)
        val today = LocalDate.now(zone)
        val values = place.getAsJsonArray("days")
        val last = minOf(first + pageSize, days, values.size())
        val list = JsonArray()
        for (index in first until last) {
            val day = values[index].asJsonObject
            val date = today.plusDays(index.toLong())
            list.add(JsonObject().apply {
                add("interval", JsonObject().apply {
                    addProperty("startTime", date.atStartOfDay(zone).toInstant().toString())
                    addProperty("endTime", date.plusDays(1).atStartOfDay(zone).toInstant().toString())
                })
                add("displayDate", JsonObject().apply {
                    addProperty("year", date.year)
                    addProperty("month", date.monthValue)
                    addProperty("day", date.dayOfMonth)
                })
                add("daytimeForecast", JsonObject().apply {
                    add("weatherCondition", condition(day, icons, language))
                    add("precipitation", precipitation(day, imperial))
                })
                add("maxTemperature", temperature(day.get("max").asDouble, imperial))
                add("minTemperature", temperature(day.get("min").asDouble, imperial))
            })
        }
        send(exchange, 200, JsonObject().apply {
            add("forecastDays", list)
            add("timeZone", JsonObject().apply { addProperty("id", zone.id) })
            if (last < minOf(days, values.size())) {
                addProperty("nextPageToken", Base64.getUrlEncoder().encodeToString("day:$last".toByteArray()))
            }
        })
    }

    private fun condition(values: JsonObject, icons: String, language: String) = JsonObject().apply {
        val type = values.get("condition").asString
        addProperty("iconBaseUri", icons + type.lowercase())
        // The description is the file's own text, or else the condition's type name, whatever
        // languageCode asks for. The language code is only echoed back, whereas the real service
        // returns a description localized to the requested language.
        add("description", JsonObject().apply {
            addProperty("text", values.get("description")?.asString ?: type)
            addProperty("languageCode", language)
        })
        addProperty("type", type)
    }

    private fun precipitation(values: JsonObject, imperial: Boolean) = JsonObject().apply {
        add("probability", JsonObject().apply {
            addProperty("percent", values.get("precipitationProbability")?.asInt ?: 0)
            // The precipitation type is always RAIN here, even for snowy conditions, unlike the
            // real service, which also reports other types such as snow.
            addProperty("type", "RAIN")
        })
        val millimetres = values.get("precipitation")?.asDouble ?: 0.0
        add("qpf", JsonObject().apply {
            addProperty("quantity", round1(if (imperial) millimetres / 25.4 else millimetres))
            addProperty("unit", if (imperial) "INCHES" else "MILLIMETERS")
        })
    }

    private fun temperature(celsius: Double, imperial: Boolean) = JsonObject().apply {
        addProperty("degrees", round1(if (imperial) celsius * 9 / 5 + 32 else celsius))
        addProperty("unit", if (imperial) "FAHRENHEIT" else "CELSIUS")
    }

    private fun speed(kilometresPerHour: Double, imperial: Boolean) = JsonObject().apply {
        addProperty("value", round1(if (imperial) kilometresPerHour / 1.609344 else kilometresPerHour))
        addProperty("unit", if (imperial) "MILES_PER_HOUR" else "KILOMETERS_PER_HOUR")
    }

    private fun icon(exchange: HttpExchange, name: String) {
        val dark = name.endsWith("_dark")
        val type = name.removeSuffix("_dark")
        // A hue of its own for each condition; lighter on a dark background.
        val hue = Math.floorMod(type.hashCode(), 360)
        val colour = java.awt.Color.getHSBColor(hue / 360f, 0.7f, if (dark) 0.95f else 0.75f).rgb and 0xFFFFFF
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="48" height="48" viewBox="0 0 48 48">""" +
            """<circle cx="24" cy="24" r="20" fill="#%06X"/></svg>""".format(colour)
        exchange.responseHeaders.add("Content-Type", "image/svg+xml")
        val bytes = svg.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun send(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(code: Int, message: String, status: String) = JsonObject().apply {
        add("error", JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            addProperty("status", status)
        })
    }

    companion object {
        private val CARDINALS = listOf(
            "NORTH", "NORTH_NORTHEAST", "NORTHEAST", "EAST_NORTHEAST", "EAST", "EAST_SOUTHEAST", "SOUTHEAST", "SOUTH_SOUTHEAST",
            "SOUTH", "SOUTH_SOUTHWEST", "SOUTHWEST", "WEST_SOUTHWEST", "WEST", "WEST_NORTHWEST", "NORTHWEST", "NORTH_NORTHWEST",
        )

        fun cardinal(degrees: Int): String = CARDINALS[Math.floorMod((degrees / 22.5).roundToInt(), 16)]

        fun round1(value: Double): Double = (value * 10).roundToInt() / 10.0

        fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
            return 6371.0 * 2 * asin(sqrt(a))
        }

        /** Runs it on its own: WeatherServer DATA_FILE [PORT]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = WeatherServer(File(args[0]), args.getOrNull(1)?.toInt() ?: 8089).start()
            println("weather server on http://127.0.0.1:${server.port}/")
        }
    }
}
